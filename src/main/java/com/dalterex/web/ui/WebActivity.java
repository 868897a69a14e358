package com.dalterex.web.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.dalterex.base.fw.web.jsbridge.JsDispatcher;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.web.R;

import app.util.FileLogger;
import app.web.FileChooserChromeClient;
import webclient.WebViewRegistry;

/**
 * The in-app web page: shows "web_url" under the "title" extra, with the app's JS bridge, file
 * choosing for upload forms and a load progress bar. Back steps back in the page history first.
 */
public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";

    public WebView webView;
    public FileChooserChromeClient fileChooserClient;
    public JsDispatcher jsDispatcher;
    public String url = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        url = extras == null ? "" : extras.getString("web_url", "");
        String title = extras == null ? "" : extras.getString("title", "");

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(R.id.wait_progress);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        setTitle(title);

        WebViewRegistry.getInstance().register(webView);
        webView.setWebViewClient(new WebViewClient());
        fileChooserClient = new FileChooserChromeClient(this);
        webView.setWebChromeClient(fileChooserClient);
        jsDispatcher = new JsDispatcher(this, webView, url);
        FileLogger.verbose(TAG, "load " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (jsDispatcher != null) {
            jsDispatcher.release();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
