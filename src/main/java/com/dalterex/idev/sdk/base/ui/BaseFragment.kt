/*
 * Fragment base that, like the dialog bases, creates its view model in onAttach and inflates its
 * binding in onCreateView by reflection on the direct superclass's type arguments. On top of that
 * it observes a BaseViewModel's loading and toast LiveData to drive a LoadingDialog and toasts. It
 * also posts the status bar font preference to a LiveDataBus channel on every resume, and wraps
 * PermissionRequester so that already granted permissions are reported at once. The loading dialog
 * is built during initView, so showing it depends on the binding having been inflated.
 */
package com.dalterex.idev.sdk.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.dalterex.idev.sdk.base.util.LiveDataBus
import java.lang.reflect.ParameterizedType
import app.permission.policy.PermissionCallback
import app.permission.policy.PermissionRequester
import app.log.ToastHelper
import ui.LoadingDialog
import app.viewmodel2.BaseViewModel
open class BaseFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {

    lateinit var mViewModel: VM
    lateinit var mViewBinding: VB
    val TAG by lazy { javaClass.simpleName }

    /**
     * Lazily fetched bus channel keyed by this string; any code reading the same key gets the
     * value posted by updateStatusBar.
     */
    private val statusFontColor: MutableLiveData<Boolean> by lazy {
        LiveDataBus.with<Boolean>("key_update_status_font_color")
    }

    private val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments

    private lateinit var loadingDialog: LoadingDialog
    /**
     * Tracks whether the dialog is showing, so dismiss runs once per show and loadingDialog is not
     * touched when it was never shown.
     */
    private var isLoading = false

    private fun dismissLoadingDialog() {
        if (isLoading) {
            isLoading = false
            loadingDialog.dismiss()
        }
    }

    private fun showLoadingDialog() {
        isLoading = true
        loadingDialog.show()
    }

    private fun initModel() {
        types?.get(1)?.let {
            val viewModelClass = it as Class<VM>
            if (!viewModelClass.isAssignableFrom(ViewModel::class.java)) {
                mViewModel = ViewModelProvider(this).get(viewModelClass)
                if (mViewModel is BaseViewModel) {
                    (mViewModel as BaseViewModel).setLifecycleScope(lifecycleScope)
                }
            }
        }
    }

    /**
     * Inflates the binding through the static inflate(LayoutInflater) of the first type argument.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("DiscouragedPrivateApi")
    private fun initView() {
        types?.get(0)?.let {
            val viewBindingClass = it as Class<VB>
            if (!viewBindingClass.isAssignableFrom(ViewBinding::class.java)) {
                val inflate = viewBindingClass.getMethod("inflate", LayoutInflater::class.java)
                mViewBinding = inflate.invoke(null, layoutInflater) as VB
                // Uses the subclass's isFitsSystemWindows, which is false by default.
                mViewBinding.root.fitsSystemWindows = isFitsSystemWindows()
                loadingDialog = LoadingDialog(context).setLoadingText(null)
            }
        }
    }

    open fun applyViewModel() {
        // Subclasses overriding this must call super to keep these observers; both are bound to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        if (::mViewModel.isInitialized && mViewModel is BaseViewModel) {
            (mViewModel as BaseViewModel).loadingState().observe(viewLifecycleOwner) { show ->
                if (show) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            }
            (mViewModel as BaseViewModel).toastMessage().observe(viewLifecycleOwner) { msg ->
                ToastHelper.showToast(msg)
            }
        }
    }

    /**
     * 后去顶部父fragment
     */
    fun getTopParentFragment(): Fragment {
        // Walks up parentFragment links and stops at the first fragment whose parent is null or a
        // NavHostFragment; for C nested in B nested in a NavHostFragment, the result is B.
        var parent: Fragment = this
        while (true) {
            if (parent.parentFragment == null || parent.parentFragment is NavHostFragment) {
                return parent
            }
            parent = parent.parentFragment!!
        }
    }

    fun hasPermission(permission: String): Boolean {
        return PermissionRequester.isGranted(requireContext(), permission)
    }

    /**
     * 是否自动处理inset事件
     */
    open fun isFitsSystemWindows(): Boolean {
        return false
    }

    /**
     * 状态栏字体颜色
     * 默认黑色
     */
    open fun isStatusBarFontWhite(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        initView()
        return mViewBinding.root
    }

    override fun onResume() {
        super.onResume()
        updateStatusBar()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        // Dismisses before the view goes away, so a dialog still shown from a loading state is not
        // left open.
        dismissLoadingDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        applyViewModel()
    }

    open fun setUpView() {}

    /**
     * 权限申请
     */
    fun requestPermission(
        permission: String,
        callback: PermissionCallback
    ) {
        // An already granted permission skips the requester and reports onGranted synchronously
        // with true.
        if (hasPermission(permission)) {
            callback.onGranted(
                listOf(permission), true
            )
        } else {
            PermissionRequester.with(this).permission(permission).request(callback)
        }
    }

    /**
     * 权限申请
     */
    fun requestPermission(
        permissions: Array<String>,
        callback: PermissionCallback
    ) {
        // The array is wrapped as one permission group, both for the check and for the request.
        if (PermissionRequester.isGrantedGroups(requireContext(), arrayOf(permissions))) {
            callback.onGranted(
                permissions.toList(), true
            )
        } else {
            PermissionRequester.with(this).permissionGroups(arrayOf(permissions)).request(callback)
        }
    }

    fun requestPermission(
        permissions: List<String>,
        callback: PermissionCallback
    ) {
        // List variant with the same shortcut, handing the original list back to onGranted.
        if (PermissionRequester.isGrantedList(requireContext(), permissions)) {
            callback.onGranted(permissions, true)
        } else {
            PermissionRequester.with(this).permissionList(permissions).request(callback)
        }
    }

    private fun updateStatusBar() {
        // postValue delivers on the main thread, so the latest value wins if several resumes post
        // before it runs.
        statusFontColor.postValue(isStatusBarFontWhite())
    }
}
