/*
 * Shows a promotional image whose size comes from the screen's shorter side and a JSON config, and
 * routes a tap to closing or to opening a link. newInstance stores the Link in the fragment's
 * arguments, and readBundle reads it back from the bundle it is given. initView finds the image
 * view. initData then parses link.content, sizes and loads the image, and installs the touch
 * handler. onStart makes the window background transparent and turns off cancelling by back press
 * and by outside touches, so the image's touch handler is the way to close it.
 */
package com.dalterex.app.ui.widget.dialogs;

import app.nav.WebRouter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.JsonUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.skin.model.DialogConfigParameter;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.widget.dialogs.AbsDialogFragment;

import app.ui2.ImageLoader2;

import app.share.DensityUtil;
import app.share.ActivityUtils;

import app.navigation3.MainTabs;

public class CommonActivityDialog extends AbsDialogFragment {
    public static final String LINK_RES = "LINK_RES";
    public ImageView coverView;
    public RspLinks.Link link;

    /**
     * Creates the dialog and puts the link into its arguments under LINK_RES.
     */
    public static CommonActivityDialog newInstance(RspLinks.Link link) {
        CommonActivityDialog dlg = new CommonActivityDialog();
        Bundle bd = new Bundle();
        bd.putSerializable(LINK_RES, link);
        dlg.setArguments(bd);
        return dlg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_activity;
    }

    @Override
    public void readBundle(@Nullable Bundle savedInstanceState) {
        // link stays null when the bundle is null, and initData reads link.content, so a bundle
        // holding LINK_RES must reach this method before initData runs.
        if (savedInstanceState != null){
            link = (RspLinks.Link)savedInstanceState.getSerializable(LINK_RES);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        DialogConfigParameter cfg = JsonUtils
                .parseJson(DialogConfigParameter.class, link.content);
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(getContext());
        // Both sides scale from the shorter screen edge. For example, a 1080x2340 screen with w
        // 0.8 and h 1.2 gives an 864x1296 image; without a config the image is a 1080 square.
        int shortSize = Math.min(dm.widthPixels, dm.heightPixels);
        int imgWidth = shortSize, imgHeight = shortSize;
        if (cfg != null){
            imgWidth = (int)(shortSize * cfg.w);
            imgHeight = (int)(shortSize * cfg.h);
        }
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        lp.width = imgWidth; lp.height = imgHeight;
        coverView.setLayoutParams(lp);
        ImageLoader2.loadCachedImage(context, link.cover, coverView);

        // Returns true for every event, so the image keeps the whole gesture, but only ACTION_UP
        // acts on it.
        coverView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP){
                if (cfg == null){
                    dismiss();
                    return true;
                }
                // The close region is tested before any link is opened; isTouch gets the same
                // shortSize base that sized the image.
                if (cfg.close != null && cfg.close.isTouch(shortSize, event)){
                    dismiss();
                    return true;
                }
                DialogConfigParameter cfg2 = cfg;
                // The dialog is dismissed before openLink runs.
                dismiss();
                openLink(link, cfg2);
            }
            return true;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        coverView = view.findViewById(R.id.iv_activity_cover);
    }

    /**
     * Picks a destination from cfg.openas; unknown values do nothing. cfg must be non-null, which
     * the touch handler checks before calling.
     */
    public final void openLink(RspLinks.Link link, DialogConfigParameter cfg) {
        switch (cfg.openas) {
            case 1001: // H5页面
              WebRouter.openCommonWeb(context, link.url, "");
                break;
            // Values 1002, 1003 and 1004 are all handled by ActivityUtils.openUrl.
            case 1002:
            case 1003:
            case 1004:
                ActivityUtils.openUrl(context, link.url);
                break;
            // This value opens the membership screen through MainTabs.openVipMembership instead of
            // using link.url.
            case 101:
                MainTabs.openVipMembership(context);
                break;
            default:
                break;
        }
    }
}
