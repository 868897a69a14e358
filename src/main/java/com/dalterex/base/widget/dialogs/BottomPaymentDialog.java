/*
 * Bottom sheet that shows a SalePacket's price, its name and a no-return notice, and lets the user
 * pick a payment row. The rows shown depend on whether the packet has a googleProductDetail. A tap
 * dismisses the sheet, then reports 0 for rl_wxpay, 1 for rl_alipay or 2 for rl_google_play to the
 * callback.
 */
package com.dalterex.base.widget.dialogs;

import app.share.DensityUtil;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import app.util.ViewHelper;

import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.functional.ValueCallback2;

import app.text.LinkifyHelper;
import app.text.SpanStyle;

public class BottomPaymentDialog extends BottomFragmentDialog {

    public ValueCallback2<Integer> callback;
    public SalePacket packet;
    public TextView priceView, nameView, warnView;

    public BottomPaymentDialog() {
    }

    public BottomPaymentDialog(BaseActivity activity, SalePacket packet, ValueCallback2<Integer> callback) {
        super(activity, R.layout.dialog_bottom_payment_layout);

        this.packet = packet;
        this.callback = callback;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        priceView.setText(formatPrice(packet));
        nameView.setText(packet.getFormattedName());
        warnView.setText(R.string.tips_virtual_not_support_return);
    }

    public final CharSequence formatPrice(SalePacket packet) {
        // When product equals 2, the formatted price is styled through LinkifyHelper with a 15dp
        // text size converted to pixels, together with the currency code.
        if (packet.product == 2) {
            return LinkifyHelper.linkify(
                    packet.getFormattedPrice()
                    , new SpanStyle.Builder().setTextSize(DensityUtil.dp2px(activity2, 15.0F)).build()
                    , packet.getPriceCurrencyCode()
            );
        }

        // Otherwise the raw price follows a fixed prefix character; a price of 6 yields that
        // character followed by 6.
        return "\uFFE5" + packet.price;
    }

    @Override
    public void initView() {
        priceView = findViewById(R.id.tv_price);
        nameView = findViewById(R.id.tv_pkname);
        warnView = findViewById(R.id.tv_pkwarn);
        View wxPayView = findViewById(R.id.rl_wxpay);
        View alipayView = findViewById(R.id.rl_alipay);
        View googlePlayView = findViewById(R.id.rl_google_play);

        wxPayView.setOnClickListener(clickListener);
        alipayView.setOnClickListener(clickListener);
        googlePlayView.setOnClickListener(clickListener);

        // tv_cancel shares the listener but matches none of its branches, so it only dismisses.
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);

        // Exactly one group is visible. Without googleProductDetail, the rl_wxpay and rl_alipay
        // rows show and rl_google_play is hidden; with it, the reverse.
        ViewHelper.setVisible(packet.googleProductDetail == null, wxPayView, alipayView);
        ViewHelper.setVisible(packet.googleProductDetail != null, googlePlayView);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (v.getId() == R.id.rl_wxpay) {
                callback.invoke(0);
            } else if (v.getId() == R.id.rl_alipay) {
                callback.invoke(1);
            } else if (v.getId() == R.id.rl_google_play) {
                callback.invoke(2);
            }
        }
    };
}
