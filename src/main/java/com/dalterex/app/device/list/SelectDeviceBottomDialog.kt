/*
 * Shows a bottom sheet listing two fixed device kinds, a camera and a device of type 5, and passes
 * the tapped entry to the callback it was given. initView attaches the list and the cancel button,
 * and initData fills the adapter from the lazily built tabs and wires up item clicks.
 * DeviceAdapter draws each row. It shows an extra note and a tappable tag on the type-5 row only
 * when the skin module reports the skin function and the type-102 link has both a URL and content.
 */
package com.dalterex.app.device.list

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.app.databinding.DialogBottomSelectDeviceBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.dialogs.BottomFragmentDialog
import app.functional.ValueCallback2
import locator.ServiceLocator
import app.share.ActivityUtils
import app.share.StringUtils
class SelectDeviceBottomDialog(
    activity: BaseActivity,
    private val action: ValueCallback2<DeviceSelectorTab>,
) : BottomFragmentDialog(activity, R.layout.dialog_bottom_select_device) {

    /**
     * Created on first use in initView, so initData later fills this same adapter instance.
     */
    private val adapter: DeviceAdapter by lazy {
        DeviceAdapter()
    }

    class DeviceAdapter :
        BaseQuickAdapter<DeviceSelectorTab, BaseViewHolder>(R.layout.item_connect_device) {

        override fun convert(holder: BaseViewHolder, item: DeviceSelectorTab) {
            val ivTags = holder.getView<View>(R.id.iv_guide)
            val tvDesc = holder.getView<TextView>(R.id.tv_device_desc)
            holder.setImageResource(R.id.iv_device_cover, item.iconResId)
            holder.setText(R.id.tv_device_name, item.title)
            holder.setText(R.id.tv_device_desc, item.subTitle)
            tvDesc.text = item.subTitle
            tvDesc.visibility = if (item.subTitle.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Looked up on every bind. A missing link leaves both strings empty, which fails the
            // check below and hides the tag.
            val skinLink = RspLinks.getLinkByType(102)
            val linkUrl = skinLink?.url ?: ""
            val linkContent = skinLink?.content ?: ""
            val hasSkinFun = ServiceLocator.getInstance().modules.skinModule.hasSkinFunction()
            if (hasSkinFun && item.deviceType == 5 &&
                !StringUtils.isEmpty(linkUrl) && !StringUtils.isEmpty(linkContent)
            ) {
                //car hud
                holder.setText(R.id.tv_notes, item.note)
                ivTags.visibility = View.VISIBLE
                ivTags.setOnClickListener {
                    // Assumes the adapter's context is a BaseActivity; any other context throws here.
                    val activity = context as BaseActivity
                    ActivityUtils.openWebLink(activity, linkContent, linkUrl)
                }
            } else {
                // The note is cleared as well as the tag hidden, because a recycled holder may
                // still carry text from a type-5 row.
                ivTags.visibility = View.GONE
                holder.setText(R.id.tv_notes, "")
            }
        }

    }

    /**
     * Built lazily because getString needs the dialog's context. The deviceType values 0 and 5 are
     * what convert compares against.
     */
    private val tabs: List<DeviceSelectorTab> by lazy {
        listOf(
            DeviceSelectorTab.Builder()
                .iconResId(R.drawable.home_img_camera)
                .title(getString(R.string.main_tab_camera))
                .subTitle(getString(R.string.tips_select_camera_type_hint))
                .deviceType(0)
                .build(),
            DeviceSelectorTab.Builder()
                .iconResId(R.drawable.home_img_edog)
                .title(getString(R.string.title_hud_edgo))
                .subTitle(getString(R.string.tips_select_edgo_type_hint))
                .note(getString(R.string.tips_select_edgo_note))
                .deviceType(5)
                .build()
        )
    }

    override fun initView() {
        val binding = this.binding
        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceList.adapter = adapter
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun initData() {
        adapter.setList(tabs)
        // For example, a tap on the second row gives position 1 and passes the type-5 tab. The
        // sheet is dismissed before the callback runs.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            action.invoke(adapter.data[position])
        }
    }


    /**
     * Binds the already inflated content view on first read, which happens in initView.
     */
    private val bindingLazy: Lazy<DialogBottomSelectDeviceBinding> = lazy {
        DialogBottomSelectDeviceBinding.bind(contentView)
    }

    private val binding get() = bindingLazy.value
}
