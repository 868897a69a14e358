package app.nav;

import android.content.Context;

import com.xiaojinzi.component.impl.Router;

/**
 * Opens a web page in the web module's common page, under the given title.
 */
public class WebRouter {

    public static void openCommonWeb(Context context, String url, String title) {
        Router.with(context)
                .host("modweb")
                .path("app_common_web")
                .putString("web_url", url)
                .putString("title", title)
                .forward();
    }
}
