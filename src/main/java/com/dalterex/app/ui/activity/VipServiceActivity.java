package com.dalterex.app.ui.activity;

import android.text.TextUtils;

import com.dalterex.app.databinding.ActivityAppVipServiceBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;

import app.share.ActivityUtils;
import app.share.StringUtils;

/**
 * The VIP service page of the Me tab (activity_app_vip_service): a tap on the VIP mail row writes
 * a mail to the address it shows.
 */
public class VipServiceActivity extends AbsViewBindingActivity<ActivityAppVipServiceBinding> {

    @Override
    public void initViews() {
        super.initViews();
        binding.vipEmail.setOnClickListener(v -> {
            String email = binding.vipEmail.getText().toString().trim();
            if (!TextUtils.isEmpty(email) && StringUtils.isValidEmail(email)) {
                ActivityUtils.sendEmail(this, email);
            }
        });
    }
}
