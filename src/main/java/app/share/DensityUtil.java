package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * dp/sp/px conversions against the context's display metrics, and the window setup that the
 * preview, player and copy screens apply when they show.
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float px2dp(Context context, float px) {
        return px / getDisplayMetrics(context).density;
    }

    public static float pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    public static float px2sp(Context context, float px) {
        return px / getDisplayMetrics(context).scaledDensity;
    }

    public static float pxToSp(Context context, float px) {
        return px2sp(context, px);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    /** The window setup for screens shown while a camera streams: the screen stays on. */
    public static void applyScreenSettings(Activity activity) {
        adapt(activity);
    }

    /** Keeps the screen on while the activity is shown (live view, playback, copying). */
    public static void adapt(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setupDensity(Activity activity) {
        adapt(activity);
    }

    public static void setupWindow(Activity activity) {
        adapt(activity);
        setStatusBar(activity);
    }

    /** Draws the status bar transparent over the activity's own background. */
    public static void setStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
