// Stand-in for the Jieli DV SDK's ICommunication interface (not served): the calls its implementation in the tree offers.
package com.jieli.lib.dv.control.command;

import android.os.Message;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;

public interface ICommunication {
    void close();
    boolean create(String address, int port);
    void destroy();
    void disconnect();
    void registerConnectStateListener(OnConnectStateListener listener);
    void registerNotifyListener(OnNotifyListener listener);
    void send(CmdInfo cmdInfo, SendResponse res);
    void sendData(Message msg);
    void unregisterConnectStateListener(OnConnectStateListener listener);
    void unregisterNotifyListener(OnNotifyListener listener);
    String getAddress();
    int getState();
    boolean isConnected();
    void release();
}
