/*
 * Shows a full-screen dialog pinned to the top with a new version's title and notes, downloads
 * that version's file on a background task, and reports progress in a bar and a text line. The
 * listener keeps the total size from onStart and turns each size callback into a percentage posted
 * to the activity. On finish it saves the version with its local path and checks that the file
 * exists and that its MD5 matches the version's. handleDownloadResult then either closes the
 * dialog and hands the version to the callback, or shows a failure message and the cancel button.
 * The dialog needs the three-argument constructor, because onCreateView closes it when no activity
 * is set.
 */
package com.dalterex.base.widget.dialogs;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.Converter;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.HashUtils;
import app.util.NamedTask;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import java.io.File;

import download.DownloadListener;
import download.Downloader;

public class UpdateAppDialog extends AbsDialogFragment {

    public Version version;
    public BaseActivity activity;
    public TextView titleView;
    public TextView descView;
    public TextView cancelView;
    public TextView progressTextView;
    public ProgressBar progressBar;
    public Window window;
    public View rootView;
    /**
     * Its versionDao stores the version once the download finishes.
     */
    public UpdateService updateService;
    /**
     * Receives the version only after the downloaded file passes the existence and MD5 check.
     */
    public Converter updateCallback;

    public UpdateAppDialog() { }

    public UpdateAppDialog(BaseActivity activity, Version version, Converter updateCallback) {
        this.activity = activity;
        this.updateCallback = updateCallback;
        updateService = DalterexSDK.getModule(UpdateService.class);
        this.version = version;
    }

