/*
 * Shows and controls one refrigerator: on creation it passes the host activity's device name to
 * the view model and, once the location and Bluetooth permissions are granted, asks it to scan and
 * connect. applyViewModel chains the steps after that: a non-null current device triggers
 * requestBind, a true bind result triggers requestQuerySetting, and every refStateLive or
 * loadingState change redraws the whole panel through updateUI. Taps on the panel call view-model
 * methods; the fragment keeps no device state of its own beyond isSeeking, which the seek listener
 * sets and updateUI reads. Polling runs only between onResume and onPause.
 */
package com.dalterex.idev.sdk.refrigerator.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.addCallback
import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import com.github.fragivity.push
import com.dalterex.idev.sdk.base.ui.BaseFragment
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity
import com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorHomeBinding
import com.dalterex.idev.sdk.refrigerator.model.RefrigeratorState
import com.dalterex.base.ui.MyApplication
import qd.gone
import qd.onClick
import qd.visible
import app.permission.policy.PermissionCallback
import app.util.FileLogger as AppLogger
import app.log.ToastHelper
import refrigerator.home.RefrigeratorHomeViewModel
import refrigerator.home.RefrigeratorHomeViewModel.HomeAlert

@Keep
class RefrigeratorHomeFragment :
    BaseFragment<FragmentRefrigeratorHomeBinding, RefrigeratorHomeViewModel>() {

    /**
     * True only while the user's finger is on tempSeekBar; updateUI then leaves the thumb and
     * round progress alone, so a state update arriving mid-drag does not jump the thumb back to
     * the old set point.
     */
    private var isSeeking = false

    /**
     * This is null when the host activity is not a RefrigeratorHomeActivity or was opened for a
     * search. In that case scanAndConnect receives the current device's address, if any.
     */
    private val bssid: String? by lazy {
        (requireActivity() as? RefrigeratorHomeActivity)?.bssid
    }

    /**
     * Read once from the host activity, like bssid; null when the host is not a
     * RefrigeratorHomeActivity.
     */
    private val deviceName: String? by lazy {
        (requireActivity() as? RefrigeratorHomeActivity)?.deviceName
    }

    companion object {
        /**
         * Requested together by scanAndConnect; the scan starts only from the granted callback.
         */
        val PERMISSIONS = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )
    }

    /**
     * Redraws every control from one state snapshot and also re-registers the click and seek
     * listeners, so they always capture the current box selection and temperature range; a null
     * state updates only the title.
     */
    @SuppressLint("SetTextI18n")
    private fun updateUI(refState: RefrigeratorState?) {
        AppLogger.log(TAG, "update UI : $refState")
        val binding = this.mViewBinding
        binding.titleText.text = this.mViewModel.deviceNameForUser
        refState?.run {
            // loadingState doubles as the box selector: true shows the left box, false or null the
            // right. Tapping singleTempLeftText calls showLoading and tapping singleTempRightText
            // calls hideLoading, which flips it.
            val isLeft = mViewModel.loadingState.value == true
            binding.voltageText.text = "$voltage V"
            binding.tempText.text = if (isLeft) leftRealTempText else rightRealTempText
            if (isSingleBox) {
                binding.doubleTempLayout.gone()
            } else {
                binding.doubleTempLayout.visible()
                if (isLeft) {
                    binding.singleTempLeftText.setBackgroundResource(R.drawable.bg_corner_20_primary)
                    binding.singleTempLeftText.setTextColor(
                        binding.singleTempLeftText.resources.getColor(R.color.white)
                    )
                    binding.singleTempLeftText.text =
                        getString(R.string.ref_left_box) + "  $leftRealTempText"
                    binding.singleTempRightText.setBackgroundResource(R.drawable.bg_corner_20_white)
                    binding.singleTempRightText.setTextColor(
                        binding.singleTempRightText.resources.getColor(R.color.ref_color_primary)
                    )
                    binding.singleTempRightText.text =
                        getString(R.string.ref_right_box) + "  $rightRealTempText"
                } else {
                    binding.singleTempLeftText.setBackgroundResource(R.drawable.bg_corner_20_white)
                    binding.singleTempLeftText.setTextColor(
                        binding.singleTempLeftText.resources.getColor(R.color.ref_color_primary)
                    )
                    binding.singleTempLeftText.text =
                        getString(R.string.ref_left_box) + "  $leftRealTempText"
                    binding.singleTempRightText.setBackgroundResource(R.drawable.bg_corner_20_primary)
                    binding.singleTempRightText.setTextColor(
                        binding.singleTempRightText.resources.getColor(R.color.white)
                    )
                    binding.singleTempRightText.text =
                        getString(R.string.ref_right_box) + "  $rightRealTempText"
                }
            }
            MyApplication.getInstance().mainHandler.post {
                // 异步设置
                binding.tempBigText.text = if (isLeft) leftSetTempText else rightSetTempText
            }
            // The listener below also checks power and lock itself, because those can change
            // between redraws while the bar is still enabled.
            binding.tempSeekBar.isEnabled = !mViewModel.isPoweredOff && !mViewModel.isLocked
            binding.seekbarTempLeftText.text = this.minTempStr
            binding.seekbarTempRightText.text = this.maxTempStr
            // The bar counts from zero, so temperatures are offsets from tempRange.first: for a
            // range of (-20, 20) max is 40, and a left set point of 4 gives progress 24.
            binding.tempSeekBar.max = tempRange.second - tempRange.first
            val minTemp = tempRange.first
            if (!isSeeking) {
                binding.tempSeekBar.progress = if (isLeft) leftSetTemp - minTemp else rightSetTemp - minTemp
                binding.roundProgress.progress = binding.tempSeekBar.progress
            }
            binding.roundProgress.maxProgress = binding.tempSeekBar.max
            binding.tempSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (!mViewModel.isPoweredOff && !mViewModel.isLocked) {
                        binding.roundProgress.progress = progress
                        // Shows the temperature the thumb points at (progress 24 with minTemp -20
                        // reads 4) before anything is sent; the view model is updated only when
                        // the drag ends.
                        binding.tempBigText.text = "${minTemp + progress} $unitStr"
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isSeeking = true
                }

                // Sends the chosen temperature once per drag, to the left or right box according
                // to the selection captured when this listener was registered.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    isSeeking = false
                    AppLogger.log(TAG, "onStopTrackingTouch ${seekBar?.progress}")
                    seekBar?.progress?.let {
                        if (isLeft) {
                            mViewModel.updateLeftTemp(minTemp + it)
                        } else {
                            mViewModel.updateRightTemp(minTemp + it)
                        }
                    }
                }
            })
            // Splits the range into quarters for the three dial labels; with max 40 and minTemp
            // -20 they read -10, 0 and 10. The step is truncated, so a max of 10 gives offsets 2,
            // 5 and 7.
            val step: Float = binding.tempSeekBar.max / 4.0f
            binding.tempSmallLeftText.text = "${(step * 1).toInt() + minTemp} $unitStr"
            binding.tempSmallTopText.text = "${(step * 2).toInt() + minTemp} $unitStr"
            binding.tempSmallRightText.text = "${minTemp + (step * 3).toInt()} $unitStr"
            binding.cycleLeftIcon.setImageResource(R.drawable.ic_cycle_nor)
            binding.cycleMiddleIcon.setImageResource(R.drawable.ic_cycle_nor)
            binding.cycleRightIcon.setImageResource(R.drawable.ic_cycle_nor)
            binding.leftMiddleView.setBackgroundColor(resources.getColor(R.color.color_ABA3CF))
            binding.middleRightView.setBackgroundColor(resources.getColor(R.color.color_ABA3CF))
            // Values 0, 1 and 2 select the right, middle and left icon respectively and colour
            // none, one or both connectors; any other value leaves all three icons unselected
            // after the reset above.
            when (batteryProtect) {
                0 -> {
                    binding.cycleRightIcon.setImageResource(R.drawable.ic_cycle_sel)
                    binding.leftMiddleView.setBackgroundColor(resources.getColor(R.color.color_FB8F66))
                    binding.middleRightView.setBackgroundColor(resources.getColor(R.color.color_FB8F66))
                }

                1 -> {
                    binding.cycleMiddleIcon.setImageResource(R.drawable.ic_cycle_sel)
                    binding.leftMiddleView.setBackgroundColor(resources.getColor(R.color.color_FB8F66))
                }

                2 -> {
                    binding.cycleLeftIcon.setImageResource(R.drawable.ic_cycle_sel)
                }
            }
            binding.cycleRightIcon.onClick {
                mViewModel.updateBatteryProtect(0)
            }
            binding.cycleMiddleIcon.onClick {
                mViewModel.updateBatteryProtect(1)
            }
            binding.cycleLeftIcon.onClick {
                mViewModel.updateBatteryProtect(2)
            }
            // powerOn shows ic_power_off on a white background; off shows ic_power_on on the
            // primary background.
            if (powerOn) {
                binding.powerIcon.setBackgroundResource(R.drawable.bg_corner_8_white)
                binding.powerIcon.setImageResource(R.drawable.ic_power_off)
                binding.powerText.text = getString(R.string.power_on)
            } else {
                binding.powerIcon.setBackgroundResource(R.drawable.bg_corner_8_primary)
                binding.powerIcon.setImageResource(R.drawable.ic_power_on)
                binding.powerText.text = getString(R.string.power_off)
            }
            // Only workMode 0 shows the max icon and text; every other value shows eco.
            if (workMode == 0) {
                binding.saveIcon.setBackgroundResource(R.drawable.bg_corner_8_primary)
                binding.saveIcon.setImageResource(R.drawable.ic_save_max)
                binding.saveText.text = getString(R.string.save_power_max)
            } else {
                binding.saveIcon.setBackgroundResource(R.drawable.bg_corner_8_white)
                binding.saveIcon.setImageResource(R.drawable.ic_save_eco)
                binding.saveText.text = getString(R.string.save_power_eco)
            }
            if (lock) {
                binding.lockIcon.setBackgroundResource(R.drawable.bg_corner_8_white)
                binding.lockIcon.setImageResource(R.drawable.ic_unlock)
                binding.lockText.text = getString(R.string.ref_lock)
            } else {
                binding.lockIcon.setBackgroundResource(R.drawable.bg_corner_8_primary)
                binding.lockIcon.setImageResource(R.drawable.ic_lock)
                binding.lockText.text = getString(R.string.ref_lock)
            }
            binding.powerLayout.onClick {
                mViewModel.switchPowerState()
            }
            binding.saveLayout.onClick {
                mViewModel.switchSaveState()
            }
            binding.lockLayout.onClick {
                mViewModel.switchLockState()
            }
            // Disconnecting is refused while powered off or locked, with the same messages as the
            // settings button; otherwise it disconnects and closes the host activity.
            binding.disconnectLayout.onClick {
                if (mViewModel.isPoweredOff) {
                    ToastHelper.showToast(getString(R.string.ref_pls_power_on))
                } else if (mViewModel.isLocked) {
                    ToastHelper.showToast(getString(R.string.ref_pls_unlock))
                } else {
                    mViewModel.disconnectDevice()
                    activity?.finish()
                }
            }
        }
    }

    override fun applyViewModel() {
        super.applyViewModel()
        // Binding is requested each time a non-null device is published; the settings query
        // follows only once boolEventLive reports true.
        mViewModel.curDeviceLive.observe(viewLifecycleOwner) {
            if (it != null) {
                mViewModel.requestBind()
            }
        }
        mViewModel.boolEventLive.observe(viewLifecycleOwner) {
            AppLogger.log(mViewModel.tag, "request bind : $it")
            if (it)  {
                mViewModel.requestQuerySetting()
            }
        }
        mViewModel.refStateLive.observe(viewLifecycleOwner) {
            updateUI(it)
        }
        // The box selection changed but the device state did not, so the panel is redrawn from the
        // last known state.
        mViewModel.loadingState.observe(viewLifecycleOwner) {
            updateUI(mViewModel.refStateLive.value)
        }
        // Only these three alerts produce a toast; any other value is ignored.
        mViewModel.alertLive.observe(viewLifecycleOwner) {
            when (it) {
                HomeAlert.LockedAlert -> {
                    ToastHelper.showToast(getString(R.string.ref_pls_unlock))
                }
                HomeAlert.PowerOffAlert -> {
                    ToastHelper.showToast(getString(R.string.ref_pls_power_on))
                }
                HomeAlert.NoneAlert -> {
                    ToastHelper.showToast(getString(R.string.ref_pls_connect))
                }
                else -> {}
            }
        }
        // The title is recomputed from deviceNameForUser instead of using the emitted value
        // directly.
        mViewModel.deviceNameLive.observe(viewLifecycleOwner) {
            mViewBinding.titleText.text = mViewModel.deviceNameForUser
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once per panel, not each time its view is rebuilt (back from its settings page), so a
        // rename stays. The name has to be set before scanning starts so that
        // getDeviceNameForUser has a value for the title; a device already connected (by the
        // search) is kept rather than connected again.
        mViewModel.setDeviceName(deviceName)
        scanAndConnect(bssid ?: mViewModel.currentDevice?.mac)
    }

    /**
     * Stops polling whenever the fragment leaves the foreground, including while the settings page
     * pushed from here is shown.
     */
    override fun onPause() {
        super.onPause()
        mViewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.startPolling()
    }

    /**
     * Runs each time the view is built; the title is set here too so it appears before the first
     * state arrives.
     */
    override fun setUpView() {
        super.setUpView()
        val binding = this.mViewBinding
        binding.titleText.text = this.mViewModel.deviceNameForUser
        binding.leftIcon.onClick {
            activity?.finish()
        }
        // Opens the settings page only when the device is powered on and unlocked, otherwise it
        // shows the matching toast.
        binding.rightIcon.onClick {
            if (mViewModel.isPoweredOff) {
                ToastHelper.showToast(getString(R.string.ref_pls_power_on))
            } else if (mViewModel.isLocked) {
                ToastHelper.showToast(getString(R.string.ref_pls_unlock))
            } else {
                findNavController().push(RefrigertatorSettingFragment::class)
            }
        }
        // These two taps pick the box shown on the dial; the loadingState change they cause
        // triggers a redraw through applyViewModel.
        binding.singleTempLeftText.onClick {
            mViewModel.showLoading()
        }
        binding.singleTempRightText.onClick {
            mViewModel.hideLoading()
        }
        // Back closes the host activity rather than popping the navigation stack; the callback is
        // tied to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }
    }

    /**
     * A null address is passed through as connectOnly = null.
     */
    private fun scanAndConnect(bssid: String? = null) {
        requestPermission(
            PERMISSIONS,
            object : PermissionCallback {
                override fun onPermissionGranted(permissions: List<String>, neverAsk: Boolean) {
                    AppLogger.log(TAG, "permission grant, start scan and connect")
                    mViewModel.scanAndConnect(connectOnly = bssid)
                }

                // Only the default denial handling runs, so no scan starts and the panel keeps its
                // last content.
                override fun onPermissionDenied(permissions: List<String>, neverAsk: Boolean) {
                    super.onPermissionDenied(permissions, neverAsk)
                }
            }
        )
    }
}
