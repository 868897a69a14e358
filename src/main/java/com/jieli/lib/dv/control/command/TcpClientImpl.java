/*
 * TCP transport for device commands. create records the IP and starts a background thread that
 * opens the socket, keeps its output stream, starts a ReceiveTcpCmdTask feeding commandListener,
 * then dispatches state 0. send only accepts commands in state 0; it queues a Message carrying the
 * CmdInfo and SendResponse on sendCmdTask, whose commandListener forwards it to sendData. sendData
 * packs the command and writes the bytes. disconnect closes the stream and socket, dispatches
 * state 1, stops receiving and clears CommandCache. destroy also clears the listeners and stops
 * the send task.
 */
package com.jieli.lib.dv.control.command;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.task.ReceiveTcpCmdTask;
import com.jieli.lib.dv.control.command.task.SendCmdTask;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TCP客户端
 */
public class TcpClientImpl extends AbstractDeviceSocket {
    /**
     * Counts consecutive write failures for the message being sent; it goes back to 0 after a
     * successful write or when it reaches 3.
     */
    private int retryCount = 0;
    /**
     * Cleared by disconnect. The connect thread checks it at the start, on every retry and right
     * after a socket opens, so a disconnect during connecting stops the loop.
     */
    private volatile boolean connecting = false;
    /**
     * Written by the connect thread and read by sendData; null means there is nothing to write to.
     */
    private volatile OutputStream mOutputStream = null;
    private Socket socket;
    private ReceiveTcpCmdTask receiveTask;


    @Override
    public void close() {
        Dlog.w(tag, "close:" + getState());
        disconnect();
    }


    @Override
    public boolean create(String address, int port) {
        // Stored even when connectToDevice refuses because a connect is already running.
        strTargetIP = address;
        return connectToDevice(address, port);
    }

    @Override
    public void destroy() {
        Dlog.i(tag, "destroy");
        disconnect();
        // Forced to -1 without notifying anyone, after disconnect has already posted state 1 to
        // the listeners.
        setCurrentConnectionState(-1);
        if (mDeviceConnectStateListeners != null) {
            mDeviceConnectStateListeners.clear();
        }
        if (mOnNotifyListeners != null) {
            mOnNotifyListeners.clear();
        }
        if (sendCmdTask != null) {
            sendCmdTask.stopRunning();
        }

    }

