/*
 * Starts the image edit, video edit, cover selection and video share screens with explicit intents
 * carrying the extras those screens read. Image and video editing are guarded by
 * ViewHelper.isRapidClick with 1500 ms and 2000 ms windows, so a repeated tap does not open a
 * second copy; cover selection and sharing have no guard. Only image editing is started for a
 * result.
 */
package app.navigation2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.util.ViewHelper;

import com.dalterex.app.ui.activity.ImageEditActivity;
import com.dalterex.app.ui.activity.VideoEditActivity;
import com.dalterex.app.ui.activity.VideoShareActivity;
import com.dalterex.app.ui.activity.report.SelectVideoCoverActivity;

public class MediaEditLauncher {

    public static void openImageEdit(Activity activity, String src) {
        // When isRapidClick reports a repeat inside the window, the launch is dropped silently.
        if (ViewHelper.isRapidClick(1500L)) {
            return;
        }
        Intent intent = new Intent(activity, ImageEditActivity.class);
        intent.putExtra("key_filter_image_path", src);
        // Request code 1022 is what the calling activity must match in onActivityResult to receive
        // the edited image.
        activity.startActivityForResult(intent, 1022);
    }

    /**
     * Duration is sent as a long while the min and max limits are sent as ints, so readers must
     * use the matching getExtra types.
     */
    public static void openVideoEdit(Context context, int launchType, String src, long duration, int min, int max) {
        if (ViewHelper.isRapidClick(2000L)) {
            return;
        }
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("launch_type", launchType);
        intent.putExtra("key_src_video_path", src);
        intent.putExtra("key_video_duration", duration);
        intent.putExtra("key_min_duration", min);
        intent.putExtra("key_max_duration", max);
        // Started without a result, so the caller hears nothing back directly.
        context.startActivity(intent);
    }

    public static void openCoverSelect(Context context, String src) {
        Intent intent = new Intent(context, SelectVideoCoverActivity.class);
        intent.putExtra("key_src_video_path", src);
        context.startActivity(intent);
    }

    public static void openVideoShare(Context context, String videoPath, long duration) {
        Intent intent = new Intent(context, VideoShareActivity.class);
        intent.putExtra("key_share_video_path", videoPath);
        intent.putExtra("key_video_duration", duration);
        context.startActivity(intent);
    }

}
