/*
 * Response object carrying a device notification, an empty message, errorCode -1 until set, and a
 * sequence number.
 */
package app.command2;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class NotifyResult extends BaseRspMsg {

    public NotifyInfo notifyInfo;
    public String message = "";
    public int errorCode = -1;
    public int seq;
}
