// Stand-in for the Jieli DV SDK's IMessageHandler interface (not served): the calls its implementation in the tree offers.
package com.jieli.lib.dv.control.command;

import android.os.Message;

public interface IMessageHandler {
    void close();
    void putQueue(Message message);
    void create();
    void setOnHandleListener(OnHandleListener listener);
}
