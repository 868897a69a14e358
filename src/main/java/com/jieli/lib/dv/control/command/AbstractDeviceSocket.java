/*
 * Base for a device data channel that holds the connection state, the target IP and two listener
 * lists. It fans out connection state changes, received notifications, command errors and send
 * results by posting each callback through ClientContext.post. The constructor starts a
 * SendCmdTask built with a CommandTransmissionImpl that points back to this object. That object's
 * onSendCommand forwards to the subclass's sendData, and its onReceivedCommand ends in
 * dispatchReceivedCommand. Subclasses supply the transport by implementing sendData, disconnect
 * and destroy.
 */
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.command.task.SendCmdTask;
import com.jieli.lib.dv.control.connect.listener.ConnectStateListener;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.Response;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.receiver.listener.NotifyResponse;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.lib.dv.control.utils.Dlog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据通道抽象类
 */
public abstract class AbstractDeviceSocket implements ICommunication {
    /**
     * The Message.what that TcpClientImpl.send sets on a queued outgoing command.
     */
    protected static final int MSG_SEND_CTP_DATA = 100;
    public static final int MSG_RECEIVED_CTP_DATA = 101;
    public static final int MSG_SOCKET_STATE = 258;
    protected String tag = getClass().getSimpleName();
    /**
     * Stays -1 before any connection and is forced back to -1 by TcpClientImpl.destroy.
     * TcpClientImpl treats 0 as connected and 2 as connecting, and it dispatches 1 on disconnect.
     */
    protected int mCurrentConnectionState = -1;
    protected String strTargetIP;
    //监听回调
    protected CopyOnWriteArrayList<OnConnectStateListener> mDeviceConnectStateListeners = new CopyOnWriteArrayList<>();
    protected CopyOnWriteArrayList<OnNotifyListener> mOnNotifyListeners = new CopyOnWriteArrayList<>();
    /**
     * Created by the field initializer, so it already exists when the constructor body hands it to
     * SendCmdTask.
     */
    protected CommandTransmissionImpl commandListener = new CommandTransmissionImpl(this);
    protected final SendCmdTask sendCmdTask;

    public final void setCurrentConnectionState(int state) {
        this.mCurrentConnectionState = state;
    }

    public AbstractDeviceSocket() {
        // The send task starts as soon as any subclass is constructed; TcpClientImpl.destroy stops
        // it.
        sendCmdTask = new SendCmdTask(commandListener);
        sendCmdTask.start();
    }

    /**
     * 分派命令触发异常
     *
     * @param errorInfo 异常信息
     */
    public void dispatchCommandError(ErrorInfo errorInfo) {
        if (mOnNotifyListeners == null) return;
        for (OnNotifyListener listener : mOnNotifyListeners) {
            // One task is posted per listener, and the CommandStateListener check runs inside the
            // task, so other listener types are passed over without notice.
            ClientContext.post(new Runnable() {
                @Override
                public void run() {
                    if (listener instanceof CommandStateListener) {
                        ((CommandStateListener) listener).onError(errorInfo);
                    }
                }
            });

        }
    }

    /**
     * 派发连接状态改变
     *
     * @param state 连接状态
     */
    public void dispatchDeviceConnectState(final int state) {
        // The state is recorded before any callback is posted, so getState reflects it even before
        // listeners run.
        setCurrentConnectionState(state);
        // 只有已连接(0)或正在连接(2)时保留目标IP
        if (state != 0 && state != 2) {
            strTargetIP = null;
        }
        if (mDeviceConnectStateListeners == null) {
            Dlog.w(tag, "OnConnectStateListener is null");
            return;
        }
        for (OnConnectStateListener listener : mDeviceConnectStateListeners) {
            ClientContext.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStateChanged(state);
                    }
                }
            });

        }
    }

    /**
     * 分派接收到的命令
     *
     * @param notify 返回的命令内容
     */
    public void dispatchReceivedCommand(final NotifyInfo notify) {
        if (mOnNotifyListeners == null) {
            return;
        }

        for (OnNotifyListener listener : mOnNotifyListeners) {
            // Every listener receives the same NotifyInfo instance.
            ClientContext.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNotify(notify);
                    }
                }
            });
        }
    }

    /**
     * 销毁硬件链接
     */
    public abstract void destroy();

    /**
     * 断开硬件链接
     */
    public abstract void disconnect();

    /**
     * 分派命令发送的状态
     *
     * @param status 命令状态
     * @param res    Response
     */
    public void dispatchCommandSendState(int status, final SendResponse res) {
        // A null res is allowed: the task is still posted but does nothing.
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    res.onResponse(status);
                }
            }
        });
    }

    /**
     * Reached from CommandTransmissionImpl.onSendCommand with a message built by the subclass's
     * send.
     */
    public abstract void sendData(final Message msg);
}
