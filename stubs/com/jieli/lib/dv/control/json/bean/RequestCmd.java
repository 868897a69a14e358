// Stand-in for the Jieli DV SDK's RequestCmd (not served): a "GET" command that the app fills in.
package com.jieli.lib.dv.control.json.bean;

public class RequestCmd extends CmdInfo {
    public RequestCmd() {
        setOperation("GET");
    }
}
