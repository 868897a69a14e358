/*
 * Sends a firmware version to a device from a full-screen dialog, shows the send progress and then
 * shows the install result. onCreateView fills the views and starts the upload on a worker thread.
 * The update service reports back through stateListener, whose progress and send-done callbacks
 * are posted to the activity. State changes, upload errors and the TF card check all end in
 * finishUpdate, which cancels any pending wait timer and schedules showResult on the activity. On
 * success, showResult records the new version on the device, saves it and posts an
 * upgrade-complete event; the done button then dismisses the dialog and passes the device to the
 * converter.
 */
package com.dalterex.base.widget.dialogs;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.util.CancellableTimer;
import app.util.Converter;
import app.util.FileLogger;
import app.util.NamedThread;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.update.service.UpdateUtils;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.icatch.ICatchHelper;

import app.ui2.DeviceIcons;

import app.nav.WebRouter;

import app.util.FileUtils2;
import app.share.StringUtils;

import app.callback2.UploadNotifier;
import app.callback2.UploadStateListener;


import java.io.File;
import java.text.MessageFormat;
import java.util.TimerTask;

/**
 * Full-screen dialog that sends a firmware file to a device and then shows the install result. It
 * is built with the five-argument constructor; the no-arg one (the system's, when it recreates
 * the dialog) leaves activity, updateService and device null, so onCreateView closes it.
 */
public class UpdateDevInstallDialog extends AbsDialogFragment implements View.OnClickListener {
    /**
     * The device being updated; on success one of its version fields is changed, then it is saved
     * and broadcast.
     */
    private Device device;
    private Version version;
    /**
     * Created only when the version reports an install duration, to deliver a delayed success;
     * finishUpdate and onDestroy cancel it and clear it.
     */
    private CancellableTimer timer;
    /**
     * Receives the device when the done button is clicked.
     */
    private Converter converter;

    private BaseActivity activity;
    private UpdateService updateService;

    private ImageView logoView;
    private TextView modelView;
    private TextView verDescView;
    private TextView titleView;
    private TextView warnView;
    private TextView downProgressDesc;
    private TextView sendRetText;
    private ProgressBar progressBar;
    private ViewGroup waitProgressLayout;
    private TextView doneButton;
    private ViewGroup sendDoneLayout;
    private ViewGroup installProgressLayout;
    private TextView versionFileInfoView;
    private TextView installFailHelpView;
    private TextView installWarnView;;
    private ViewGroup upgradeRstLayout;
    private ImageView upgradeRstIcon;
    private TextView upgradeRstText;

