// Stand-in for the Jieli DV SDK's NotifyInfo (not served): a command or reply that the camera sends,
// with the message of an error reply.
package com.jieli.lib.dv.control.json.bean;

public class NotifyInfo extends CmdInfo {
    private String errorMsg;

    public NotifyInfo() {
    }

    public NotifyInfo(String topic, String operation) {
        super(topic, operation);
    }

    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
