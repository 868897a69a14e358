/*
 * Shows a refrigerator's temperature unit and device name, and lets the user change the unit,
 * rename the device or reset it through dialogs. Each row opens a dialog, and fragment-result
 * listeners registered in setUpView pass each dialog's answer to the view model. LiveData
 * observers in applyViewModel then refresh the two text views. setUpView also fills both texts
 * from the current values, so they show before any emission arrives.
 */
package com.dalterex.idev.sdk.refrigerator.fragment

import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.dalterex.idev.sdk.base.ui.BaseFragment
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorSettingBinding
import com.dalterex.idev.sdk.refrigerator.dialog.CommonDialog
import com.dalterex.idev.sdk.refrigerator.dialog.RenameDialog
import com.dalterex.idev.sdk.refrigerator.dialog.SelectTempUnitDialog
import com.github.fragivity.showDialog
import qd.onClick
import refrigerator.home.RefrigeratorSettingViewModel

@Keep
internal class RefrigertatorSettingFragment : BaseFragment<FragmentRefrigeratorSettingBinding, RefrigeratorSettingViewModel>() {

    override fun applyViewModel() {
        super.applyViewModel()
        mViewModel.refStateLiveData.observe(viewLifecycleOwner) {
            mViewBinding.tvTempUnit.text = it.unitStr
        }
        mViewModel.deviceNameLiveData.observe(viewLifecycleOwner) {
            // The emitted value only acts as a trigger, and the shown name is always read back
            // through getDeviceName.
            mViewBinding.tvDeviceName.text = mViewModel.getDeviceName()
        }
    }

    override fun setUpView() {
        super.setUpView()
        mViewBinding.ivRefBack.onClick {
            findNavController().popBackStack()
        }

        // A null state yields an empty label until refStateLiveData emits.
        mViewBinding.tvTempUnit.text = mViewModel.refStateLiveData.value?.unitStr.orEmpty()
        mViewBinding.tvDeviceName.text = mViewModel.getDeviceName()
        // These key strings must match the keys the dialogs use for their results, or the
        // listeners never fire.
        setFragmentResultListener("request_key_select_temp_unit") { key, bundle ->
            val targetUnit = bundle.getInt("result_select_temp_unit")
            mViewModel.updateTempUnit(targetUnit)
        }

        // Any result under this key triggers a reset, and the bundle contents are ignored.
        setFragmentResultListener("key_confirm") { requestKey, bundle ->
            mViewModel.reset()
        }

        setFragmentResultListener("key_rename_confirm") { requestKey, bundle ->
            bundle.getString("key_device_name")?.let {
                // A missing or empty name is ignored, so the current name stays.
                if (it.isNotEmpty()) {
                    mViewModel.setDeviceName(it)
                }
            }
        }


        mViewBinding.llTempUnitChange.onClick {
            findNavController().showDialog(SelectTempUnitDialog::class)
        }

        mViewBinding.llRename.onClick {
            // The dialog is pre-filled with the current device name.
            findNavController()
                .showDialog(
                    RenameDialog::class,
                    bundleOf(
                        "key_title" to getString(R.string.ref_rename),
                        "key_device_name" to mViewModel.getDeviceName()
                    )
                )
        }

        mViewBinding.llReset.onClick {
            // This dialog only asks for confirmation, and the reset itself runs in the
            // "key_confirm" listener.
            findNavController().showDialog(
                CommonDialog::class,
                bundleOf(
                    "key_title" to getString(R.string.ref_reset),
                    "key_des" to getString(R.string.ref_reset_des)
                )
            )
        }
    }
}
