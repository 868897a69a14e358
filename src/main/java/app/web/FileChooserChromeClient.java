/*
 * Drives a WebView page-load progress bar and answers HTML file-input requests. onShowFileChooser
 * stores the page's callback and opens either a video picker or a two-option dialog for photos.
 * Each picker result, and any dismissal of that dialog, ends in deliverResult. deliverResult
 * answers whichever stored callback is set, clears it, and clears pendingUris. If pendingUris was
 * set beforehand, a photo request is answered with those URIs and no dialog is shown.
 */
package app.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.web.R;

import java.util.Arrays;
import java.util.List;

import app.update.ui.ImagePickerLauncher;
import app.util.FileLogger;

/**
 * 描述：WebView 进度条，文件选择逻辑。
 **/
public class FileChooserChromeClient extends WebChromeClient {
    public final BaseActivity activity;
    public final ProgressBar progressBar;
    public final ImagePickerLauncher chooser;

    /**
     * Multi-file callback from onShowFileChooser; it is nulled once answered, so one request gets
     * one answer.
     */
    public ValueCallback<Uri[]> urisCallback;
    /**
     * Not assigned in this class; deliverResult uses it only when urisCallback is null, passing
     * just the first URI.
     */
    public ValueCallback<Uri> uriCallback;
    // 待直接提交的图片URI
    public Uri[] pendingUris = null;

    public FileChooserChromeClient(BaseActivity activity) {
        this.activity = activity;
        // Runs in the constructor, so the activity's content view must already contain
        // wait_progress.
        this.progressBar = activity.findViewById(R.id.wait_progress);
        this.chooser = new ImagePickerLauncher(activity, activity);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Max is reset to 100 on every call, so newProgress reads as a percent: 40 fills the bar
        // to 40, and 100 hides it.
        progressBar.setMax(100);
        FileLogger.debug("MyWebChromeViewClient", "onProgressChanged newProgress:" + newProgress);
        if (newProgress < 100) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(webView, newProgress);

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        FileLogger.debug("WebView", "input mode = " + fileChooserParams.getMode());
        FileLogger.debug("WebView", "input name = " + fileChooserParams.getFilenameHint());
        FileLogger.debug("WebView", "input title = " + fileChooserParams.getTitle());
        // Only the first accept type is examined; types other than image or video are answered
        // with null.
        if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            FileLogger.debug("WebView", "input accept types =" + fileChooserParams.getAcceptTypes()[0]);
            if (fileChooserParams.getAcceptTypes()[0].contains("image/*")) {
                // Stored before the chooser opens because the answer arrives later, through
                // deliverResult.
                urisCallback = filePathCallback;
                openPhotoChooser();
            } else if (fileChooserParams.getAcceptTypes()[0].contains("video/*")) {
                urisCallback = filePathCallback;
                openVideoChooser();
            } else {
                filePathCallback.onReceiveValue(null);
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        // When no chooser opened, the passed callback has already been answered with null.
        return true;
    }

    public final void openVideoChooser() {
        // The picked video reaches deliverVideoUri, which wraps the single URI into a one-element
        // array, or passes null.
        chooser.pickVideo(this::deliverVideoUri);
    }

    public final void openPhotoChooser() {
        // 如果有pendingUris，直接提交结果并返回
        if (pendingUris != null) {
            deliverResult(pendingUris);
            return;
        }

        String photoMode = "\u62cd\u7167";
        // 长按3秒多选
        String multiMode = "\u4ece\u76f8\u518c\u4e2d\u9009\u62e9(\u957f\u63093\u79d2\u591a\u9009)";
        // onSourceSelected switches on list position: index 0 is the first label and 1 the second,
        // so reordering this list changes which picker runs.
        BottomSelectDialog dialog = new BottomSelectDialog(activity, (diag, tags, index) -> onSourceSelected(diag, tags, index), -1, Arrays.asList(photoMode, multiMode));
        // Back key and outside taps cannot close the dialog; the dismiss listener answers the
        // pending callback with null through cancelChooser.
        dialog.setBackKeyCancelable(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.setDismissListener(this::cancelChooser);
        dialog.showInActivity();
    }

    private void deliverVideoUri(Uri uri) {
        deliverResult(uri == null ? null : new Uri[]{uri});
    }


    /**
     * 选择图片来源
     */
    private void onSourceSelected(BottomSelectDialog dialog, List<String> tags, int index) {
        dialog.dismiss();
        // An index other than 0 or 1 starts no picker.
        if (index == 0) {
            chooser.pickFile(this::deliverPhotoUri);
        } else if (index == 1) {
            chooser.pickMultipleImages(this::deliverUriList);
        }
    }

    private void cancelChooser() {
        deliverResult(null);
    }

    public final void deliverResult(Uri[] uris) {
        // urisCallback takes precedence. For example, three picked images reach urisCallback as
        // all three, but reach uriCallback only as the first.
        if (urisCallback != null) {
            urisCallback.onReceiveValue(uris);
            // Once cleared, a repeat call finds both callbacks null and only resets pendingUris.
            urisCallback = null;
        } else if (uriCallback != null) {
            uriCallback.onReceiveValue(uris == null ? null : uris[0]);
            uriCallback = null;
        }
        // 清空pendingUris
        pendingUris = null;
    }

    private void deliverUriList(List<Uri> uris) {
        // An empty list becomes an empty array, not null.
        deliverResult(uris == null ? null : uris.toArray(new Uri[0]));
    }

    private void deliverPhotoUri(Uri uri) {
        deliverResult(uri == null ? null : new Uri[]{uri});
    }

    // 设置pendingUris
    public void setPendingUris(Uri[] uris) {
        // Used by the next openPhotoChooser, which delivers these URIs instead of showing the
        // dialog; deliverResult resets the field afterward.
        this.pendingUris = uris;
    }
}
