/*
 * Shows the service agreement or the privacy treaty from bundled HTML assets in a WebView, with
 * agree and reject actions. onCreate reads "from_where" from the intent extras, then initWebView
 * configures the WebView and builds the asset URL. The URL depends on the page kind and the system
 * language and carries URL-encoded app name, company and contact query parameters. onResume loads
 * that URL. A static callBack is invoked with null when the screen finishes, unless agree, reject
 * or back cleared it first. Rejecting stores false in the agreement preference and exits the app.
 */
package com.dalterex.app.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.share.StringUtils;
import app.util.Converter;
import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.web.ui.AppWebViewClient;
import com.xiaojinzi.component.anno.RouterAnno;

import app.util2.LanguageUtils;

import app.web.FileChooserChromeClient;

@RouterAnno(host = "app", path = "app_policy")
public class AppPolicyActivity extends BaseActivity implements AppWebViewClient.PageListener{

    private WebView webView;
    private String url;
    /**
     * Static so the opener can set it before launching; it outlives this activity instance until
     * one of the paths below clears it.
     */
    public static Converter callBack;
    /**
     * 0 selects the service page; any other value selects the treaty page.
     */
    private int fromWhere = 0; // 0:app service; 1: app treppy;

    /**
     * Returns false, so the simplified Chinese branch always uses the shorter treaty page.
     */
    private boolean isFullTreatyEnabled() {
        return false;
    }

    /**
     * Its result fills the hide_sdk query parameter and is inserted without encoding.
     */
    private String getHideSdkFlag () {
        return "";
    }

    private void initWebView(){
        TextView titleView = findViewById(R.id.tv_policy_title);
        webView = findViewById(R.id.web_view);
        // The activity serves as both context and PageListener; the three listener callbacks below
        // do nothing.
        webView.setWebViewClient(new AppWebViewClient(this, this));
        FileChooserChromeClient webChromeClient = new FileChooserChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 与js交互
        webSettings.setAllowFileAccess(true); // 允许访问文件。setAllowFileAccess判断是否允许WebView使用File协议.
        webSettings.setLoadsImagesAutomatically(true);//加载图片
        //支持本地存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setLoadWithOverviewMode(true);//使页面支持缩放适应屏幕
        webSettings.setBuiltInZoomControls(false);
        // 开启或关闭用JavaScript打开窗口的权限
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        //启用数据库存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Together with the no-cache mode, clearing history, form data and cache means each open
        // starts without earlier page state.
        webView.clearHistory();  // 清除历史记录

        webView.clearFormData();  // 去掉表单数据
        webView.clearCache(true);  // 去掉缓存数据
        // If building the URL throws, the error is logged and url stays unset, but onResume still
        // tries to load it.
        try {
            if (0 == fromWhere) {
                titleView.setText(R.string.app_service_text);

                url = "file:///android_asset/web/service_zh_CN.html?app=%s&company=%s";
                // String.format fills the %s placeholders in order; Uri.encode's second argument
                // lists characters to leave unescaped, so an app name such as "My Cam" becomes
                // "My%20Cam".
                url = String.format(url,
                        Uri.encode(getString(R.string.app_name), "UTF-8"),
                        Uri.encode(getString(R.string.privacy_company), "UTF-8")
                );
            } else {
                titleView.setText(R.string.app_treaty_text);
                // Language decides the asset and its parameters: simplified Chinese gets four,
                // traditional Chinese three, and every other language only the app name.
                if (LanguageUtils.isSimplifiedChinese()) {
                    if (isFullTreatyEnabled()) {
                        url = "file:///android_asset/web/treadty_all_zh_CN.html?app=%s&company=%s&contact=%s&hide_sdk=%s";
                    } else {
                        url = "file:///android_asset/web/treadty_zh_CN.html?app=%s&company=%s&contact=%s&hide_sdk=%s";
                    }
                    url = String.format(url,
                            Uri.encode(getString(R.string.app_name), "UTF-8"),
                            Uri.encode(getString(R.string.privacy_company), "UTF-8"),
                            Uri.encode(getString(R.string.privacy_contact), "UTF-8"),
                            getHideSdkFlag()
                    );
                } else if (LanguageUtils.isTraditionalChinese()) {
                    url = "file:///android_asset/web/treadty_zh_TW.html?app=%s&company=%s&contact=%s";
                    url = String.format(url,
                            Uri.encode(getString(R.string.app_name), "UTF-8"),
                            Uri.encode(getString(R.string.privacy_company), "UTF-8"),
                            Uri.encode(getString(R.string.privacy_contact), "UTF-8")
                    );
                } else {
                    url = "file:///android_asset/web/treadty_en_US.html?app=%s";
                    url = String.format(url,
                            Uri.encode(getString(R.string.app_name), "UTF-8")
                    );
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(tag, e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String s, Bitmap bitmap) {
    }

    @Override
    public void onPageFinished(WebView view, String s) {
    }

    @Override
    public void onPageError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public void finish() {
        super.finish();
        if (null != callBack) {
            callBack.convert(null);
            callBack = null;
        }
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            FileLogger.errorException(tag, e);
        }
    }

    public void onActionAgree(View view) {
        // Clearing this before finishing means agreeing does not trigger callBack.
        callBack = null;
        finish();
    }

    public void onActionReject(View view) {
        // The refusal is saved before the app exits.
        SharedPrefsUtil.put("APP_POLICY_AGREE_tagboolean", Boolean.FALSE);
        callBack = null;
        // 不同意则退出应用
        MyApplication.getInstance().exitApp();
    }

    @Override
    public void onBackPressed() {
        // Back also closes the screen without calling callBack.
        callBack = null;
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_policy);
        setStatusBar(0, !StringUtils.isBlank(getString(R.string.status_bar_black)));
        // Defaults to 0, the service page, when the extra is absent.
        fromWhere = getIntent().getExtras().getInt("from_where", 0);
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so returning to the screen reloads the page; if loading
            // throws, the screen finishes, which still fires callBack if it is set, and the URL is
            // logged.
            webView.loadUrl(url);
        } catch (Exception e) {
            finish();
            FileLogger.errorWithThrowable(tag, "loading url:" + url, e);
        }
    }

}