    @Override
    public void disconnect() {
        connecting = false;
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != socket) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mOutputStream = null;
                socket = null;
            }
        }
        // Dispatched even when nothing was open, and this also clears strTargetIP.
        dispatchDeviceConnectState(1);
        if (receiveTask != null) {
            receiveTask.stopRunning();
            receiveTask = null;
        }
        // Cached reply callbacks are dropped without being called.
        CommandCache.getInstance().release();
    }

    @Override
    public void registerConnectStateListener(final OnConnectStateListener listener) {
        if (mDeviceConnectStateListeners != null && listener != null) {
            // The contains check keeps a listener from being added twice and so from getting each
            // event twice.
            if (!mDeviceConnectStateListeners.contains(listener)) {
                mDeviceConnectStateListeners.add(listener);
            }
        }
    }

    @Override
    public void registerNotifyListener(OnNotifyListener listener) {
        if (mOnNotifyListeners != null && listener != null) {
            if (!mOnNotifyListeners.contains(listener)) {
                mOnNotifyListeners.add(listener);
            }
        }
    }

    @Override
    public void send(CmdInfo cmdInfo, SendResponse res) {
        if (cmdInfo == null) {
            dispatchCommandSendState(-1, res);
            Dlog.w(tag, "cmdInfo is null");
            return;
        }

        // Only state 0 accepts commands; in any other state the response gets -1 at once.
        if (getState() != 0) {
            dispatchCommandSendState(-1, res);
            Dlog.w(tag, "Not connected:" + getState());
            return;
        }
        // The CmdInfo travels in the Bundle under "extra.cmd.info" and the SendResponse in
        // msg.obj, which is where sendData reads them back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.cmd.info", cmdInfo);
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.obj = res;
        msg.what = MSG_SEND_CTP_DATA;
        if (sendCmdTask != null) {
            sendCmdTask.putCommand(msg);
        } else {
            dispatchCommandSendState(-1, res);
        }
    }

    /**
     * 发送真实的消息
     */
    @Override
    public synchronized void sendData(Message msg) {
        // Synchronized, so writes from different callers don't interleave and only one caller
        // updates retryCount at a time.
        SendResponse response = (SendResponse) msg.obj;
        CmdInfo mCurrentSendCommand = msg.getData().getParcelable("extra.cmd.info");
        if (null == mCurrentSendCommand) {
            // 资源指向异常
            throw new NullPointerException("cmdInfo is null");
        }
        // Each retry through the recursive call packs the command again from the same message.
        byte[] data = BaseCmd.packCmdToBinary(mCurrentSendCommand);
        try {
            if (null != mOutputStream) {
                // Status 1 means the bytes were written, not that the device replied; the callback
                // is cached before the write so that a quick reply can find it.
                if (response instanceof CommandCallback) {
                    CommandCache.getInstance().putCommand(mCurrentSendCommand.getTopic(), (CommandCallback) response);
                }
                mOutputStream.write(data, 0, data.length);
                dispatchCommandSendState(1, response);
                retryCount = 0;
            } else {
                // Without a stream the message is dropped: no callback is cached and the response
                // gets no status.
                Dlog.w(tag, "OutputStream is null");
            }
        } catch (IOException e) {
            // The cached callback is removed so that a later reply on this topic cannot fire it
            // after -1 was reported.
            CommandCache.getInstance().removeCommand(mCurrentSendCommand.getTopic());
            dispatchCommandSendState(-1, response);
            // Example: the first IOException sets the count to 1 and resends, and the second sets
            // it to 2 and resends. The third reaches 3, resets the count to 0 and dispatches state
            // 4. Each failure also reports -1 to the response.
            if (++retryCount >= 3) {
                retryCount = 0;
                Dlog.e(tag, "Send Error :retryNum=" + retryCount);
                dispatchDeviceConnectState(4);
            } else {
                sendData(msg);
            }
        }
    }

    @Override
    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        if (mDeviceConnectStateListeners != null && listener != null) {
            mDeviceConnectStateListeners.remove(listener);
        }
    }

    @Override
    public void unregisterNotifyListener(OnNotifyListener listener) {
        if (mOnNotifyListeners != null && listener != null) {
            mOnNotifyListeners.remove(listener);
        }
    }

    /**
     * 连接到设备
     *
     * @param address 设备指定IP
     * @param port    端口
     * @return 命令执行状态，true:执行，false:正在连接中
     */
    private boolean connectToDevice(final String address, final int port) {
        // Only state 2 refuses a new connect; every other state, including 0, goes ahead.
        if (getState() == 2) {
            Dlog.w(tag, "It is connecting ...");
            return false;
        }

        // Any earlier receiver is stopped, so that the new socket gets its own.
        if (null != receiveTask) {
            receiveTask.stopRunning();
            receiveTask = null;
        }
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // State 2 is dispatched from the new thread, so getState may still show the old
                // state just after create returns.
                dispatchDeviceConnectState(2);
                if (!connecting) {
                    dispatchDeviceConnectState(1);
                    return;
                }

                // Example: failures 1 to 4 each sleep 1 s and retry. The fifth failure dispatches
                // state 3 and ends the thread, so giving up takes about four seconds plus the time
                // of each attempt.
                int errTimes = 0;
                while (connecting) {
                    try {
                        Socket opened = new Socket(address, port);
                        // If a disconnect arrived while the socket was opening, the new socket is
                        // closed and never stored.
                        if (!connecting) {
                            opened.close();
                            return;
                        }
                        socket = opened;
                    } catch (IOException e1) {
                        errTimes++;
                        socket = null;
                        if (errTimes >= 5) {
                            /* 如果尝试连接5次了，就给提示 */
                            dispatchDeviceConnectState(3);
                            Dlog.w(tag, "ERROR_CONNECTION_EXCEPTION\uff1a tryToConnect " + errTimes);
                            return;
                        }
                    }
                    if (null == socket) {
                        // 连接错误，尝试1s后进行一次重连
                        SystemClock.sleep(1000);
                        continue;
                    }
                    try {
                        mOutputStream = socket.getOutputStream();
                    } catch (IOException e1) {
                        Dlog.w(tag, "getOutputStream exception\uff1a 4");
                        dispatchDeviceConnectState(4);
                    }
                    if (null == mOutputStream) {
                        Dlog.w(tag, "ERROR_CONNECTION_EXCEPTION\uff1a mOutputStream is null");
                        dispatchDeviceConnectState(4);
                    } else {
                        // 连接成功，启动数据接收
                        startReceiveTask();
                        // 连接成功，准备发送数据
                        dispatchDeviceConnectState(0);
                    }
                    // The loop ends after the first socket that opens, whether or not its stream
                    // was usable; only failures to open are retried.
                    break;
                }
            }
        }).start();
        return true;
    }

    private void startReceiveTask() {
        // Uses the socket field that the connect thread has just set.
        receiveTask = new ReceiveTcpCmdTask(socket, commandListener);
        receiveTask.start();
    }


    @Override
    public String getAddress() {
        return strTargetIP;
    }


    @Override
    public int getState() {
        return mCurrentConnectionState;
    }


    @Override
    public boolean isConnected() {
        return getState() == 0;
    }


    @Override
    public void release() {
        // release does the same work as destroy.
        destroy();
    }
}
