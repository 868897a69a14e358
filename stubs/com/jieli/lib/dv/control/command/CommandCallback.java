// Stand-in for the Jieli DV SDK's CommandCallback (not served): a send response that also hears the camera's reply to its command.
package com.jieli.lib.dv.control.command;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface CommandCallback extends SendResponse {
    void onDeviceRespond(NotifyInfo notifyInfo);
}
