/*
 * Response message that carries a MsgObj with a result code, status, sequence number and text;
 * resultCode stays -1 until a caller sets it.
 */
package app.gopro.protocol;

import com.dalterex.libs.transport.model.BaseRspMsg;

import tortenia.com.GPCamLib.MsgObj;

public class GoProCommand extends BaseRspMsg {
    public MsgObj msgObj;
    public int resultCode = -1;
    public int status;
    public int seqNum;
    public String text;
    public GoProCommand() {
    }
    public GoProCommand(int faultNo) {
        super(faultNo);
    }
}
