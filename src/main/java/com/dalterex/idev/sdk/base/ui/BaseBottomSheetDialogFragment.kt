/*
 * Base bottom sheet that builds its view model and view binding by reflection from the two type
 * arguments a subclass passes directly to it. onAttach creates the view model through
 * ViewModelProvider, and onCreateView inflates the binding and returns its root. onViewCreated
 * then calls setUpView followed by applyViewModel, so subclasses can use both fields in those
 * hooks. Both fields stay unset if a type argument is the bare ViewBinding or ViewModel, and
 * reading them then throws.
 */
package com.dalterex.idev.sdk.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.reflect.ParameterizedType
import app.viewmodel2.BaseViewModel
open class BaseBottomSheetDialogFragment<VB : ViewBinding, VM : ViewModel> :
    BottomSheetDialogFragment() {

    lateinit var mViewModel: VM
    lateinit var mViewBinding: VB
    val TAG by lazy { javaClass.simpleName }

    /**
     * Read when the fragment is constructed; the cast holds only when the runtime class extends
     * this one directly with concrete type arguments, so an intermediate generic subclass breaks
     * it.
     */
    private val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments

    fun initModel() {
        types?.get(1)?.let {
            val viewModelClass = it as Class<VM>
            // True for any proper subclass, and false only when the argument is ViewModel itself,
            // which would leave mViewModel unset.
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
    fun initView() {
        types?.get(0)?.let {
            val viewBindingClass = it as Class<VB>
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
