/*
 * While the page is resumed with a device network bound, it calls switchToPriorityNetwork(false)
 * and records this in switchedToPriority. A back press or onDestroy later calls
 * switchToPriorityNetwork(true) once and clears the flag.
 */
package com.dalterex.base.ui.activity;

import android.os.Bundle;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;

/**
 * 进入界面时若绑定了设备网络则暂停切换到优先网络，返回时恢复
 */
public class InternetActivity extends AbsActionbarActivity {
    public boolean switchedToPriority = false;
    public NetworkMgr networkMgr;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The switch is undone only if this page made it, and clearing the flag keeps onDestroy
        // from repeating it after back.
        if (networkMgr != null && switchedToPriority) {
            networkMgr.switchToPriorityNetwork(true);
            switchedToPriority = false;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the PhoneService module; onResume calls it without a null check.
        networkMgr = DalterexSDK.getModule(PhoneService.class).netMgr;

    }

    @Override
    public void onResume() {
        super.onResume();
        // 仅在绑定了设备网络时处理
        if (networkMgr.isBindDevNetwork()) {
            // Called on every resume while a device network is bound.
            networkMgr.switchToPriorityNetwork(false);
            switchedToPriority = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkMgr != null && switchedToPriority) {
            networkMgr.switchToPriorityNetwork(true);
            switchedToPriority = false;
        }
    }
}
