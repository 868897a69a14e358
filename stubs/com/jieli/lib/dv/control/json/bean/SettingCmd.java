// Stand-in for the Jieli DV SDK's SettingCmd (not served): a "PUT" command that the app fills in.
package com.jieli.lib.dv.control.json.bean;

public class SettingCmd extends CmdInfo {
    public SettingCmd() {
        setOperation("PUT");
    }
}
