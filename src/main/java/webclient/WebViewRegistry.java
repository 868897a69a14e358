package webclient;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up each web view of the web module as the app's pages need it: JavaScript on (the pages
 * talk to the app through the JS bridge), DOM storage, local files, page fitted to the width.
 */
public final class WebViewRegistry {
    private static final WebViewRegistry instance = new WebViewRegistry();

    private WebViewRegistry() {
    }

    public static WebViewRegistry getInstance() {
        return instance;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void register(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }
}
