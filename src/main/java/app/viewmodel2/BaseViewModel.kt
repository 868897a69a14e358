package app.viewmodel2

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.FileLogger as AppLogger
import app.log.postOrSetValue
import com.dalterex.base.ui.MyApplication
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * ViewModel基类
 */
open class BaseViewModel : ViewModel() {
    val tag by lazy {
        javaClass.simpleName
    }


    /**
     * 状态消息
     */
    val messageLiveData by lazy {
        MutableLiveData<String>()
    }

    /**
     * 是否显示加载/等待状态
     */
    val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /** What the sdk base screens (BaseFragment) observe: the loading state and the messages. */
    fun loadingState(): LiveData<Boolean> = loadingLiveData

    fun toastMessage(): LiveData<String> = messageLiveData

    private var scopeRef: WeakReference<LifecycleCoroutineScope>? = null

    /**
     * Falls back to GlobalScope when no scope was set or the weak reference was cleared, so
     * launched work is then tied to no lifecycle.
     */
    val lifecycleScope: CoroutineScope
        get() = scopeRef?.get() ?: GlobalScope

    /**
     * 设置生命周期 控制协程作用域
     */
    fun setLifecycleScope(lifeScope: LifecycleCoroutineScope) {
        // Held weakly so this ViewModel does not keep the lifecycle owner's scope reachable.
        this.scopeRef = WeakReference(lifeScope)
    }

    /**
     * Keyed by CoroutineExceptionHandler.Key, so it replaces any handler in the scope's context
     * when added on launch.
     */
    private val exceptionHandler =
        ExceptionHandlerElement(CoroutineExceptionHandler.Key, this)


    //隐藏加载状态
    private val hideRunnable = Runnable {
        stopLoading()
    }

    /**
     * 隐藏加载状态
     */
    open fun hideLoading() {
        stopLoading()
    }

    /**
     * Shows the loading state with no timeout, until stopLoading. Unlike showLoading/hideLoading it
     * cannot be overridden, so a subclass that gives those names another meaning keeps it.
     */
    fun startLoading() {
        showLoading(0)
    }

    fun stopLoading() {
        // Removes a pending timeout so a stale timer cannot hide a later loading state.
        MyApplication.getInstance().mainHandler.removeCallbacks(hideRunnable)
        loadingLiveData.postOrSetValue(false)
    }

    /**
     * 执行协程
     * @param block 协程体
     */
    fun executeSuspend(
        block: suspend () -> Unit
    ) = lifecycleScope.launch(Dispatchers.Main + exceptionHandler) { block() }

    /**
     * 在IO线程执行协程
     * @param block 协程体
     */
    fun launchIO(
        block: suspend () -> Unit
    ) = lifecycleScope.launch(Dispatchers.IO + exceptionHandler) { block() }

    /**
     * 显示加载状态
     * @param timeout 超时时间(默认3000ms)，超时自动隐藏
     */
    open fun showLoading() {
        showLoading(3000L)
    }

    fun showLoading(timeout: Long) {
        loadingLiveData.postOrSetValue(true)
        // A timeout of zero or less keeps loading shown until hideLoading or stopLoading is called.
        if (timeout > 0) {
            MyApplication.getInstance().mainHandler.postDelayed(hideRunnable, timeout)
        }
    }

    /**
     * ViewModel清除事件回调
     */
    override fun onCleared() {
        super.onCleared()
        // Drops the pending timeout so the main handler stops holding this ViewModel through
        // hideRunnable.
        MyApplication.getInstance().mainHandler.removeCallbacks(hideRunnable)
    }

    /**
     * 自定义CoroutineExceptionHandler
     */
    private class ExceptionHandlerElement(
        key: CoroutineContext.Key<*>,
        private val viewModel: BaseViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Uncaught exceptions from executeSuspend are only logged under this ViewModel's tag,
         * never rethrown.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.error(viewModel.tag, exception.toString())
        }
    }
}
