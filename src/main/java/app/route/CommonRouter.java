package app.route;

import android.app.Activity;
import android.os.Bundle;

import com.xiaojinzi.component.impl.Router;

public class CommonRouter {
    /**
     * bundle is added first, so the launch_fragment_tag and launch_title values replace any keys
     * of the same name in it.
     */
    public static void openCommonActivity(Activity activity, String fragmentTag, Bundle bundle, String title) {
        Router.with(activity)
                .host("modbase")
                .path("common_activity")
                .putAll(bundle)
                .putString("launch_fragment_tag", fragmentTag)
                .putString("launch_title", title)
                .forward();
    }

    /**
     * Same route as openCommonActivity, without extra arguments.
     */
    public static void openCommonActivityWithTitle(Activity activity, String fragmentTag, String title) {
        Router.with(activity)
                .host("modbase")
                .path("common_activity")
                .putString("launch_fragment_tag", fragmentTag)
                .putString("launch_title", title)
                .forward();
    }
}
