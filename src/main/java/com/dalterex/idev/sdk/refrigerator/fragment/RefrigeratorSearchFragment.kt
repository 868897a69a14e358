/*
 * Waits for a refrigerator to become the connected device and then moves on to the home screen,
 * starting a permission-gated scan-and-connect along the way. applyViewModel starts watching
 * curDeviceLive and then launches a scan at once, so the user does not have to tap anything. The
 * add button repeats the same permission request and scan. The back icon closes the whole hosting
 * activity rather than popping a screen.
 */
package com.dalterex.idev.sdk.refrigerator.fragment

import android.Manifest
import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import com.github.fragivity.push
import com.dalterex.idev.sdk.base.ui.BaseFragment
import com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorSearchBinding
import com.dalterex.base.ui.MyApplication
import qd.onClick
import app.util.FileLogger as AppLogger
import app.permission.policy.PermissionCallback
import refrigerator.home.RefrigeratorHomeViewModel

@Keep
class RefrigeratorSearchFragment :
    BaseFragment<FragmentRefrigeratorSearchBinding, RefrigeratorHomeViewModel>() {

    companion object {
        private val PERMISSIONS = listOf<String>(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )
    }

    override fun applyViewModel() {
        super.applyViewModel()
        mViewModel.curDeviceLive.observe(viewLifecycleOwner) {
            if (it != null) {
                // The observers are removed before navigating, so that later device updates do not
                // push the home screen a second time. This call drops every observer this view
                // lifecycle holds on curDeviceLive.
                mViewModel.curDeviceLive.removeObservers(viewLifecycleOwner)
                // Navigate to the home screen once a device is connected
                MyApplication.getInstance().mainHandler.postDelayed({
                    findNavController().push(RefrigeratorHomeFragment::class) {}
                }, 200)
            }
        }
        // The scan starts as soon as the view model is wired up.
        scanAndConnect()
    }

    override fun setUpView() {
        super.setUpView()
        mViewBinding.refBackIcon.onClick {
            // Finishes the activity, not just this fragment.
            activity?.finish()
        }
        mViewBinding.addButton.onClick {
            // A tap retries the whole permission request, for example after the user denied it the
            // first time.
            scanAndConnect()
        }
    }

    private fun scanAndConnect() {
        requestPermission(RefrigeratorHomeFragment.PERMISSIONS, object : PermissionCallback {
            // The scan starts here only when every requested permission is granted.
            override fun onGranted(permission: MutableList<String>, allGranted: Boolean) {
                // A partial grant does nothing, and the user must tap the add button to try again.
                if (!allGranted) return
                AppLogger.info(TAG, "permission grant, start scan and connect")
                mViewModel.scanAndConnect(true)
            }
        })
    }
}
