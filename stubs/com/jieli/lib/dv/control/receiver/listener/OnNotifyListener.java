// Stand-in for the Jieli DV SDK's OnNotifyListener (not served): hears the commands that the camera sends.
package com.jieli.lib.dv.control.receiver.listener;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface OnNotifyListener {
    void onNotify(NotifyInfo notifyInfo);
}
