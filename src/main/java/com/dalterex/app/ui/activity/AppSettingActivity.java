/*
 * Settings screen for the app: language, time format, dark mode, automatic image download,
 * software decoding, offline maps, login, logout, account deletion and a tool-test entry, each
 * shown as a ConfigTableView row. onCreate fetches the account service and the shared ConfigInfo,
 * then runs initViews, bindClickListeners and loadSettings in that order, because the later two
 * use the view fields the first assigns. Row taps go through one shared listener, and list choices
 * go through showSelectDialog, onItemSelected and applySelection, keyed by kind 1 (language), 2
 * (time format) or 3 (dark mode). Most changes are written into configInfo and saved with
 * configMgr.configDao.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.ViewHelper;

import app.async.AsyncTask2;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.xiaojinzi.component.anno.RouterAnno;

import app.camera.capability.OemUtils;

import app.ui2.PermissionUtils;
import app.ui2.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.login.LoginGate;

import dialog.BaseDialog2;

import app.camera.device.TrackUtils;
import app.camera.device.SocUtils;

import app.share.StringUtils;

import app.navigation2.ScreenLauncher;

import locator.ServiceLocator;

import app.boot.ErrCodeStrings;

import app.util.NamedTask;

import app.util.VideoUtils;

/**
 * Registers the screen with the router under host "app" and path "app_setting".
 */
@RouterAnno(path = "app_setting", host = "app")
public class AppSettingActivity extends AbsActionbarActivity {

    /** 深色模式选项 */
    public ConfigTableView darkModeView;

    /**
     * A value of -1 means no language row matched yet; loadLanguageSettings falls back to row 0 in
     * that case.
     */
    public int languageIndex = -1;
    /**
     * languageNames and languageCodes are parallel lists: entry i of one describes entry i of the
     * other, and entry 0 is the follow-system row with code "system".
     */
    public List<String> languageNames;
    public List<String> languageCodes;
    /**
     * Row index in timeFormatNames, one more than configMgr's format index, because row 0 is the
     * follow-language entry.
     */
    public int timeFormatIndex = -1;
    public List<String> timeFormatNames;
    /**
     * Read from preferences in loadSettings and used directly as an index into darkModeNames.
     */
    public int darkModeIndex = -1;
    public List<String> darkModeNames;

    public AccountService accountService;
    public ConfigMgr configMgr;
    public ConfigTableView languageView;
    public ConfigTableView timeFormatView;
    public ConfigTableView autoDownImgView;
    public ConfigInfo configInfo;
    public ConfigTableView softDecoderView;
    public ConfigTableView offlineMapView;
    public ConfigTableView userLoginView;
    public ConfigTableView userLogoutView;
    public ConfigTableView userDeleteView;
    // 工具测试
    public ConfigTableView toolTestView;

