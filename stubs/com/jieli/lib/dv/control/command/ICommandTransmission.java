// Stand-in for the Jieli DV SDK's ICommandTransmission interface (not served): the calls its implementation in the tree offers.
package com.jieli.lib.dv.control.command;

import android.os.Message;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.model.ErrorInfo;

public interface ICommandTransmission {
    void onReceivedCommand(NotifyInfo notify);
    void onCommandError(ErrorInfo errorInfo);
    void onSendCommand(Message msg);
}
