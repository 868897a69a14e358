package com.dalterex.app.ui.activity;

import com.dalterex.app.databinding.ActivityWechatPublicBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;

/**
 * The app's WeChat public account page (its QR code, from the About page); the confirm button
 * closes it.
 */
public class WechatPublicActivity extends AbsViewBindingActivity<ActivityWechatPublicBinding> {

    @Override
    public void initViews() {
        super.initViews();
        binding.ivBtnConfirm.setOnClickListener(v -> finish());
    }
}