    public static final String TAG = "AppSettingActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // The second argument is true only when the status_bar_black string resource is non-blank.
        setStatusBar(0, !StringUtils.isBlank(getString(R.string.status_bar_black)));
        accountService = DalterexSDK.getModule(AccountService.class);
        configMgr = DalterexSDK.configMgr;
        configInfo = configMgr.config;
        initViews();
        bindClickListeners();
        loadSettings();
    }

    public final void bindClickListeners() {
        darkModeView.setOnClickListener(clickListener);
        languageView.setOnClickListener(clickListener);
        timeFormatView.setOnClickListener(clickListener);
        autoDownImgView.setOnClickListener(clickListener);
        softDecoderView.setOnClickListener(clickListener);
        offlineMapView.setOnClickListener(clickListener);
        userLoginView.setOnClickListener(clickListener);
        userLogoutView.setOnClickListener(clickListener);
        userDeleteView.setOnClickListener(clickListener);
        toolTestView.setOnClickListener(clickListener);
    }

    public final void loadSettings() {
        // Defaults to 0 when nothing is stored; the stored value must lie within the
        // darkmode_names array, or the get at the setText call below throws.
        darkModeIndex = SharedPrefsUtil.get("dark_mode_index_tagint", 0).intValue();
        darkModeNames = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.darkmode_names)) {
            darkModeNames.add(item);
        }
        autoDownImgView.setChecked(SocUtils.canAutoDownloadImages());
        darkModeView.setText(darkModeNames.get(darkModeIndex));
        // The row shows "soft decoder" as checked when the config says the hardware decoder is
        // off; the click handler writes back the same inverse.
        softDecoderView.setChecked(!configInfo.getIsHwDecoder());
        // Fills the language, time format and account rows, which are also refreshed after login
        // and on unknown selection kinds.
        refreshSettings();
    }

    public final void initViews() {
        darkModeView = findViewById(R.id.app_setting_darkmode_layout);
        languageView = findViewById(R.id.app_setting_language_layout);
        timeFormatView = findViewById(R.id.app_setting_timeformat_layout);
        autoDownImgView = findViewById(R.id.app_setting_auto_down_img_layout);
        softDecoderView = findViewById(R.id.app_setting_soft_decoder);
        offlineMapView = findViewById(R.id.app_setting_offline_map_layout);

        userLoginView = findViewById(R.id.app_setting_user_login);
        userLogoutView = findViewById(R.id.app_setting_user_logout);
        userDeleteView = findViewById(R.id.app_setting_user_delete);

        toolTestView = findViewById(R.id.app_tool_test_layout);

        // The tool-test row appears only in test-tool mode.
        ViewHelper.setVisible(OemUtils.isTestToolMode(), toolTestView);

        // The offline map row needs a GPS module and remote-only mode, and is hidden in the sargo
        // app mode.
        ViewHelper.setVisible(TrackUtils.hasGpsModule(null) &&
        OemUtils.isRemoteOnlyMode() && DalterexSDK.appMode != AppMode.sargo, offlineMapView);

        if (DalterexSDK.appMode == AppMode.wuling) {
            timeFormatView.setVisibility(View.GONE);
        }

        if (SocUtils.isSpecialAppMode()) {
            autoDownImgView.setVisibility(View.VISIBLE);
        }
        // These two rows are hidden here after the conditional rules above, whatever the mode.
        softDecoderView.setVisibility(View.GONE);
        darkModeView.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the tapped view's id; the numbers passed to showSelectDialog are the kinds
     * that applySelection tests.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.app_setting_language_layout) {
                showSelectDialog(1, languageIndex, languageNames);
            } else if (id == R.id.app_setting_timeformat_layout) {
                showSelectDialog(2, timeFormatIndex, timeFormatNames);
            } else if (id == R.id.app_setting_darkmode_layout) {
                showSelectDialog(3, darkModeIndex, darkModeNames);
            } else if (id == R.id.app_setting_auto_down_img_layout) {
                // 自动下载图片
                if (autoDownImgView.isChecked()) {
                    // When the row reports checked, storage permission is requested; if granted,
                    // the value is saved, and if refused, the check is cleared so the row does not
                    // show a setting that was never stored.
                    PermissionUtils.checkStoragePermission(AppSettingActivity.this,
                            this::applyAutoDownImg,
                            this::revertAutoDownImgCheck);
                } else {
                    // Stores 2 for on and 1 for off, as applyAutoDownImg does; in this branch the
                    // row is unchecked, so the expression gives 1.
                    configInfo.setAutoDownImg(!autoDownImgView.isChecked() ? 1 : 2);
                    configMgr.configDao.save(configInfo);
                }
            } else if (id == R.id.app_setting_soft_decoder) {

                // Hardware decoding is the inverse of the soft-decoder check, saved at once.
                configInfo.setIsHwDecoder(!softDecoderView.isChecked());
                configMgr.configDao.save(configInfo);
            } else if(id == R.id.app_setting_offline_map_layout){
                ScreenLauncher.openOfflineMap(AppSettingActivity.this, null);
            } else if (id == R.id.app_setting_user_login) {
                startLogin();
            } else if (id == R.id.app_setting_user_logout) {
                showLogoutDialog();
            } else if (id == R.id.app_setting_user_delete) {
                showDeleteAccountDialog();
            } else if (id == R.id.app_tool_test_layout) {
                ScreenLauncher.openToolTestSetting(AppSettingActivity.this);
            }
        }

        // Runs once permission is granted and re-reads the check so the stored value matches the
        // row.
        private void applyAutoDownImg() {
            configInfo.setAutoDownImg(autoDownImgView.isChecked() ? 2 : 1);
            configMgr.configDao.save(configInfo);
        }

        private void revertAutoDownImgCheck() {
            autoDownImgView.setChecked(false);
        }
    };

    /**
     * 显示删除提示
     */
    public final void showDeleteAccountDialog() {
        // The second button is the destructive confirm, tinted with the warning color; the dialog
        // is passed to the handler so it can dismiss itself.
        final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.user_delete_account_explain), "con_confirm_delete_user");
        dialog.showTitle(getString(R.string.user_delete_account_title));
        dialog.setSecondButtonColor(R.color.color_front_warn);
        dialog.setSecondButtonListener(v -> deleteAccount(dialog, v));
        dialog.showForActivity(this);
    }

    /**
     * 显示注销提示
     */
    public final void showLogoutDialog() {
        final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.label_logout_prompt), "con_confirm_delete_user");
        dialog.setSecondButtonColor(R.color.color_front_warn);
        // Confirming hands the dialog to logoutAccount, which dismisses it before the background
        // logout.
        dialog.setSecondButtonListener(v -> logoutAccount(dialog, v));
        dialog.showForActivity(this);
    }

    /**
     * 触发登陆操作
     */
    public final void startLogin() {
        // Refreshes the rows before the login flow and again in the callback, so the account rows
        // switch to the logged-in layout; the user and created arguments are not used.
        refreshSettings();
        LoginGate.requireLogin(this, new LoginGate.LoginCallback() {
            @Override
            public void onLoggedIn(User user, boolean created) {
                refreshSettings();
            }
        });
    }

    public final void refreshSettings() {
        loadLanguageSettings();
        loadTimeFormats();
        updateLoginState();
    }

    public final void updateLoginState() {
        // In Viidure mode, in an overseas region, or with an account type that has no login, all
        // three account rows are hidden; otherwise the login state decides.
        boolean isOverseas = ServiceLocator.getInstance().config.region.isOverseas();
        // 仅在支持登录的账号类型下显示登录相关入口
        if(OemUtils.isAppMode(AppMode.Viidure)|| isOverseas
        || !DalterexSDK.accountType.isSupportLogin()){
            this.userLoginView.setVisibility(View.GONE);
            this.userLogoutView.setVisibility(View.GONE);
            this.userDeleteView.setVisibility(View.GONE);
        } else {
            // Logged in: the logout and delete rows are shown, and the delete row carries the
            // current username.
            if (accountService.isLogon()) {
                this.userLoginView.setVisibility(View.GONE);
                this.userLogoutView.setVisibility(View.VISIBLE);
                this.userDeleteView.setVisibility(View.VISIBLE);
                userDeleteView.setText(accountService.user.username);
            } else {
                this.userLoginView.setVisibility(View.VISIBLE);
                this.userLogoutView.setVisibility(View.GONE);
                this.userDeleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载支持的语言设置
     */
    public final void loadLanguageSettings() {
        // The lists are built once per activity instance; later calls only recompute languageIndex
        // and the row text.
        if (languageNames == null) {
            languageNames = new ArrayList<>();
            languageCodes = new ArrayList<>();
            languageNames.add(this.getString(R.string.language_follow_system));
            languageCodes.add("system");
            // Only the first two characters of each supported code make the Locale, and the name
            // is shown in its own language, e.g. "fr_FR" gives "fr" and "français", capitalized to
            // "Français". Each code needs at least two characters, or substring throws.
            List<String> languageISOCodes = Arrays.asList(ConfigMgr.appInfo.supportLanguages);
            if (languageISOCodes.size() > 0) {
                for (String iso : languageISOCodes) {
                    String isoCode = iso.substring(0, 2);
                    Locale locale = new Locale(isoCode);
                    languageNames.add(VideoUtils.capitalizeFirst(locale.getDisplayName(locale)));
                    languageCodes.add(iso);
                }
                // Resource names override generated ones for matching codes, replaced at the same
                // index so names and codes stay aligned; blank names and codes beyond the names
                // array are skipped.
                String[] reservedLangNames = getResources().getStringArray(R.array.app_language_names);
                String[] reservedLangCodes = getResources().getStringArray(R.array.app_language_codes);
                for (int i = 0; i < reservedLangCodes.length; i++) {
                    if (i < reservedLangNames.length) {
                        int index = languageCodes.indexOf(reservedLangCodes[i]);
                        if (index > -1) {
                            if (!StringUtils.isBlank(reservedLangNames[i])) {
                                languageNames.remove(index);
                                languageNames.add(index, reservedLangNames[i]);
                            }
                        }
                    }
                }
            }
        }
        // The stored locale is rebuilt as language_country, e.g. "en" and "US" give "en_US"; with
        // an empty country it becomes "en_", which only the second pass below can match.
        String currentLanguageCode = "";
        if (!StringUtils.isBlank(configInfo.language)) {
            currentLanguageCode = configInfo.language + "_" + configInfo.country;
        }
        if (!StringUtils.isBlank(configInfo.language)) {
            for (int i = 0; i < languageCodes.size(); i++) {
                if (languageCodes.get(i).equalsIgnoreCase(currentLanguageCode)) {
                    languageIndex = i;
                    break;
                }
            }
            // Falls back to matching the language part of each code, so "en_" still finds "en_US"
            // or "en".
            if (languageIndex == -1) {
                for (int i = 0; i < languageCodes.size(); i++) {
                    String[] langArray = languageCodes.get(i).split("_");
                    if (langArray[0].equalsIgnoreCase(configInfo.language)) {
                        languageIndex = i;
                        break;
                    }
                }
            }
        }
        // The follow-system flag, or no match at all, selects row 0.
        if (configInfo.isLanguageFollowSystem == 1 || languageIndex == -1) {
            languageIndex = 0;
        }
        languageView.setText(languageNames.get(languageIndex));
    }

    public final void loadTimeFormats() {
        // Unlike the language lists, these names are rebuilt on every call, so they pick up the
        // current time and format list.
        List<String> timeFormats = configMgr.getTimeFormates();
        timeFormatNames = new ArrayList<>();
        timeFormatNames.add(getString(R.string.time_format_follow_language));
        // Shifted by one for the follow-language row, e.g. configMgr index 1 is shown as row 2.
        timeFormatIndex = configMgr.getTimeFormatIndex() + 1;
        // Each pattern is shown as the current time formatted with it in English, not as the
        // pattern text itself.
        long timeMill = System.currentTimeMillis();
        for (String timeFormate : timeFormats) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormate, Locale.ENGLISH);
            timeFormatNames.add(dateFormat.format(timeMill));
        }
        timeFormatView.setText(timeFormatNames.get(timeFormatIndex));
    }

    /**
     * 显示选择对话框
     */
    public final void showSelectDialog(final int kind, int index, List<?> options) {
        // The lambda captures kind so the shared handler knows which setting the chosen index
        // belongs to; index preselects the current row.
        BottomSelectDialog dialog = new BottomSelectDialog(this, (d, items, i) -> onItemSelected(kind, d, items, i), index, options);
        dialog.setCancelOnTouchOutside(true);
        dialog.showInActivity(this);
    }


    /**
     * 选择事件响应
     */
    private void onItemSelected(int kind, BottomSelectDialog dialog, List<?> options, int which) {
        // The dialog is dismissed before the choice is applied, because applying a language change
        // finishes this activity.
        dialog.dismiss();
        applySelection(kind, which);
    }

    /**
     * Choosing the row that is already selected changes nothing for kinds 1 to 3.
     */
    public final void applySelection(int kind, int index) {
        if (kind == 1) {
            if (languageIndex != index) {
                languageIndex = index;
                if (languageIndex == 0) {
                    // Row 0 takes the locale that configMgr reports for following the system, and
                    // marks the config as following it.
                    Locale languageLocale = configMgr.getFollowSystemLanguage();
                    configInfo.language = languageLocale.getLanguage();
                    configInfo.country = languageLocale.getCountry();
                    configInfo.isLanguageFollowSystem = 1;
                } else {
                    // Codes split at "_": "pt_BR" gives language "pt" and country "BR", and "de"
                    // gives "de" with an empty country.
                    String[] array = languageCodes.get(languageIndex).split("_");
                    if (array.length == 2) {
                        configInfo.language = array[0];
                        configInfo.country = array[1];
                    } else {
                        configInfo.language = array[0];
                        configInfo.country = "";
                    }
                    configInfo.isLanguageFollowSystem = 0;
                }
                languageView.setText(languageNames.get(languageIndex));
                configMgr.configDao.save(configInfo);
                configMgr.setCurLocal(new Locale(configInfo.language, configInfo.country));
                // Error-code strings are reloaded off the UI thread for the new locale, plus a
                // device-specific dictionary when a camera is connected.
                new NamedTask("load_errcode") {
                    @Override
                    public void vrun() {
                        ErrCodeStrings.loadStrings(ServiceLocator.getInstance().context);
                        CameraService module = DalterexSDK.getModule(CameraService.class);
                        if (module != null) {
                            Device connectedDev = module.curConnectedDevice;
                            if (connectedDev != null) {
                                ErrCodeStrings.loadCustomDict(AppSettingActivity.this, connectedDev);
                            }
                        }
                    }
                }.start();
                // Restarts MainActivity in a cleared task so every screen is rebuilt in the new
                // language, then closes this one.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else if (kind == 2) {
            if (timeFormatIndex != index) {
                timeFormatIndex = index;
                // Row 0 stores an empty format; row n uses format n-1 from configMgr, e.g. row 3
                // picks the format at index 2.
                String timeFormat = "";
                if (index > 0) {
                    timeFormat = configMgr.getTimeFormates().get(timeFormatIndex - 1);
                }
                configMgr.setTimeFormat(timeFormat);
                // Rebuilds the names and rereads the index from configMgr, so the row text
                // reflects what was stored.
                loadTimeFormats();
                // In theta mode a connected camera is sent the new row index, which is still
                // offset by one, on a background task.
                if (DalterexSDK.appMode == AppMode.theta) {
                    CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                    if (cameraService.isCurDevConnected()) {
                        new NamedTask("sync_time_format") {
                            @Override
                            public void vrun() {
                                cameraService.syncTimeFormat(timeFormatIndex);
                            }
                        }.start();
                    }
                }
            }
        } else if (kind == 3) {
            if (darkModeIndex != index) {
                darkModeIndex = index;
                setDarkMode(darkModeIndex);
                darkModeView.setText(darkModeNames.get(darkModeIndex));
            }
        } else {
            // Any other kind only refreshes the language, time format and account rows.
            refreshSettings();
        }
    }

    /**
     * 删除账号
     */
    private void deleteAccount(BaseDialog2 dialog, View v) {
        dialog.dismiss();
        // The flag is set in doInBackground and read in onPostExecute: success starts the login
        // flow again, and failure shows a network error.
        new AsyncTask2() {
            private boolean deleteSucceeded = false;

            @Override
            public void onPostExecute(Object o) {
                if (deleteSucceeded) {
                    startLogin();
                } else {
                    showInfo(R.string.comm_network_err);
                }
            }

            @Override
            public Object doInBackground(Object data) {
                deleteSucceeded = accountService.userNao.delete(accountService.user);
                return null;
            }
        }.execute();
        // Called right after the task starts, so the screen closes without waiting for the
        // deletion result.
        finish();
    }

    /**
     * 注销操作
     */
    private void logoutAccount(BaseDialog2 dialog, View v) {
        dialog.dismiss();
        // Same flow as deleteAccount, but this screen stays open, so on success startLogin also
        // refreshes the account rows.
        new AsyncTask2() {
            private boolean logoutSucceeded = false;

            @Override
            public void onPostExecute(Object o) {
                if (logoutSucceeded) {
                    startLogin();
                } else {
                    showInfo(R.string.comm_network_err);
                }
            }

            @Override
            public Object doInBackground(Object data) {
                logoutSucceeded = accountService.userNao.logout(accountService.user);
                return null;
            }
        }.execute();
    }
}
