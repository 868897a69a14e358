/*
 * Opens the system pickers for one image, several images, a document or a video, and passes the
 * resulting Uri or list to a callback. Each public pick method checks a permission first. When it
 * is granted, the matching launcher runs; when it is refused, the callback gets null. Callers must
 * therefore accept null both for a refusal and for an empty pick. All launchers are built in the
 * constructor from one ActivityResultCaller.
 */
package app.update.ui;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCaller;

import java.util.List;

import app.functional.ValueCallback2;
import app.ui2.PermissionUtils;

import launcher.GetContentLauncher;
import launcher.GetDocumentLauncher;
import launcher.GetMultipleContentLauncher;

public class ImagePickerLauncher {
    public final Context context;
    public final GetContentLauncher imageLauncher;
    public final GetDocumentLauncher fileLauncher;
    public final GetMultipleContentLauncher multiImageLauncher;

    public ImagePickerLauncher(Context context, ActivityResultCaller activityResultCaller) {
        this.context = context;
        imageLauncher = new GetContentLauncher(activityResultCaller);
        fileLauncher = new GetDocumentLauncher(activityResultCaller);
        multiImageLauncher = new GetMultipleContentLauncher(activityResultCaller);
    }

    /**
     * Passes the list on unchanged, including any null or empty list the launcher returns.
     */
    public static void deliverList(ValueCallback2<List<Uri>> uploadCallback,
            List<Uri> images) {
        uploadCallback.invoke(images);
    }

    private void launchMultiImagePicker(ValueCallback2<List<Uri>> uploadCallback) {
        multiImageLauncher.launch("image/*",
                uris -> deliverList(uploadCallback, uris));
    }

    /**
     * Null stands for a refused permission, so callers can't tell it apart from a pick that
     * returned nothing.
     */
    public static void cancelMultiImagePick(ValueCallback2<List<Uri>> uploadCallback) {
        uploadCallback.invoke(null);
    }

    private void launchImagePicker(ValueCallback2<Uri> uploadCallback) {
        // The launcher's result goes straight to the callback, so a cancelled picker arrives as
        // whatever the launcher returns, with no extra handling here.
        imageLauncher.launch("image/*", uploadCallback::invoke);
    }

    public static void cancelImagePick(ValueCallback2<Uri> uploadCallback) {
        uploadCallback.invoke(null);
    }

    private void launchFilePicker(ValueCallback2<Uri> uploadCallback) {
        fileLauncher.launch(uploadCallback::invoke);
    }

    public static void cancelFilePick(ValueCallback2<Uri> uploadCallback) {
        uploadCallback.invoke(null);
    }

    private void launchVideoPicker(ValueCallback2<Uri> uploadCallback) {
        imageLauncher.launch("video/*", uploadCallback::invoke);
    }

    public static void cancelVideoPick(ValueCallback2<Uri> uploadCallback) {
        uploadCallback.invoke(null);
    }

    public void pickMultipleImages(ValueCallback2<List<Uri>> uploadCallback) {
        PermissionUtils.checkStoragePermission(
                context,
                () -> launchMultiImagePicker(uploadCallback),
                () -> cancelMultiImagePick(uploadCallback)
        );
    }

    public void pickImage(ValueCallback2<Uri> uploadCallback) {
        PermissionUtils.checkStoragePermission(
                context,
                () -> launchImagePicker(uploadCallback),
                () -> cancelImagePick(uploadCallback)
        );
    }

    /**
     * Gated by checkCameraPermission, unlike the other pickers, which check storage permission.
     */
    public void pickFile(ValueCallback2<Uri> uploadCallback) {
        PermissionUtils.checkCameraPermission(
                context,
                () -> launchFilePicker(uploadCallback),
                () -> cancelFilePick(uploadCallback));
    }

    public void pickVideo(ValueCallback2<Uri> uploadCallback) {
        PermissionUtils.checkStoragePermission(
                context,
                () -> launchVideoPicker(uploadCallback),
                () -> cancelVideoPick(uploadCallback));
    }
}
