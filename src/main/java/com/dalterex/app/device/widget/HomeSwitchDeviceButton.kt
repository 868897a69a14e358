/*
 * A home-screen button that shows either a default shopping state or the current device, with a
 * dot coloured by its connection state, and hides itself when there is no device. Both public
 * methods write through the same lazily bound layout.
 */
package com.dalterex.app.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalterex.app.R
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.LayoutHomeSwtichDeviceButtonBinding
import com.dalterex.base.widget.BaseCustomView
import app.ui2.ImageLoader2

class HomeSwitchDeviceButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCustomView(context, attrs, defStyle) {

    //UI绑定对象懒加载
    private val bindingLazy: Lazy<LayoutHomeSwtichDeviceButtonBinding> = lazy {
        // Binds to the first child, so it relies on the layout from getLayoutId having been added
        // as that child before either method runs.
        LayoutHomeSwtichDeviceButtonBinding.bind(getChildAt(0))
    }

    fun showDefaultState() {
        visibility = View.VISIBLE
        val binding = this.binding
        binding.vConnectStatusPoint.visibility = View.GONE
        binding.ivSwitchTag.setImageResource(R.drawable.ic_shopping)
        ImageLoader2.loadImage(mContext, R.drawable.home_img_edog, binding.ivNextDevice)
    }


    fun updateDevice(device: Device?, deviceIcon: Any?) {
        // A null device hides the whole button and leaves the inner views as they were.
        visibility = if (device == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (device == null) {
            return
        }

        val binding = this.binding
        binding.vConnectStatusPoint.visibility = View.VISIBLE
        binding.ivSwitchTag.setImageResource(R.drawable.ic_home_switch_device)
        ImageLoader2.loadImage(mContext, deviceIcon, binding.ivNextDevice)
        // A connected device gets the green dot, and anything else gets color_C7CEDD.
        val colorId = if (device.isConnected) {
            R.color.color_green_29a662
        } else {
            R.color.color_C7CEDD
        }
        binding.vConnectStatusPoint.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                colorId
            )
        )
    }


    private val binding get() = bindingLazy.value

    override fun getLayoutId(): Int = R.layout.layout_home_swtich_device_button
    override fun initViews() {

    }


}
