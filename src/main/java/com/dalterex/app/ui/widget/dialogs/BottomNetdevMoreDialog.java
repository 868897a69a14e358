/*
 * Offers a bottom menu of actions for one cloud device: fence list, sharing, push settings and
 * cancel. initView routes all four buttons to one shared click listener. initData chooses the
 * share row's label from the current user's relation to the device, or hides the row when the user
 * is neither owner nor share user. Each click first dismisses the sheet and then opens the
 * matching activity, handing the device over through IntentObjectHolder. A share user's tap on the
 * share row instead asks for confirmation and leaves the share in a NamedTask.
 */
package com.dalterex.app.ui.widget.dialogs;

import app.toast.ToastUtil;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.NamedTask;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.netdev.NetdevFenceListActivity;
import com.dalterex.app.ui.activity.netdev.NetdevShareActivity;
import com.dalterex.app.ui.activity.netdev.NetdevWechatPushActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

import app.ui2.DialogFactory;

import app.util2.IntentObjectHolder;

import dialog.BaseDialog2;

public class BottomNetdevMoreDialog extends BottomFragmentDialog {
    public static final int GOTO_WIFI_LIST = 0;
    public static final int GOTO_ANOTHER_DEVICE = 1;
    public static final int GOTO_ADD_NEW_DEVICE = 2;

    public DeviceCloud device;
    public TextView bindActionView;

    public BottomNetdevMoreDialog() {}

    public BottomNetdevMoreDialog(BaseActivity activity, DeviceCloud device) {
        super(activity, R.layout.dialog_bottom_netdev_more);
        this.device = device;
    }

    /**
     * Every tap dismisses the sheet first. tv_cancel has no branch of its own, so cancelling only
     * dismisses.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            int id = view.getId();
            if (id == R.id.btn_camera_fence) {
                Intent intent = new Intent(activity2, NetdevFenceListActivity.class);
                // The device object travels to the next screen through IntentObjectHolder instead
                // of intent extras.
                IntentObjectHolder.putObjectInIntent(intent, device);
                activity2.startActivity(intent);

            } else if (id == R.id.btn_camera_share) {
                //分享设备给用户
                //判断是否是管理员
                if (device.isBindMyslef()) {
                    // The owner manages sharing. Anyone else who reaches this branch is offered to
                    // leave the share; because initData hides this row from users who are neither
                    // owner nor share user, that means a share user.
                    Intent intent = new Intent(activity2, NetdevShareActivity.class);
                    IntentObjectHolder.putObjectInIntent(intent, device);
                    activity2.startActivity(intent);
                } else {
                    showExitShareDialog();
                }
            } else if (id == R.id.btn_wechat_push) {
                // The push button opens its activity with the same device handed over through
                // IntentObjectHolder.
                Intent intent = new Intent(activity2, NetdevWechatPushActivity.class);
                IntentObjectHolder.putObjectInIntent(intent, device);
                activity2.startActivity(intent);
            }
        }
    };

    /**
     * Confirms leaving a shared device. The confirm button closes the dialog and then runs the
     * removal in a NamedTask, outside the click handler.
     */
    public final void showExitShareDialog() {
        BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(getContext(),
                getString(R.string.devnet_msg_exit_share), "dlg_confirm_exit_share");
        dlg.setSecondButtonText(activity2.getString(R.string.comm_btn_confirm));
        dlg.setSecondButtonListener(v -> {
            dlg.dismiss();

            new NamedTask("dlg_confirm_exit_share") {
                @Override
                public void vrun() {
                    boolean exitFailed = false;
                    NetdevService netOperate = DalterexSDK.getModule(NetdevService.class);
                    // When the service finds no share record, no server delete is tried:
                    // exitFailed stays false and exitShareUser is still called with a null share.
                    DevShare share = netOperate.getShareWhithMe(device.uuid);
                    if (share != null) {
                        exitFailed = !netOperate.clouddevNao.shareDelete(share);
                    }

                    // A failed server delete shows a network error toast and skips exitShareUser,
                    // so the local exit happens only after the server delete succeeds or when
                    // there is no record.
                    if (exitFailed) {
                        ToastUtil.showLong(R.string.comm_network_err);
                        return;
                    }
                    netOperate.exitShareUser(device.uuid, share);
                }
            }.start();
        });
        dlg.show();
    }

    @Override
    public void initView() {
        bindActionView = (TextView) findViewById(R.id.tv_bind_action);
        findViewById(R.id.btn_camera_fence).setOnClickListener(clickListener);
        findViewById(R.id.btn_camera_share).setOnClickListener(clickListener);
        findViewById(R.id.btn_wechat_push).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // The owner sees the share title, a share user sees the leave-share text, and anyone else
        // loses the share row entirely.
        if (device.isBindMyslef()) {
            bindActionView.setText(R.string.devnet_share_title);
        } else if (device.isShareUser()) {
            bindActionView.setText(R.string.devnet_share_exit);
        } else {
            findViewById(R.id.btn_camera_share).setVisibility(View.GONE);
        }
    }
}
