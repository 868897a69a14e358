/*
 * Bottom sheet that offers recovery choices after a connection error. Each tapped row first
 * dismisses the sheet, then either reports one of the GOTO codes to the Converter listener or
 * opens the help page. initView binds the rows. initData runs after it and shows or hides the
 * another-device row depending on whether device was assigned before the view was created.
 */
package com.dalterex.base.widget.dialogs;

import app.nav.WebRouter;

import android.view.View;
import android.widget.TextView;

import app.util.Converter;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.share.StringUtils;
import app.util2.TextUtils2;

public class BottomConnectHelpDialog extends BottomFragmentDialog {

    public static final int GOTO_WIFI_LIST = 0;
    public static final int GOTO_ANOTHER_DEVICE = 1;
    public static final int GOTO_ADD_NEW_DEVICE = 2;

    public Converter listener;
    public TextView anotherDeviceView;

    public Device device;

    public BottomConnectHelpDialog(){

    }
    public BottomConnectHelpDialog(BaseActivity activity, Converter listener) {
        super(activity, R.layout.dialog_bottom_connect_error_layout);
        this.listener = listener;
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissal comes first for every click. tv_cancel matches no branch, so it only
            // dismisses.
            dismiss();
            int id = v.getId();
            if (id == R.id.tv_wifi) {
                listener.convert(GOTO_WIFI_LIST);
            } else if (id == R.id.tv_another_dev) {
                listener.convert(GOTO_ANOTHER_DEVICE);
            } else if (id == R.id.tv_add_new_dev) {
                listener.convert(GOTO_ADD_NEW_DEVICE);
            } else if(id == R.id.tv_cause) {
                // The help link and its title both come from string resources; activity2 is the
                // activity given to the constructor.
                WebRouter.openCommonWeb(activity2, getString(R.string.link_help), getString(R.string.lable_me_help));
            }
        }
    };

    @Override
    public void initData() {
        if (device != null) {
            anotherDeviceView.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_another_dev_line).setVisibility(View.VISIBLE);

            // The device name is passed through TextUtils2.ellipsize with a limit of 22 before it
            // is formatted into the label.
            anotherDeviceView.setText(String.format(getString(R.string.dlg_connect_another_wifi), TextUtils2.ellipsize(device.deviceName, 22)));
        } else {
            anotherDeviceView.setVisibility(View.GONE);
            findViewById(R.id.tv_another_dev_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        anotherDeviceView = findViewById(R.id.tv_another_dev);
        anotherDeviceView.setOnClickListener(clickListener);

        findViewById(R.id.tv_add_new_dev).setOnClickListener(clickListener);
        findViewById(R.id.tv_wifi).setOnClickListener(clickListener);
        findViewById(R.id.tv_cause).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        // tv_cause is made visible here only when the link_help string is non-blank; otherwise it
        // keeps the visibility set in the layout.
        if(!StringUtils.isBlank(getString(R.string.link_help))) {
            findViewById(R.id.tv_cause).setVisibility(View.VISIBLE);
        }
    }

}
