/*
 * Shows the SD card format page: a format button that hands confirmation to the activity, and an
 * error hint with a link button that appear only when a stored resource link has both a url and
 * content. initData parses the links JSON saved in shared preferences, picks the SD card entry and
 * keeps its url and content, which the link button later passes to the product page. setup must
 * run first to supply the activity.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.share.ActivityUtils;
import app.util.JsonUtils;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

public class SettingSDCardFormatFragment extends AbsFragment {
    public TextView goToButton;
    public TextView formatButton;
    public CameraSettingActivity activity;
    /**
     * Stays empty until initData finds a link with non-empty content; while either field is empty,
     * the hint and link button stay hidden.
     */
    public String linkUrl = "";
    public String linkContent = "";
    public TextView errorHint;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup inflateContainer) {
        return inflater.inflate(R.layout.fragment_sd_card_format, inflateContainer, false);
    }

    /**
     * Any view refresh closes this page by going back.
     */
    @Override
    public void updateViews() {
        activity.onBackPressed();
    }

    @Override
    public void initView() {
        goToButton = (TextView) findViewById(R.id.tv_go_to);
        formatButton = (TextView) findViewById(R.id.tv_sdcard_format);
        errorHint = (TextView) findViewById(R.id.tv_sdcard_error_hint);


        activity.setStatusText(getString(R.string.setting_table_name_sdcard_format));
        bindClicks();

    }

    @Override
    public void initData() {
        RspLinks.Link sdCardLink = RspLinks.getSDCardLink
                (JsonUtils.parseJson(RspLinks.class, SharedPrefsUtil.get
                        ("app_res_links_tagstring", "")));
        // The url is copied only together with non-empty content; an empty url still hides the
        // hint and button through the check below.
        if (sdCardLink != null && !TextUtils.isEmpty(sdCardLink.content)) {
            linkUrl = sdCardLink.url;
            linkContent = sdCardLink.content;
        }
        ViewHelper.setVisible(!TextUtils.isEmpty(linkUrl) && !TextUtils
                .isEmpty(linkContent), errorHint, goToButton);

        // The hint text is set even when the hint is hidden.
        errorHint.setText("App检测到存储卡异常或未插卡，建议您\n" +
                "1.检查卡槽\n" +
                "2.格式化卡\n" +
                "3.更换卡\n" +
                "4.前往购买行车记录仪专用卡\n" +
                "温馨提示:您当前连接的记录仪WIFI可能无法访问网络,跳转商城页面后,需要手动切换网络刷新");
    }

    public SettingSDCardFormatFragment setup(CameraSettingActivity act) {
        super.init(act);
        activity = act;
        return this;
    }

    public final void bindClicks() {
        formatButton.setOnClickListener(this::onFormatClick);
        goToButton.setOnClickListener(this::onGoToClick);
    }

    private void onFormatClick(View view) {
        // Confirmation and the format step are left to the activity, which gets null and request
        // code 101.
        activity.showOperationConfirm(null, 101);
    }

    private void onGoToClick(View view) {
        ActivityUtils.openProduct(activity, linkContent, linkUrl);
    }

}
