/*
 * Shows QR codes for one device: a locally stored mini-program image when its file exists, plus QR
 * bitmaps generated from the device's IMEI and ICCID. setup must run first to hand over the
 * activity and device. initView then finds the three image views, and initData fills them from
 * device.params.
 */
package com.dalterex.app.ui.activity.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util2.ImageUtils;
import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.io.File;

public class QRCodeFragment extends AbsFragment {
    public CameraSettingActivity settingActivity;
    public ImageView miniProgramQrView;
    public ImageView iccidQrView;
    public ImageView imeiQrView;
    public Device device;

    /**
     * Calls init on the base class, keeps the activity and device for initData, and returns this
     * so it can be chained.
     */
    public QRCodeFragment setup(CameraSettingActivity activity, Device device) {
        super.init(activity);
        this.settingActivity = activity;
        this.device = device;
        return this;
    }

    public void initView() {
        this.miniProgramQrView = (ImageView) this.findViewById(R.id.xiaochengxu_iv);
        this.iccidQrView = (ImageView) this.findViewById(R.id.iccid_iv);
        this.imeiQrView = (ImageView) this.findViewById(R.id.imei_iv);
    }

    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so the returned view is not attached to any container.
        return inflater.inflate(R.layout.setting_fragment_qrcodel_layout, (ViewGroup) null);
    }

    public void initData() {
        boolean isShowMiniProgram = false;
        // Shown only when the path is non-blank and the file exists. A stale path to a deleted
        // file hides the image and its label.
        if (!StringUtils.isBlank(this.device.params.xiaoCHXLocalPath) && (new File(this.device.params.xiaoCHXLocalPath)).exists()) {
            isShowMiniProgram = true;
            Glide.with(this.getContext()).load(this.device.params.xiaoCHXLocalPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this.miniProgramQrView);
        }

        if (!isShowMiniProgram) {
            this.miniProgramQrView.setVisibility(View.GONE);
            this.findViewById(R.id.xiaochengxu_tv).setVisibility(View.GONE);
        }

        // Both codes are generated with identical arguments at 500 by 500 and set directly as
        // bitmaps.
        Bitmap imeiQrBitmap = ImageUtils.createQrCode(this.device.params.imei, 500, 500, "UTF-8", "H", "1", -16777216, -1);
        Bitmap iccidQrBitmap = ImageUtils.createQrCode(this.device.params.iccid, 500, 500, "UTF-8", "H", "1", -16777216, -1);
        this.imeiQrView.setImageBitmap(imeiQrBitmap);
        this.iccidQrView.setImageBitmap(iccidQrBitmap);
    }

}
