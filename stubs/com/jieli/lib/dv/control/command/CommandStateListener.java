// Stand-in for the Jieli DV SDK's CommandStateListener (not served): a notify listener that also hears command errors.
package com.jieli.lib.dv.control.command;

import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;

public interface CommandStateListener extends OnNotifyListener {
    void onError(ErrorInfo errorInfo);
}