    public void showDialog() {
        // The activity's simple class name serves as the fragment tag.
        this.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    /**
     * Set only when a download fails and cleared in initData; while false, the back key is
     * swallowed.
     */
    public boolean downloadFailed = false;
    public DownloadListener downloadListener = new DownloadListener() {
        // Kept here because later size callbacks carry only the bytes received so far.
        public long totalSize = 0L;
        @Override
        public void onStart(long totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public boolean onDownloadSize(long progress) {
            updateProgress(this.totalSize, progress);
            return false;
        }

        @Override
        public void onFinish(String localFile) {
            // Forces the bar to 100% whatever the last reported size was.
            updateProgress(this.totalSize, this.totalSize);
            version.localPath = localFile;
            // The path is saved before the checksum is compared, so a file that fails the check is
            // still recorded.
            updateService.versionDao.save(version);

            File f = new File(version.localPath);
            boolean isExist = f.exists();
            String md5 = HashUtils.fileMd5(f);
            FileLogger.info("UpdateAppDialog", version.localPath + " isExist:" + isExist +
                " [" + version.md5 + "], [" + md5 + "]");
            // Success needs the file to exist, a non-null hash and a case-insensitive match, so
            // "AB12" equals "ab12".
            handleDownloadResult(isExist && (md5 != null && md5.equalsIgnoreCase(version.md5)));
        }

        @Override
        public void onError(Exception e) {
            handleDownloadResult(false);
            FileLogger.errorException("UpdateAppDialog", e);
        }

        @Override
        public void onFailed(String message) {
            handleDownloadResult(false);
        }
    };
    /**
     * 处理下载结果
     * @param downloadResult 下载结果
     */
    public final void handleDownloadResult(final boolean downloadResult) {
        // Success waits 1000 ms, which leaves the full bar on screen for a second before the
        // dialog closes; failure shows at once.
        activity.runDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have gone while the download ran, so no view is touched then.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (downloadResult) {
                    UpdateAppDialog.this.dismiss();
                    updateCallback.convert(version);
                } else {
                    // Setting the flag lets the back key through, and the cancel button becomes
                    // the other way out.
                    downloadFailed = true;
                    cancelView.setVisibility(View.VISIBLE);
                    progressTextView.setText(R.string.album_file_download_status_failed);
                    progressTextView.setTextColor(activity.getResources().getColor(R.color.color_EB1E1E));
                }
            }
        }, downloadResult ? 1000L : 0L);
    }

    /**
     * 更新进度
     * @param totalSize 文件总大小
     * @param progress 下载进度
     */
    public final void updateProgress(final long totalSize, final long progress) {
        activity.post(new Runnable() {
            @Override
            public void run() {
                String progressTip = activity.getString(R.string.update_des_download_progress);
                // Multiplying before dividing keeps long division from truncating; 5,242,880 of
                // 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50.
                long per = 100 * progress / totalSize;
                // Progress at or past the total is capped at 100%.
                if (progress >= totalSize) {
                    progressTextView.setText(progressTip + " (" + formatSize(totalSize) + "): " + 100 + "%");
                    progressBar.setProgress(100);
                } else {
                    progressTextView.setText(progressTip + " (" + formatSize(totalSize) + "): " + per + "%");
                    progressBar.setProgress((int)per);
                }
            }
        });
    }

    /**
     * 格式化大小（以MB为单位，最小显示1MB）
     * @param size 大小
     */
    public String formatSize(float size) {
        // The long sizes passed in are widened to float, then converted from bytes to megabytes.
        float mdot = size / 1024f / 1024f;
        mdot = mdot < 1 ? 1 : mdot;
        String ms = String.valueOf(mdot);
        // Pads with zeros and keeps two decimals: 10,485,760 bytes gives "10.0000", cut to 2 + 3 =
        // 5 characters, "10.00MB"; anything under 1 MB prints "1.00MB".
        return (ms + "000").substring(0, String.valueOf((int) mdot).length() + 3) + "MB";
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        new NamedTask("UpdateAppDialog_doDownload") {
            @Override
            public void vrun() {
                try {
                    // The file name joins model, version and the file name from the download URL,
                    // such as "X1_2.0_app.bin".
                    String localPath = version.model + "_" + version.version + "_" + FileUtils2.getFileName(version.downloadPath);
                    File localFile;
                    // API 24 and later use the regular download directory; older releases use the
                    // legacy one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        localFile = new File(DalterexSDK.baseStorage.getDownloadDir(), localPath);
                    } else {
                        localFile = new File(DalterexSDK.baseStorage.getLegacyDownloadDir(), localPath);
                    }
                    // Any earlier copy is removed first, so the download never starts on top of a
                    // previous attempt.
                    FileUtils2.deleteFileByPath(localFile.getAbsolutePath());
                    new Downloader().download(version.downloadPath, localFile, downloadListener, true);
                } catch (Exception e) {
                    handleDownloadResult(false);
                    FileLogger.errorException("UpdateAppDialog", e);
                }
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog that the system recreates (after a turn or a restart) comes through the
        // no-argument constructor, without the activity, version and callback that no arguments
        // bundle can carry, so it closes.
        if (activity == null) {
            dismiss();
            return null;
        }
        // No parent is passed; the window size and position are set in onStart instead.
        rootView = inflater.inflate(R.layout.dialog_update_app_layout, null);
        titleView = rootView.findViewById(R.id.des_title);
        descView = rootView.findViewById(R.id.dialog_content);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressTextView = rootView.findViewById(R.id.tv_progress);

        // Views are reset before the download starts, so progress callbacks always find them
        // ready.
        initData();
        startDownload();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        // The transparent background lets the layout draw its own frame, and the window spans the
        // full screen width at the top.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(attributes);
    }

    public void initData() {
        titleView.setText(getString(R.string.update_title_version_info) + ": " + version.version);
        descView.setText(version.desc);
        // Lets a long description scroll inside its text view.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());

        progressBar.setProgress(0);
        cancelView.setVisibility(View.GONE);
        downloadFailed = false;

        // 下载失败前屏蔽返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both down and up events for the back key, so it is
                // ignored until downloadFailed is set.
                return !downloadFailed && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only after a failure, because the button stays hidden until then.
                UpdateAppDialog.this.dismiss();
            }
        });
    }
}
