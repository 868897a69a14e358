/*
 * Hosts a BaseWebView inside a pull-to-refresh layout and a LoadSir status overlay, and loads the
 * URL passed in its arguments. The fragment registers itself as the web view's event listener, so
 * page events drive the overlay: a page start shows the loading page, and a finish shows the
 * content. After an error, the next finish loads the 404 link instead. Reloads come from
 * pull-to-refresh, the retry view, reload() and EventBus WEB_RELOAD messages. The views, the JS
 * bridge and the EventBus registration live from onViewCreated until onDestroyView.
 */
package com.dalterex.web.core.webview

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.events.FileEventListener
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.dalterex.app.core.fw.msg.ConfigEBusMsg
import com.dalterex.base.fw.web.jsbridge.JsDispatcher
import com.dalterex.web.R
import com.dalterex.web.databinding.FragmentCommonWebBinding
import com.xiaojinzi.component.anno.FragmentAnno
import app.page.LoadingPage
import app.util.FileLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommonWebFragment : Fragment, FileEventListener, OnRefreshListener {

    companion object {
        @FragmentAnno("fragment.common_web")
        fun create(args: Bundle): CommonWebFragment {
            val fragment = CommonWebFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Retry handler for the LoadSir view: it puts the loading page back over the web view,
         * then reloads the web view's current page.
         */
        fun onRetryClick(fragment: CommonWebFragment, fb: FragmentCommonWebBinding, v: View) {
            fragment.statusView?.showCallback(LoadingPage::class.java)
            fb.webView.reload()
        }

    }

    constructor() : super() {

    }

    private var binding: FragmentCommonWebBinding? = null
    private var statusView: LoadService<*>? = null
    private var jsBridge: JsDispatcher? = null
    private var listener: FileEventListener? = null
    private var url = ""
    /**
     * Set by onReceivedError, then read and cleared by the next onPageFinished, so the error is
     * remembered until the failed load finishes.
     */
    private var loadFailed = false

    override fun onReceivedError() {
        loadFailed = true
        listener?.onReceivedError()
    }

    override fun onReceivedTitle(title: String) {
        listener?.onReceivedTitle(title)
    }

    /**
     * The loading page covers the web view whenever a load starts.
     */
    override fun onPageStarted(url: String) {
        statusView?.showCallback(LoadingPage::class.java)
        listener?.onPageStarted(url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveConfigMsg(msg: ConfigEBusMsg) {
        // Only a WEB_RELOAD message that names this fragment's own URL triggers a reload; other fragments
        // ignore it.
        if (msg.msgId == ConfigEBusMsg.WEB_RELOAD && msg.param == url) {
            binding?.webView?.loadUrl(url)
        }
    }

    /**
     * When loadFailed is set, the finished load is replaced by the 404 page.
     */
    override fun onPageFinished(url: String) {
        // Example: the URL fails, so onReceivedError sets the flag. This finish then loads the 404
        // link and clears the flag. The 404 load starts, which shows the loading page, and
        // finishes with the flag false, so the overlay shows success.
        if (loadFailed) {
            binding?.webView?.loadUrl(getString(R.string.link_404))
            binding?.refreshLayout?.setEnableLoadMore(false)
        } else {
            statusView?.showSuccess()
            binding?.refreshLayout?.setEnableLoadMore(false)
        }
        binding?.refreshLayout?.finishRefresh()
        loadFailed = false
        listener?.onPageFinished(url)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            url = getString("web_url") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommonWebBinding.inflate(inflater, container, false)
        // Cannot be null here, because inflate has just assigned it.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 注册 EventBus
        EventBus.getDefault().register(this@CommonWebFragment)
        binding?.also { fb ->
            fb.webView.setCallback(this@CommonWebFragment)
            fb.webView.loadUrl(url)
            // The cast requires the fragment's context to be an Activity.
            jsBridge = JsDispatcher(context as Activity, fb.webView, url)
            // statusView stays null until this registration, so the overlay calls in the event
            // handlers are skipped through their safe calls.
            statusView = LoadSir.getInstance().register(fb.webView) { v: View ->
                onRetryClick(
                    this@CommonWebFragment, fb, v
                )
            }
            fb.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
            fb.refreshLayout.setOnRefreshListener(this@CommonWebFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 取消 EventBus
        EventBus.getDefault().unregister(this@CommonWebFragment)
        // Teardown failures are logged rather than thrown, so binding is still cleared below.
        runCatching {
            jsBridge?.release()
            binding?.webView?.run {
                (parent as ViewGroup).removeAllViews()
                removeAllViews()
                clearHistory()
                onPause()
                destroy()
            }
        }.onFailure {
            FileLogger.errorWithThrowable("CommonWebFragment", "onDestroyView", it)
        }
        // With binding null, later calls such as reload, onPause or a WEB_RELOAD message do
        // nothing.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView's own processing together with the fragment.
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    fun reload() {
        binding?.webView?.reload()
    }
}
