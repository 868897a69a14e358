/*
 * Loads the account's WeChat push binding token on a background task and shows it in bindCodeView;
 * onActionCopy copies the same token to the clipboard.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.async.AsyncTask2;
import app.ui2.SystemViewUtils;
import app.share.StringUtils;
import app.util2.IntentObjectHolder;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.WechatPushStatus;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.base.ui.activity.InternetActivity;

/*
 * 设备绑定微信公众号-页面
 */
public class NetdevWechatPushActivity extends InternetActivity {
    public static final String TAG = "NetdevWechatPushActivity";

    public MsgerService msgerService;
    /**
     * Written on the background thread and read by onPostExecute and onActionCopy; it stays null
     * until loading finishes.
     */
    public WechatPushStatus pushStatus;

    public TextView bindCodeView;
    public TextView bindCopyView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_wechat_push);
        //init Vars
        IntentObjectHolder.takeObject(this);
        msgerService = DalterexSDK.getModule(MsgerService.class);

        initViews();
        loadPushStatus();
    }

	public final void initViews() {
        bindCodeView = findViewById(R.id.tv_bind_code);
        bindCopyView = findViewById(R.id.tv_bind_copy);
    }

    public final void loadPushStatus() {
        new AsyncTask2<Object, Object>() {

            @Override
            public Object doInBackground(Object params) {
                // Runs off the UI thread.
                pushStatus = msgerService.messageNao.getWechatPushStatus();
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // A missing status and a blank token are treated alike: the error text is shown
                // and the code view keeps its layout text.
                if (pushStatus == null || StringUtils.isBlank(pushStatus.token)) {
                    showInfo(R.string.comm_network_err);
                } else {
                    bindCodeView.setText(pushStatus.token);
                }
            }
        }.execute();
    }

    public void onActionCopy(View view) {
        // Tapping copy before loading finishes, or after it failed, gives the same network error
        // instead of copying.
        if (pushStatus == null || StringUtils.isBlank(pushStatus.token)) {
            showInfo(R.string.comm_network_err);
        } else {
            SystemViewUtils.copyToClipboard(this, pushStatus.token);
        }
    }
}
