/*
 * Presents a bottom sheet for choosing the temperature unit, sends the choice as an integer under
 * one request key, then dismisses itself. Callers listen on REQUEST_KEY_SELECT_TEMP_UNIT and read
 * RESULT_SELECT_TEMP_UNIT from the bundle.
 */
package com.dalterex.idev.sdk.refrigerator.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import com.dalterex.idev.sdk.base.ui.BaseBottomSheetDialogFragment
import com.dalterex.idev.sdk.refrigerator.databinding.DialogSelectTempUnitBinding
import qd.onClick
import app.util.FileLogger as AppLogger

class SelectTempUnitDialog : BaseBottomSheetDialogFragment<DialogSelectTempUnitBinding, ViewModel>() {
    companion object {
        const val REQUEST_KEY_SELECT_TEMP_UNIT = "request_key_select_temp_unit"
        const val RESULT_SELECT_TEMP_UNIT = "result_select_temp_unit"
    }

    override fun setUpView() {
        super.setUpView()
        // Both the window and the container holding the layout are made transparent, so only the
        // layout's own background is drawn. The container is logged before it is changed.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mViewBinding.root.parent?.let {
                AppLogger.info(TAG , it.toString())
                (it as? ViewGroup)?.setBackgroundColor(resources.getColor(android.R.color.transparent))
            }
        }

        mViewBinding.apply {
            // 0 = Celsius, 1 = Fahrenheit
            tvTempUnitC.onClick {
                // Both options share one request key and differ only in the value, so the listener
                // must branch on it.
                setFragmentResult(REQUEST_KEY_SELECT_TEMP_UNIT, bundleOf(RESULT_SELECT_TEMP_UNIT to 0))
                dismiss()
            }
            tvTempUnitF.onClick {
                setFragmentResult(REQUEST_KEY_SELECT_TEMP_UNIT, bundleOf(RESULT_SELECT_TEMP_UNIT to 1))
                // Closing the sheet any other way sets no result here, so a listener receives
                // nothing rather than a default unit.
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