    /**
     * Receives upload events from updateService.updateDev, which runs on a worker thread, so
     * progress and send-done view work is posted to the activity.
     */
    private final UploadStateListener stateListener = new UploadStateListener() {
        // Set by onStart and used as the divisor for the progress percentage.
        private long totalSize = 0;

        @Override
        public void onStateChanged(boolean fileSendFinished, boolean success) {
            // With a positive install duration, the reported state is ignored and success is
            // assumed once the timer fires; the null check keeps repeated state changes from
            // scheduling it again.
            int durationSec = version.computeInstallDuration();
            if (durationSec > 0) {
                // 用定时器显示完成界面
                if (timer == null) {
                    timer = new CancellableTimer("wait_upgrade_timer");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finishUpdate(true, true, 0);
                        }
                    }, durationSec);
                }
            } else {
                // With no install duration, the reported state is passed straight on; note that
                // finishUpdate takes finished first and success second.
                finishUpdate(fileSendFinished, success, 0);
            }
        }

        @Override
        public void onUpError(Exception e) {
            FileLogger.error("UpdateDevInstallDialog", e.getMessage());
            // An UpdateException carries its own code, such as 4; any other exception becomes -1,
            // which showResult treats as a plain send failure.
            finishUpdate(false, false, (e instanceof UpdateException) ? ((UpdateException) e).errCode : -1);
        }

        @Override
        public void onFinish(String s, String s1) {
            // Only marks the file as sent and shows the wait layout; the final result still comes
            // through finishUpdate.
            activity.post(() -> onUploadDone());
        }

        @Override
        public void onStart(long totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public void onUploadCompleted(String path) {
            UploadNotifier.notifyUploadEvent(this, path);
        }

        @Override
        public void onUploadSize(long hasUpload) {
            activity.post(() -> onUploadProgress(hasUpload));
        }

        private void onUploadProgress(long hasUpload) {
            if (activity != null && !activity.isDestroyedOrFinishing()) {
                // Multiplying before dividing keeps integer precision, e.g. 5,000,000 of
                // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25 percent; using long keeps
                // the product from overflowing.
                long percent = hasUpload * 100 / totalSize;
                setProgress((int) percent);
            }
        }

        // The posted runnable can run after the activity has begun closing, so its views are
        // touched only while it is alive.
        private void onUploadDone() {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                setProgress(100);
                progressBar.setVisibility(View.GONE);
                downProgressDesc.setVisibility(View.GONE);
                sendRetText.setVisibility(View.VISIBLE);
                sendRetText.setText(getString(R.string.update_dev_send_file_done));
                waitProgressLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Used when the system recreates the fragment; it leaves every field null, and onCreateView
     * then dismisses the dialog.
     */
    public UpdateDevInstallDialog() {}

    public UpdateDevInstallDialog(BaseActivity activity, UpdateService updateService, Device device,
                                  Version version, Converter converter) {
        this.activity = activity;
        this.updateService = updateService;
        this.converter = converter;
        this.device = device;
        this.version = version;
        // Used later for the device logo file and for saving the updated device.
        this.cameraService = DalterexSDK.getModule(CameraService.class);
    }

    /**
     * Shows the dialog on the activity's fragment manager, tagged with the activity's simple class
     * name.
     */
    public void showDialog() {
        this.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    /**
     * False from populateViews until showResult runs; while false, handleKey swallows the back
     * key.
     */
    private boolean resultShown = false;

    // block the back key until the result is shown
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every back key event (down and up), so the user cannot leave
        // mid-update; once the result shows, back reaches the dialog's default handling.
        return !resultShown && keyCode == KeyEvent.KEYCODE_BACK;
    }

    private void showResult(boolean uploadSuccess, boolean uploadFinished, int errCode) {
        // showResult runs from a delayed runnable that can arrive after onDestroy has set
        // destroyed, or after the activity has gone, and must not touch views then.
        if (destroyed || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        resultShown = true;
        waitProgressLayout.setVisibility(View.GONE);
        sendDoneLayout.setVisibility(View.VISIBLE);
        if (uploadSuccess) {
            installFailHelpView.setVisibility(View.GONE);
            // uploadFinished true shows plain success; false means the file was sent but the
            // install was not confirmed, so a done-with-warning text is shown, with the
            // manual-reboot wording for old DB1 devices or devices that need a manual reboot.
            if (uploadFinished) {
                installProgressLayout.setVisibility(View.GONE);
                upgradeRstLayout.setVisibility(View.VISIBLE);
                upgradeRstIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_success));
                upgradeRstText.setText(getString(R.string.update_dev_send_success));
            } else {
                sendRetText.setVisibility(View.VISIBLE);
                sendRetText.setText(getString(R.string.update_dev_send_file_done));
                installProgressLayout.setVisibility(View.GONE);
                upgradeRstLayout.setVisibility(View.VISIBLE);
                upgradeRstIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_success));
                if ((UpdateUtils.isDb1OldVersion(device) || UpdateUtils.isUserRebootDevManual(device)))
                    upgradeRstText.setText(getString(R.string.update_dev_title_warn_done_manual));
                else
                    upgradeRstText.setText(getString(R.string.update_dev_title_warn_done));
            }
            // 升级成功后更新升级内容缓存
            if (4 == version.getCategory()) {
                // Category 4 stores the edog version and category 5 the radar version; other
                // devices try updateMultipleVersion for the real model and fall back to the inner
                // version when it returns false.
                device.setEdogVersion(version.getVersion());
            } else if (5 == version.getCategory()) {
                device.setRadarVersion(version.getVersion());
            } else if (ICatchHelper.isSpecialOemDevice(device)) {
                device.setInnerVersion(version.getVersion()); // 该类设备只记录主版本号
            } else if (!device.updateMultipleVersion(version.getRealModel(), version.getVersion()))  {
                device.setInnerVersion(version.getVersion());
            }
            // Persists the changed version and tells EventBus subscribers that the device finished
            // upgrading.
            cameraService.devDao.save(device);
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_UPGRADE_COMPLETE, device));
        } else {
            // The help link appears only when the FAQ URL string resource is not blank.
            installFailHelpView.setVisibility(StringUtils.isBlank(getString(R.string.update_faq_url)) ? View.GONE : View.VISIBLE);

            // Codes 4 (send failed) and 5 (SD card error, also produced by the TF check in
            // startUpload) replace the progress area with a failure result; any other code,
            // including -1, keeps the progress layout and shows red failure text plus a warning.
            if (errCode == 4) {
                installProgressLayout.setVisibility(View.GONE);
                upgradeRstLayout.setVisibility(View.VISIBLE);
                upgradeRstIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_failure));
                upgradeRstText.setText(getString(R.string.update_dev_send_failed));
            } else if (errCode == 5) {
                installProgressLayout.setVisibility(View.GONE);
                upgradeRstLayout.setVisibility(View.VISIBLE);
                upgradeRstIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.update_ic_failure));
                upgradeRstText.setText(getString(R.string.comm_lable_sdcard_error));
            } else {
                progressBar.setVisibility(View.GONE);
                downProgressDesc.setVisibility(View.GONE);
                sendRetText.setText(getString(R.string.update_dev_send_failed));
                sendRetText.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_e81a1d));
                warnView.setText(getString(R.string.update_dev_title_warn_failed));
            }
        }
    }

    private void startUpload() {
        // 升级前检测TF卡状态
        boolean tfOk = device.status.isTFCanWork();
        // The TF card check blocks the upload only for devType 2 with sp LELIAN or JIMU; other
        // devices go ahead even when the card reports it cannot work.
        if (!tfOk && 2 == device.devType && ("LELIAN".equalsIgnoreCase(device.sp) || "JIMU".equalsIgnoreCase(device.sp))) {
            finishUpdate(false, false, 5);
            return;
        }
        // updateDev runs off the main thread; if it throws, the error code is extracted the same
        // way as in onUpError and the failure goes through finishUpdate.
        new NamedThread("UpdateDevInstallDialog_doUpload") {
            @Override
            public void vrun() {
                try {
                    updateService.updateDev(device, version, stateListener);
                } catch (Exception e) {
                    int errCode = -1;
                    finishUpdate(false, false, (e instanceof UpdateException) ? ((UpdateException) e).errCode : errCode);
                    FileLogger.errorException("UpdateDevInstallDialog", e);
                }
            }
        }.start();
    }

    @SuppressLint("SetTextI18n")
    private void populateViews() {
        // These are the defaults, replaced by the edog strings for category 4 and by the radar
        // strings for category 5; title and warning change only for category 4.
        String verInfo = getString(R.string.update_dev_ver_size_info);
        String versionFileInfo = getString(R.string.update_dev_verinfo);
        String title = getString(R.string.update_dev_title);
        String warn = getString(R.string.update_dev_title_warn);
        File logoFile = cameraService.getLogoFileByDevice(device);
        resultShown = false;
        if (logoFile != null) {
            logoView.setImageURI(Uri.fromFile(logoFile));
        } else {
            logoView.setImageResource(DeviceIcons.getDeviceIcon(device));
        }
        // Shows the text as model(deviceName).
        modelView.setText(device.getModel() + "(" + device.getDeviceName() + ")");
        if (4 == version.getCategory()) {
            verInfo = getString(R.string.update_edog_ver_size_info);
            versionFileInfo = getString(R.string.update_edog_verinfo);
            title = getString(R.string.update_edog_title);
            warn = getString(R.string.update_device_title_warn);
        } else if (5 == version.getCategory()) {
            verInfo = getString(R.string.update_radar_ver_size_info);
            versionFileInfo = getString(R.string.update_radar_verinfo);
        }
        // The format string receives the version and its size as formatted by FileUtils2.
        verDescView.setText(MessageFormat.format(verInfo, version.getVersion(),
                FileUtils2.formatSize(version.getSize())));
        versionFileInfoView.setText(MessageFormat.format(versionFileInfo, version.getVersion()));
        titleView.setText(title);
        warnView.setText(warn);
        String installWarn = version.getShowUpgradeWarnDesc();
        // A blank version-specific upgrade warning falls back to the general warning text.
        installWarnView.setText(StringUtils.isBlank(installWarn) ? warn : installWarn);
        setProgress(0);
        // Attaches the back-key gate, so the key is blocked from the start of the upload.
        if (this.getDialog() != null) {
            this.getDialog().setOnKeyListener((di, key, ev) -> handleKey(di, key, ev));
        }
        doneButton.setOnClickListener(this);
        installFailHelpView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void setProgress(int percent) {
        progressBar.setProgress(percent);
        downProgressDesc.setText(getString(R.string.update_dev_send_file_progress) + " " + percent + "%");
    }

    private boolean destroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // showResult checks this flag so that a late result does not update views after
        // destruction.
        destroyed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void finishUpdate(boolean uploadFinished, boolean uploadSuccess, int errCode) {
        // Cancelling first keeps a pending timed success from overriding an earlier error result.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Success is shown after a delay of 1000 and failure at once; showResult takes success
        // first, the reverse of this method's parameter order.
        activity.runDelayed(() -> showResult(uploadSuccess, uploadFinished, errCode),
                uploadSuccess ? 1000 : 0);
    }

    private CameraService cameraService;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses before the converter is called, so the converter runs after the dialog is
        // gone.
        if (id == R.id.dev_install_done_btn) {
            this.dismiss();
            converter.convert(device);
        }else if (id == R.id.intall_fail_help_tv) {
            // Opens the FAQ page in the common web view, titled with the help label.
            WebRouter.openCommonWeb(this.getActivity(), getString(R.string.update_faq_url), getString(R.string.lable_me_help));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme without a title bar; onStart then makes the window transparent and
        // pins it to the top.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A dialog that the system recreates (after a turn or a restart) comes through the
        // no-argument constructor, without the activity, device, version and callback that no
        // arguments bundle can carry, so it closes.
        if (activity == null) {
            dismiss();
            return null;
        }
        // Inflated without a parent and returned as the dialog's content.
        View v = inflater.inflate(R.layout.dialog_update_dev_install_layout,
                null);
        logoView = v.findViewById(R.id.iv_dev_logo);
        modelView = v.findViewById(R.id.tv_dev_model);
        verDescView = v.findViewById(R.id.tv_ver_des);
        titleView = v.findViewById(R.id.tv_install_title);
        warnView = v.findViewById(R.id.des_hit);
        installProgressLayout = v.findViewById(R.id.install_progress_layout);
        versionFileInfoView = v.findViewById(R.id.version_file_info);
        downProgressDesc = v.findViewById(R.id.down_progress_des);
        sendRetText = v.findViewById(R.id.send_ret_text);
        installWarnView = v.findViewById(R.id.install_warn_tv); // 升级提示
        installWarnView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Initial state: only the progress area is visible, and the send text, result, wait and
        // done layouts are hidden until callbacks change them.
        installProgressLayout.setVisibility(View.VISIBLE);
        sendRetText.setVisibility(View.GONE);

        progressBar = v.findViewById(R.id.progressBar);
        upgradeRstLayout = v.findViewById(R.id.upgrade_rst_layout);
        upgradeRstIcon = v.findViewById(R.id.upgrade_rst_iv);
        upgradeRstText = v.findViewById(R.id.upgrade_rst_tv);
        upgradeRstLayout.setVisibility(View.GONE);
        waitProgressLayout = v.findViewById(R.id.wait_progress);
        waitProgressLayout.setVisibility(View.GONE);
        sendDoneLayout = v.findViewById(R.id.send_done_layout);
        installFailHelpView = v.findViewById(R.id.intall_fail_help_tv);
        installFailHelpView.setVisibility(View.GONE);
        doneButton = v.findViewById(R.id.dev_install_done_btn);
        sendDoneLayout.setVisibility(View.GONE);
        // populateViews must run before startUpload, because upload callbacks and a TF-check
        // failure write to views that it prepares.
        populateViews();
        startUpload();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();

        // Gives the window a transparent background, places it at the top and stretches it to the
        // full screen width.
        if (dialog != null && dialog.getWindow() != null) {
            Window wd = dialog.getWindow();
            wd.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = wd.getAttributes();
            params.gravity = Gravity.TOP;
            params.width = getResources().getDisplayMetrics().widthPixels;
            wd.setAttributes(params);
        }
    }
}
