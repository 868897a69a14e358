/*
 * Connects the send and receive tasks to an AbstractDeviceSocket. Outgoing messages go to its
 * sendData and errors go to dispatchCommandError. Every received NotifyInfo reaches the notify
 * listeners, after any callback cached for its topic has been taken out.
 */
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.utils.ClientContext;

/**
 * 命令发送和接收实现
 */
public class CommandTransmissionImpl implements ICommandTransmission {

    private final AbstractDeviceSocket deviceSocket;

    public CommandTransmissionImpl(AbstractDeviceSocket deviceSocket) {
        this.deviceSocket = deviceSocket;
    }

    @Override
    public void onReceivedCommand(NotifyInfo notify) {
        // A reply that is a BaseCmd is matched by topic against CommandCache. Removing the entry
        // means each cached callback fires at most once, and a second reply on the same topic
        // reaches only the general listeners.
        if (notify instanceof BaseCmd) { //如果是命令收到的回复命令
            CommandCallback callback = CommandCache.getInstance().removeCommand((BaseCmd) notify);
            if (callback != null) {
                ClientContext.post(() -> dispatchCallback(callback, notify));
            }
        }
        // General listeners get every notification, whether or not it matched a cached callback.
        deviceSocket.dispatchReceivedCommand(notify);
    }


    private static void dispatchCallback(CommandCallback callback, NotifyInfo notify) {

            callback.onDeviceRespond(notify);

    }

    @Override
    public void onCommandError(ErrorInfo errorInfo) {
        deviceSocket.dispatchCommandError(errorInfo);
    }


    @Override
    public void onSendCommand(Message msg) {
        //发送消息
        deviceSocket.sendData(msg);
    }


}
