/*
 * Runs the launch screen. Once the privacy policy is accepted, it drives the three AppInitializer
 * steps, optionally shows a stored boot-screen image with a circular countdown, and then moves to
 * MainActivity, the ad's web page or the policy screen. Control flows onResume → showSplashContent
 * → loadBootScreen (second step in background) → showAdScreen (third step in background) →
 * handleNextStep. The static splashStarted flag rejects duplicate launches. The navigated flag,
 * showDuration, startTime and progress are shared between the background tasks, the timer thread
 * and the click handlers.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import locator.ServiceLocator;

import app.util.CancellableTimer;
import app.util.Converter;
import app.util.FileLogger;
import app.util.ViewHelper;

import app.async.AsyncTask2;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.CircleProgressView;
import com.dalterex.web.ui.WebActivity;

import app.camera.capability.OemUtils;

import app.ui2.ImageLoader2;

import app.util.FileUtils2;
import app.util2.ImageUtils;
import app.share.StringUtils;
import app.util2.SystemUtils;

import app.login.LoginGate;

import app.dialog2.PrivacyDialog;

import app.boot.AppInitializer;

import app.timer.WeakRefTimerTask;

@SuppressLint("CustomSplashScreen") public class SplashActivity extends BaseActivity {
	public static final String SPLASH_ACTIVITY_DEFAULT = "com.dalterex.app.ui.activity.SplashDefaultActivity";
	public static final String SPLASH_ACTIVITY_UPDATE_ICON = "com.dalterex.app.ui.activity.SplashUpdateIconActivity";
	public static final String SPLASH_ACTIVITY = "com.dalterex.app.ui.activity.SplashActivity";

	public static final String TAG = "SplashActivity";

	public RelativeLayout adAreaLayout;
	public ImageView adImage;
	public RelativeLayout adSkipButton;
	public CircleProgressView adProgress;

	public AppBootScreen bootScreen;
	/**
	 * Static, so it is shared by every instance in the process: it is set when a splash instance
	 * starts, and cleared in onDestroy or when a duplicate instance finishes itself.
	 */
	public static boolean splashStarted;
	public AppInitializer startupHelper;

	public CancellableTimer progressTimer;
	/**
	 * Display time in milliseconds. A boot screen replaces it with showTime × 1000, so showTime 3
	 * gives 3000. It also sets the countdown tick length.
	 */
	public long showDuration = 2000L;
	public long startTime;
	public int progress = 0;

	/**
	 * Set on each navigation path so that later calls to handleNextStep from the timer, the skip
	 * button or the ad tap return at once.
	 */
	public boolean navigated = false;

	public LinearLayout customAppidLayout;
	public TextView customAppButton;

	public int selectedIndex = 0;

	public boolean isTestToolApp = false;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean statusBarWhiteFont = !StringUtils.isBlank(getString(R.string.splash_status_bar_black));
		setStatusBar(0, statusBarWhiteFont);
		// Launched again from the launcher while a task already exists
		if (!isTaskRoot() && getIntent() != null) {
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				FileLogger.error(TAG, "多次启动了SplashActivity!!!");
				// Setting the flag here makes the check below finish this extra instance instead
				// of starting the flow a second time.
				splashStarted = true;
			}
		}
		if (splashStarted) {
			splashStarted = false;
			this.finish();
			return;
		}
		splashStarted = true;
		ConfigMgr.initLanguageForSplash(this);
		setContentView(R.layout.splash_activity_layout);
		initViews();
		startupHelper = new AppInitializer(MyApplication.getInstance());
	}

	@Override public void onDestroy() {
		FileLogger.verbose(TAG, "onDestroy");
		super.onDestroy();
		// Stops the countdown so its timer thread cannot call handleNextStep after the activity is
		// destroyed.
		cancelProgressTimer();
		splashStarted = false;
	}

	/**
	 * Limits the policy check and startup to the first resume of this instance.
	 */
	public boolean firstResume = true;

	@Override public void onResume() {
		super.onResume();
		if (firstResume && splashStarted) {
			firstResume = false;
			boolean hasAgreed = SharedPrefsUtil.get("APP_POLICY_AGREE_tagboolean", false);
			boolean hasNew = SharedPrefsUtil.get("app_policy_hasnew_tagboolean", false);
			// Startup goes ahead directly only when the policy is accepted and no newer policy is
			// flagged; otherwise it waits for the dialog's confirm button.
			if (hasAgreed && !hasNew) {
				showSplashContent();
			} else {
				PrivacyDialog policyDialog = new PrivacyDialog(this);
				policyDialog.setConfirmClickListener(v -> {
					// Only the acceptance flag is written here. If the has-new flag is still set,
					// handleNextStep later routes through AppPolicyActivity.
					SharedPrefsUtil.put("APP_POLICY_AGREE_tagboolean", true);
					policyDialog.dismiss();
					showSplashContent();
				});
				policyDialog.showForActivity(this);
			}
		}
	}

	public final void showSplashContent() {
		// The test tool build stops here and waits for its button (set up in initViews), which
		// runs the same startup steps itself.
		if (isTestToolApp) {
			adAreaLayout.setVisibility(View.VISIBLE);
			adSkipButton.setVisibility(View.GONE);
			customAppidLayout.setVisibility(View.VISIBLE);
		} else {
			startupHelper.initFirstStep();
			MyApplication.getInstance().initialized = true;
			loadBootScreen();
		}
	}

	public final void goToMain() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		navigated = true;
		this.finish();
	}

	public final synchronized void handleNextStep(boolean clickedAd) {
		if (navigated) return;
		// Rechecks the same two flags. If they fail, AppPolicyActivity is opened, and its static
		// callback re-enters this method with the same clickedAd value when invoked.
		if (!SharedPrefsUtil.get("APP_POLICY_AGREE_tagboolean", false) || SharedPrefsUtil.get("app_policy_hasnew_tagboolean", false)) {
			startActivity(new Intent(this, AppPolicyActivity.class));
			AppPolicyActivity.callBack = new Converter() {
				@Override public Object convert(Object arg) {
					handleNextStep(clickedAd);
					return null;
				}
			};
			return;
		}
		if (clickedAd) {
			FileLogger.debug(TAG, "ad recyclerImage on clicked.");
			Intent intent = new Intent(SplashActivity.this, WebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("web_url", bootScreen.adLink);
			intent.putExtra("title", "");
			intent.putExtra("extra_from_where", 1);
			MyApplication.getInstance().mainHandler.removeCallbacksAndMessages(null);
			startActivity(intent);
			navigated = true;
			this.finish();
		} else {
			// The login check runs first only for login-capable accounts in the listed app modes.
			// Both callbacks, including the start of auto-login, continue to MainActivity.
			if (DalterexSDK.accountType.isSupportLogin() && OemUtils.isAppMode(AppMode.rpgcam, AppMode.veecar, AppMode.vycol, AppMode.avylet, AppMode.akeeyo, AppMode.pelseedashcam)) {
				LoginGate.checkLogin(SplashActivity.this, false, new LoginGate.LoginCallback() {
					@Override public void onAutoLoginStarted() {
						goToMain();
					}

					@Override public void onLoggedIn(User user, boolean isAutoLogin) {
						goToMain();
					}
				});
			} else {
				goToMain();
			}

		}
	}

	public final void initViews() {
		adAreaLayout = (RelativeLayout) findViewById(R.id.ad_area_ly);
		adImage = (ImageView) findViewById(R.id.ad_img);
		adSkipButton = (RelativeLayout) findViewById(R.id.ad_skip_btn);
		adProgress = (CircleProgressView) findViewById(R.id.ad_step_pro);
		customAppidLayout = (LinearLayout) findViewById(R.id.custom_appid_layout);
		isTestToolApp = SystemUtils.getPackageName(this).equalsIgnoreCase("com.dalterex.testtool");
		if (isTestToolApp) {
			customAppidLayout.setVisibility(View.VISIBLE);
			Spinner customAppSpinner = (Spinner) findViewById(R.id.custom_appid_spinner);
			customAppButton = (TextView) findViewById(R.id.custom_app_btn);
			String[] appids = AppMode.getNames();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item, appids);
			customAppSpinner.setAdapter(adapter);
			SharedPrefsUtil.init(this, this.getPackageName() + "_dalterex_params");
			String lastModel = SharedPrefsUtil.get("app_last_testtool_model_tagstring", "");
			if (!StringUtils.isBlank(lastModel)) {
				// Preselects the stored model by exact name. A blank or unknown name leaves the
				// spinner, and selectedIndex, at entry 0.
				for (int i = 0; i < appids.length; i++) {
					if (appids[i].equals(lastModel)) {
						customAppSpinner.setSelection(i);
						break;
					}
				}
			}
			customAppSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selectedIndex = position;
				}

				@Override public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			customAppButton.setOnClickListener(v -> {
				// selectedIndex follows the spinner listener, so the mode chosen matches the
				// visible selection. Disabling the button keeps a second tap from running startup
				// twice.
				ServiceLocator.testToolSelectAppMode = appids[selectedIndex];
				customAppButton.setText(R.string.comm_loading_simple);
				customAppButton.setEnabled(false);
				startupHelper.initFirstStep();
				MyApplication.getInstance().initialized = true;
				loadBootScreen();
			});
		} else {
			customAppidLayout.setVisibility(View.GONE);
		}
	}

	public final void loadBootScreen() {
		new AsyncTask2<Void, AppBootScreen>() {
			@Override public AppBootScreen doInBackground(Void arg) {
				// The second init step must finish before the skin service is asked for a boot
				// screen. A null result makes showAdScreen skip the image.
				startupHelper.initSecondStep();
				return ServiceLocator.getInstance().skinService.hasSplashNeedShow();
			}

			@Override public void onPostExecute(AppBootScreen result) {
				showAdScreen(result);
			}
		}.execute();
	}

	public final void showAdScreen(final AppBootScreen screen) {
		if (screen != null) {
			bootScreen = screen;
			// If the file exists it is loaded without cache. Otherwise a bitmap load is tried on
			// the same path, and a null result is logged and still set, which leaves the image
			// empty.
			if (FileUtils2.exists(screen.adResLocalPath)) {
				ImageLoader2.loadImageNoCache(SplashActivity.this, screen.adResLocalPath, adImage);
			} else {
				Bitmap b = ImageUtils.loadBitmapAndTouch(screen.adResLocalPath);
				if (b == null) {
					FileLogger.error(TAG, " showAd bitmap == null" + screen.adResLocalPath);
				}
				adImage.setImageBitmap(b);
			}
			adAreaLayout.setVisibility(View.VISIBLE);
			showDuration = screen.showTime * 1000L;
			adProgress.setMaxProgress(100);
		} else {
			// With no boot screen, the null check below still sends control straight to
			// handleNextStep, whatever showDuration holds.
			if (!OemUtils.isNotInExcludedMode()) {
				showDuration = 0;
			}
		}
		startTime = System.currentTimeMillis();
		new AsyncTask2<Void, Long>() {
			@Override public Long doInBackground(Void arg) {
				startupHelper.initThirdStep();
				// Returns the display time left after the third step. For example, showDuration
				// 3000 with 800 ms spent since startTime returns 2200, so the countdown is shown;
				// zero or less skips it.
				return showDuration - (System.currentTimeMillis() - startTime);
			}

			@Override public void onPostExecute(Long result) {
				if (result > 0 && screen != null) {
					ViewHelper.setVisible(!OemUtils.isAppMode(AppMode.hfkeyr), adSkipButton);
					startProgressTimer();
					adSkipButton.setOnClickListener(v -> {
						cancelProgressTimer();
						MyApplication.getInstance().mainHandler.removeCallbacksAndMessages(null);
						handleNextStep(false);
					});
					if (screen.isAdLinkVaild()) {
						adImage.setOnClickListener(v -> {
							MyApplication.getInstance().mainHandler.removeCallbacksAndMessages(null);
							handleNextStep(true);
						});
					}
				} else {
					handleNextStep(false);
				}
			}
		}.execute();
	}

	public final void startProgressTimer() {
		cancelProgressTimer();
		progressTimer = new CancellableTimer("step_pro_time");
		// A zero duration would make the tick period showDuration / 100 zero, so 2000 ms is used
		// instead.
		if (showDuration == 0) {
			showDuration = 2000;
		}
		// Counting starts at 1 and each tick adds 1 up to 100, then one more tick navigates. With
		// showDuration 3000 the period is 30 ms and 99 ticks pass, about 2970 ms, so the full
		// duration runs rather than the time left.
		progress = 1;
		progressTimer.schedule(new WeakRefTimerTask<SplashActivity>(this) {
			@Override public void fire(SplashActivity obj) {
				if (obj.progress < 100) {
					obj.progress++;
					obj.adProgress.setProgressNotInUiThread(obj.progress);
				} else {
					obj.cancelProgressTimer();
					// Ticks run on the timer thread, so navigation is posted to the UI thread.
					SplashActivity.this.runOnUiThread(() -> proceedWithoutAd());
				}
			}

			private void proceedWithoutAd() {
				handleNextStep(false);
			}
		}, 0, showDuration / 100);
	}

	public final void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			// Nulling the field lets this run again safely from startProgressTimer and onDestroy.
			progressTimer.purge();
			progressTimer = null;
		}
	}
}
