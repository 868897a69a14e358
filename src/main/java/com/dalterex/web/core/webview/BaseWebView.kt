/*
 * A WebView that registers every constructed instance with the shared WebViewRegistry and makes
 * the back key step back through page history. Callers attach a FileEventListener through
 * setCallback, which installs new web view and chrome clients, each built around that same
 * listener.
 */
package com.dalterex.web.core.webview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.WebView
import app.events.FileEventListener
import app.webview.CommonWebChromeClient
import app.webview.CommonWebViewClient
import webclient.WebViewRegistry

class BaseWebView : WebView {

    constructor(context: Context) : super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initWebView()
    }

    /**
     * Returns true only when there was history to go back to, so the caller knows whether the back
     * press was used.
     */
    fun handleBack(): Boolean {
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    fun initWebView() {
        WebViewRegistry.getInstance().register(this)
    }

    fun setCallback(callback: FileEventListener) {
        webViewClient = CommonWebViewClient(callback)
        webChromeClient = CommonWebChromeClient(callback)
    }

    /**
     * When no history is left, the back key falls through to the default WebView handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && handleBack()) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
