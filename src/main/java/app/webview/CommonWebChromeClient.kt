/*
 * Writes WebView console output to the file log at debug level and passes non-null page titles to
 * an optional listener.
 */
package app.webview

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.events.FileEventListener
import app.util.FileLogger

class CommonWebChromeClient(private val callback: FileEventListener?): WebChromeClient() {
    companion object {
        private const val TAG = "CommonWebChromeClient"
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        FileLogger.debug(TAG, consoleMessage.message())
        // The default handler runs after logging, and its result is returned unchanged.
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // A null title or a missing callback makes this a no-op.
        title?.let { callback?.onReceivedTitle(it) }
    }
}
