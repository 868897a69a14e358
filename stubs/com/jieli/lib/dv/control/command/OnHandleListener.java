// Stand-in for the Jieli DV SDK's OnHandleListener (not served): handles the messages of a MessageQueue.
package com.jieli.lib.dv.control.command;

import android.os.Message;

public interface OnHandleListener {
    void onHandle(Message message);
}
