/*
 * Gets an image through ImagePickerLauncher, crops it with UCrop into a temporary file, and passes
 * the cropped Uri to the caller's callback. The destination Uri is fixed before picking, and the
 * picker callback hands the picked source to startCrop. The crop activity's result comes back
 * through onCropResult. CropTarget sets the crop shape: a 1:1 ratio with a round overlay for
 * AVATAR, and a 375:270 rectangle for BG.
 */
package app.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.activity.result.ActivityResultCaller;

import com.yalantis.ucrop.UCrop;

import app.functional.ValueCallback2;
import app.util.FileLogger;
import app.util2.MediaFileNames;

import launcher.IntentLauncher;

import java.io.File;

public class ImageCropLauncher {
    /**
     * The crop launcher is built in the constructor from the same ActivityResultCaller as the
     * picker, so both deliver results to one host.
     */
    public final Context context;
    public final CropTarget target;
    public final ImagePickerLauncher imagePickerLauncher;
    public final IntentLauncher cropLauncher;

    public enum CropTarget {
        AVATAR,
        BG,
    }

    public ImageCropLauncher(Context context, ActivityResultCaller activityResultCaller,
            CropTarget target) {
        this.context = context;
        this.target = target;
        imagePickerLauncher = new ImagePickerLauncher(context, activityResultCaller);
        cropLauncher = new IntentLauncher(activityResultCaller);
    }

    /**
     * The callback runs only for RESULT_OK. An error is logged through UCrop.getError, and a
     * cancelled crop or null data returns without calling the callback, so callers never hear
     * about those cases.
     */
    public static void onCropResult(ValueCallback2<Uri> uploadCallbacks,
            Integer result, Intent data) {
        if (data == null) {
            return;
        }
        if (result == Activity.RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);
            uploadCallbacks.invoke(resultUri);
        } else if (result == UCrop.RESULT_ERROR) {
            FileLogger.errorException("ImgCropLauncherMgr", UCrop.getError(data));
        }
    }

    public final void startCrop(Uri sourceFile,
            Uri destFile, final ValueCallback2<Uri> uploadCallbacks) {
        // A null source, for example the null a picker passes after a refused permission, ends the
        // flow silently.
        if (sourceFile == null || destFile == null) {
            return;
        }
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // Color arguments are ARGB ints, set here for the status bar, the toolbar and the
        // toolbar's widgets.
        options.setStatusBarColor(-16777216);
        options.setToolbarColor(-16777216);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(-1);
        // Starts at 1:1 and only BG changes it; any other target value keeps a square crop.
        Pair<Float, Float> ratio = Pair.create(1f, 1f);
        if (target == CropTarget.AVATAR) {
            options.setCircleDimmedLayer(true);
        } else if (target == CropTarget.BG) {
            options.setCircleDimmedLayer(false);
            // 375:270 is roughly 1.39 wide per unit of height, so a 1080-pixel-wide crop comes out
            // about 777 pixels tall.
            ratio = Pair.create(375f, 270f);
        }
        Intent intent = UCrop.of(sourceFile, destFile)
                .withAspectRatio(ratio.first, ratio.second)
                .withOptions(options)
                .getIntent(context);
        cropLauncher.launch(intent,
                (result, data) -> ImageCropLauncher.onCropResult(uploadCallbacks, result, data));
    }

    public void cropFromCamera(ValueCallback2<Uri> uploadCallbacks) {
        // The destination is fixed before the picker opens and captured by the lambda, so the crop
        // writes to the path chosen at call time.
        final Uri destUri = Uri.fromFile(new File(MediaFileNames.cropTempFileName()));
        imagePickerLauncher.pickImage((src) -> onCameraResult(destUri, uploadCallbacks, src));
    }

    public void cropFromGallery(ValueCallback2<Uri> uploadCallbacks) {
        final Uri destUri = Uri.fromFile(new File(MediaFileNames.cropTempFileName()));
        imagePickerLauncher.pickFile((src) -> onGalleryResult(destUri, uploadCallbacks, src));
    }

    private void onCameraResult(Uri destUri, ValueCallback2<Uri> uploadCallbacks, Uri srcUri) {
        startCrop(srcUri, destUri, uploadCallbacks);
    }

    private void onGalleryResult(Uri destUri, ValueCallback2<Uri> uploadCallbacks, Uri srcUri) {
        startCrop(srcUri, destUri, uploadCallbacks);
    }
}
