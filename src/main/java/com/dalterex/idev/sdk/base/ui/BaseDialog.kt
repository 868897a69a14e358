/*
 * Dialog fragment base that resolves its binding and view model classes from the type arguments of
 * the subclass's direct superclass declaration and wires them into the fragment lifecycle. The
 * view model exists from onAttach and the binding from onCreateView. Once the view exists,
 * setUpView and then applyViewModel run, in that order.
 */
package com.dalterex.idev.sdk.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import app.viewmodel2.BaseViewModel
open class BaseDialog<VB : ViewBinding, VM : ViewModel> : DialogFragment() {

    lateinit var mViewModel: VM
    lateinit var mViewBinding: VB
    val TAG by lazy { javaClass.simpleName }

    private val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments

    fun initModel() {
        types?.get(1)?.let {
            val viewModelClass = it as Class<VM>
            if (!viewModelClass.isAssignableFrom(ViewModel::class.java)) {
                mViewModel = ViewModelProvider(this).get(viewModelClass)
                // BaseViewModel instances get this fragment's lifecycleScope, which is cancelled
                // when the fragment is destroyed.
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
    fun initView() {
        types?.get(0)?.let {
            val viewBindingClass = it as Class<VB>
            // Skipped when the first argument is ViewBinding itself, which leaves mViewBinding
            // unset so the root access in onCreateView throws.
            if (!viewBindingClass.isAssignableFrom(ViewBinding::class.java)) {
                val inflate = viewBindingClass.getMethod("inflate", LayoutInflater::class.java)
                mViewBinding = inflate.invoke(null, layoutInflater) as VB
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        initView()

        // Reading mViewBinding here assumes initView assigned it; container is ignored, since
        // inflate(LayoutInflater) does not attach to a parent.
        return mViewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        applyViewModel()
    }

    open fun setUpView() {}

    open fun applyViewModel() {
    }
}
