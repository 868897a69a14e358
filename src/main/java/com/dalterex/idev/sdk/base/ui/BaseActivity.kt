/*
 * A generic activity base that creates its view binding and view model by reflection from its own
 * type arguments, then sets the binding root as its content. onCreate runs in a fixed order: an
 * optional inflation-timing factory, the platform onCreate, the reflection setup, and then
 * registration of a fragment lifecycle logger that onDestroy removes. Each requestPermission
 * overload answers at once with a granted result when everything is already granted, and otherwise
 * hands the request to PermissionRequester.
 */
package com.dalterex.idev.sdk.base.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import app.util.FileLogger as AppLogger
import app.permission.policy.PermissionCallback
import app.permission.policy.PermissionRequester
import app.viewmodel2.BaseViewModel
import java.lang.reflect.ParameterizedType

open class BaseActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    /**
     * Lazy so that the simple name is that of the concrete subclass, which serves as the log tag.
     */
    val TAG: String by lazy { this.javaClass.simpleName }

    lateinit var mViewBinding: VB
    lateinit var mViewModel: VM

    private val fragmentCallBack = FragmentLifecycleLogger()

    private fun initViewBindingAndViewModel() {

        // Reads the direct superclass's type arguments, so the concrete activity must extend
        // BaseActivity directly with real classes for VB and VM, or the cast here or the Class
        // casts below throw.
        val type = javaClass.genericSuperclass as ParameterizedType

        val bindCls = (type.actualTypeArguments[0] as Class<*>)
        // Skipped when the argument is ViewBinding itself or a supertype. Otherwise the generated
        // static inflate(LayoutInflater) is called, and a binding class without it throws
        // NoSuchMethodException.
        if (!bindCls.isAssignableFrom(ViewBinding::class.java)) {
            val method = bindCls.getMethod("inflate", LayoutInflater::class.java)
            mViewBinding = method.invoke(null, layoutInflater) as VB
        }

        val viewCls: Class<VM> = (type.actualTypeArguments[1] as Class<*>) as Class<VM>
        if (!viewCls.isAssignableFrom(ViewModel::class.java)) {
            // ViewModelProvider scopes the model to this activity, so it is reused across
            // configuration changes instead of being recreated.
            mViewModel = ViewModelProvider(this).get(viewCls)
            if (mViewModel is BaseViewModel) {
                (mViewModel as BaseViewModel).setLifecycleScope(lifecycleScope)
            }
        }
        // When no binding was created, no content view is set and the subclass must set one
        // itself.
        if (::mViewBinding.isInitialized) {
            setContentView(mViewBinding.root)
        }
    }

    /**
     * While this is false, monitorWidget installs nothing.
     */
    private var showWidgetTime = false

    private fun monitorWidget() {
        if (showWidgetTime) {
            // Must happen before super.onCreate, because setFactory2 throws once a factory is set
            // on the inflater, and AppCompat installs its own during onCreate.
            LayoutInflaterCompat.setFactory2(
                layoutInflater,
                object : LayoutInflater.Factory2 {
                    override fun onCreateView(
                        parent: View?, name: String,
                        context: Context, attrs: AttributeSet
                    ): View? {
                        val sTime = System.currentTimeMillis()
                        // Delegating to the AppCompat delegate keeps the usual AppCompat widget
                        // substitution and only adds timing around it.
                        val view: View? =
                            delegate.createView(parent, name, context, attrs)
                        val cost = System.currentTimeMillis() - sTime
                        // Only inflations over 10 ms are logged, so a view taking 15 ms logs
                        // "<name> cost 15".
                        if (cost > 10) {
                            AppLogger.log(
                                TAG,
                                "$name cost $cost"
                            )
                        }
                        return view
                    }

                    override fun onCreateView(
                        name: String,
                        context: Context,
                        attrs: AttributeSet
                    ): View? {
                        // Returning null lets the inflater fall back to its default view creation
                        // for this older entry point.
                        return null
                    }
                },
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        monitorWidget()
        super.onCreate(savedInstanceState)
        initViewBindingAndViewModel()
        // Registered recursively, so fragments nested in child fragment managers are logged too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallBack, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the logger is not left on the fragment
        // manager.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallBack)
    }


    /***************************************** permission start start*******************************/
    private fun hasPermission(permission: String): Boolean {
        return PermissionRequester.isGranted(this, permission)
    }


    /**
     * Request Single Permission
     */
    fun requestPermission(permission: String, callback: PermissionCallback) {
        // On the already-granted path the callback is invoked synchronously with true as its
        // second argument, and PermissionRequester is not used.
        if (hasPermission(permission)) {
            callback.onGranted(
                listOf(permission), true
            )
            return
        }
        val requester = PermissionRequester.with(this)
        val result = requester.permission(permission)
        result.request(callback)
    }

    /**
     * Request Multi Permission
     */
    fun requestPermission(
        permissions: Array<String>, callback: PermissionCallback
    ) {
        // The array is wrapped as one group, so all its permissions are checked and requested
        // together as a single group.
        if (PermissionRequester.isGrantedGroups(
                this,
                arrayOf(permissions)
            )
        ) {
            callback.onGranted(
                permissions.toList(), true
            )
            return
        }
        val requester = PermissionRequester.with(this,)
        val result = requester.permissionGroups(arrayOf(permissions))
        result.request(callback)
    }

    /**
     * Request Multi Permission
     */
    fun requestPermission(
        permissions: List<String>, callback: PermissionCallback
    ) {
        if (PermissionRequester.isGrantedList(this, permissions)) {
            callback.onGranted(permissions, true)
            return
        }
        val requester = PermissionRequester.with(this,)
        val result = requester.permissionList(permissions)
        result.request(callback)
    }

    /**
     * Logs each fragment lifecycle step under the fragment's simple class name, and skips
     * NavHostFragment instances so that navigation containers add no entries.
     */
    class FragmentLifecycleLogger : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            if (f is NavHostFragment) {
                return
            }
            AppLogger.log(f.javaClass.simpleName, "onFragmentCreated")
        }

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            if (f is NavHostFragment) {
                return
            }
            AppLogger.log(f.javaClass.simpleName, "onFragmentViewCreated")

        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) {
                return
            }
            AppLogger.log(f.javaClass.simpleName, "onFragmentStarted")
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) {
                return
            }
            AppLogger.log(f.javaClass.simpleName, "onFragmentResumed")
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) {
                return
            }
            AppLogger.log(f.javaClass.simpleName, "onFragmentPaused")
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) {
                return
            }
            AppLogger.log(f.javaClass.simpleName, "onFragmentStopped")

        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {

            if (f is NavHostFragment) {
                return
            }
            AppLogger.log(f.javaClass.simpleName, "onFragmentViewDestroyed")
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) {
                return
            }

            AppLogger.log(f.javaClass.simpleName, "onFragmentDestroyed")

        }
    }


}
