package app.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.events.FileEventListener
import app.util.FileLogger

class CommonWebViewClient(private val callback: FileEventListener?): WebViewClient() {
    companion object {
        private const val TAG = "CommonWebViewClient"
    }

    /**
     * Logs the failure with the view's current URL and then signals onReceivedError.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        FileLogger.error(TAG, "onReceivedError ${view.url} $errorCode $description $failingUrl")
        callback?.onReceivedError()
    }

    /**
     * The default implementation forwards main-frame errors to the four-argument overload above,
     * which logs and calls onReceivedError.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        url?.let { callback?.onPageFinished(it) }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        url?.let { callback?.onPageStarted(it) }
    }
}
