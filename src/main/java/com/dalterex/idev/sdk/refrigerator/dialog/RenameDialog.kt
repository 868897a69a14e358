/*
 * Asks for a new device name in an edit field that shows the current name from the arguments as
 * its hint. The typed text is returned through the Fragment Result API before the dialog pops the
 * navigation back stack. Argument reading and window setup match CommonDialog, but the default
 * confirm key is key_rename_confirm rather than key_confirm.
 */
package com.dalterex.idev.sdk.refrigerator.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.dalterex.idev.sdk.base.ui.BaseDialog
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.databinding.DialogRenameBinding
import qd.dp
import qd.gone
import qd.onClick
import qd.screenWidth
import qd.visible
import app.util.FileLogger as AppLogger

class RenameDialog : BaseDialog<DialogRenameBinding, ViewModel>() {
    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_DES = "key_des"
        const val KEY_DEVICE_NAME = "key_device_name"
        const val KEY_RESULT = "key_result"
        const val KEY_CANCEL_OUTSIDE = "key_cancel_outside"

        const val KEY_CONFIRM = "key_rename_confirm"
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
     * As in CommonDialog, this is null only without arguments, since getBoolean defaults a missing
     * key to false.
     */
    private val cancelOutside: Boolean? by lazy {
        arguments?.getBoolean(KEY_CANCEL_OUTSIDE)
    }

    private val deviceName : String? by lazy {
        arguments?.getString(KEY_DEVICE_NAME)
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
            title?.let {
                tvTitle.visible()
                tvTitle.text = it
            } ?: tvTitle.gone()

            // With no device name argument the edit field is hidden, yet confirm still reads
            // whatever text it holds.
            deviceName?.let {
                etDes.visible()
                etDes.hint = it
            } ?: etDes.gone()

            tvConfirm.onClick {
                AppLogger.info(TAG, "tvConfirm.onClick  setFragmentResult(KEY_CONFIRM, bundleOf())")
                // The hint is not part of the text, so confirming without typing sends an empty
                // string rather than the current name. For example, hint "Kitchen" with no input
                // yields KEY_DEVICE_NAME mapped to "".
                setFragmentResult(result ?: KEY_CONFIRM, bundleOf(KEY_DEVICE_NAME to etDes.text.toString()))
                findNavController().popBackStack()
            }

            tvCancel.onClick {
                // Cancel sends an empty bundle under key_cancel and ignores KEY_RESULT.
                setFragmentResult(KEY_CANCEL, bundleOf())
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
