/*
 * Shows a confirm/cancel dialog whose title, description and confirm request key come from the
 * fragment arguments. It reports the user's choice back through the Fragment Result API, then pops
 * itself off the navigation back stack. The arguments are read lazily, so the first read happens
 * in setUpView.
 */
package com.dalterex.idev.sdk.refrigerator.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.dalterex.idev.sdk.base.ui.BaseDialog
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.databinding.DialogCommonBinding
import qd.dp
import qd.gone
import qd.onClick
import qd.screenWidth
import qd.visible
import app.util.FileLogger as AppLogger

class CommonDialog : BaseDialog<DialogCommonBinding, ViewModel>() {
    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_DES = "key_des"
        const val KEY_RESULT = "key_result"
        const val KEY_CANCEL_OUTSIDE = "key_cancel_outside"

        const val KEY_CONFIRM = "key_confirm"
        const val KEY_CANCEL = "key_cancel"
    }

    private val title : String? by lazy {
        arguments?.getString(KEY_TITLE)
    }

    private val des : String? by lazy {
        arguments?.getString(KEY_DES)
    }

    private val result: String? by lazy {
        arguments?.getString(KEY_RESULT)
    }

    /**
     * Bundle.getBoolean returns false for a missing key. This value is therefore null only when
     * there are no arguments at all, and arguments without KEY_CANCEL_OUTSIDE turn off cancelling
     * by outside touches.
     */
    private val cancelOutside: Boolean? by lazy {
        arguments?.getBoolean(KEY_CANCEL_OUTSIDE)
    }

    override fun setUpView() {
        super.setUpView()
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.drawable.bg_corner_20_white)
            attributes.apply {
                width = screenWidth() - dp(48)
            }
        }
        cancelOutside?.let {
            dialog?.setCanceledOnTouchOutside(it)
        }

        mViewBinding.apply {
            // Each text view is shown whenever its argument exists. A present but empty string
            // still leaves the view visible, just blank.
            title?.let {
                tvTitle.visible()
                tvTitle.text = it
            } ?: tvTitle.gone()
            des?.let {
                tvDes.visible()
                tvDes.text = it
            } ?: tvDes.gone()

            tvConfirm.onClick {
                AppLogger.info(TAG, "tvConfirm.onClick  setFragmentResult(KEY_CONFIRM, bundleOf())")
                // A listener on a custom KEY_RESULT gets the empty bundle; without that argument
                // the result goes to KEY_CONFIRM.
                setFragmentResult(result ?: KEY_CONFIRM, bundleOf())
                findNavController().popBackStack()
            }

            tvCancel.onClick {
                // Cancel ignores KEY_RESULT and always uses key_cancel, the same key RenameDialog
                // uses. With an empty bundle, a shared listener cannot tell which dialog sent it.
                setFragmentResult(KEY_CANCEL, bundleOf())
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
