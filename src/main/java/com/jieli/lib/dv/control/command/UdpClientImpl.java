/*
 * Sends command packets over UDP to one device address and reports connection state to registered
 * listeners. create binds a DatagramSocket on a background thread and starts a ReceiveUdpCmdTask
 * that reads from it. send wraps a CmdInfo and its response into a Message (what 100, cmd info
 * under "extra.cmd.info") and queues it on the inherited sendCmdTask. sendData unpacks a message
 * of that shape, packs it with BaseCmd.packCmdToBinary and sends it to strTargetIP on the same
 * port number the socket is bound to. Callbacks that wait for replies are kept in CommandCache
 * keyed by topic; disconnect empties that cache, and destroy also drops the listener lists and
 * stops the send task.
 */
package com.jieli.lib.dv.control.command;

import android.os.Bundle;
import android.os.Message;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.task.ReceiveUdpCmdTask;
import com.jieli.lib.dv.control.command.task.SendCmdTask;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UDPClient实现类
 */
public class UdpClientImpl extends AbstractDeviceSocket {

    /**
     * Bound to the local port passed to create; it is replaced on every create and set to null by
     * disconnect.
     */
    private DatagramSocket socket;
    private ReceiveUdpCmdTask receiveTask;
    /**
     * Used both as the local bind port and as the destination port; it stays -1 until create's
     * worker thread has run.
     */
    private int port = -1;

    @Override
    public boolean create(String host, int port) {
        Dlog.e(tag, "Create host " + host + ", port " + port);
        // Stops the old receiver first so that the null check inside the thread creates a fresh
        // task for the new socket.
        if (receiveTask != null) {
            receiveTask.stopRunning();
            receiveTask = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                strTargetIP = host;
                UdpClientImpl.this.port = port;
                // Closes any earlier socket so the port can be bound again; a second
                // DatagramSocket on a port still held would throw SocketException.
                if (socket != null){
                    socket.close();
                    socket = null;
                }
                try {
                    socket = new DatagramSocket(UdpClientImpl.this.port);
                    socket.setReuseAddress(true);
                    dispatchDeviceConnectState(0);

                    if (receiveTask == null) {
                        receiveTask = new ReceiveUdpCmdTask(socket, commandListener);
                        receiveTask.start();
                    }
                } catch (SocketException e) {
                    // A bind failure, such as a port already in use, reports state 4 and leaves
                    // socket null, so later sends report -1.
                    dispatchDeviceConnectState(4);
                    e.printStackTrace();
                }
            }
        }).start();
        return true;
    }

    @Override
    public void disconnect() {
        // Closes the socket and stops the receiver, then empties CommandCache so no pending
        // callback carries over into the next connection.
        if (socket != null) {
            socket.close();
            socket = null;
        }
        dispatchDeviceConnectState(1);
        if (receiveTask != null) {
            receiveTask.stopRunning();
            receiveTask = null;
        }
        CommandCache.getInstance().release();
    }

    @Override
    public void destroy() {
        disconnect();
        // Once these lists are null, registerNotifyListener and unregisterNotifyListener do
        // nothing because of their null checks.
        if (mOnNotifyListeners != null) {
            mOnNotifyListeners.clear();
            mOnNotifyListeners = null;
        }
        if (mDeviceConnectStateListeners != null) {
            mDeviceConnectStateListeners.clear();
            mDeviceConnectStateListeners = null;
        }

        if (sendCmdTask != null) sendCmdTask.stopRunning();
    }

    @Override
    public void close() {
        disconnect();
    }

    @Override
    public void release() {
        destroy();
    }

    @Override
    public void registerNotifyListener(OnNotifyListener listener) {
        // Null and duplicate listeners are ignored.
        if (mOnNotifyListeners != null && listener != null && !mOnNotifyListeners.contains(listener)) {
            mOnNotifyListeners.add(listener);
        }
    }

    @Override
    public void unregisterNotifyListener(OnNotifyListener listener) {
        if (listener != null && mOnNotifyListeners != null) {
            mOnNotifyListeners.remove(listener);
        }
    }

    @Override
    public void registerConnectStateListener(OnConnectStateListener listener) {
        if (listener != null && !mDeviceConnectStateListeners.contains(listener)) {
            mDeviceConnectStateListeners.add(listener);
        }
    }

    @Override
    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        if (mDeviceConnectStateListeners != null && listener != null) {
            mDeviceConnectStateListeners.remove(listener);
        }
    }

    @Override
    public void send(CmdInfo cmdInfo, SendResponse response) {
        // If no send task exists, the response gets state -1 at once and nothing is queued.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.cmd.info", cmdInfo);
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.obj = response;
        msg.what = 100;
        if (sendCmdTask != null) {
            sendCmdTask.putCommand(msg);
        } else {
            dispatchCommandSendState(-1, response);
        }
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
        // Only state 0 counts as connected; create dispatches 0 right after the socket is bound.
        return getState() == 0;
    }

    @Override
    public void sendData(Message msg) {
        // Expects the message layout built by send; a message without the cmd info throws
        // NullPointerException.
        Bundle bundle = msg.getData();
        CmdInfo cmdInfo = bundle.getParcelable("extra.cmd.info");
        if (cmdInfo == null) throw new NullPointerException("cmdInfo is null");
        SendResponse response = (SendResponse) msg.obj;
        byte[] data = BaseCmd.packCmdToBinary(cmdInfo);
        if (socket == null) {
            dispatchCommandSendState(-1, response);
        }
        InetAddress server = null;
        try {
            // If the name cannot be resolved, the method reports -1 and leaves server null, which
            // leads to the exception below.
            server = InetAddress.getByName(strTargetIP);
        } catch (UnknownHostException e) {
            dispatchCommandSendState(-1, response);
            e.printStackTrace();
        }

        // Without a resolved address the method throws instead of building a packet.
        if (server == null || port <= 0) {
            if (server == null) throw new IllegalArgumentException("No device IP is specified!");
            if (port < 0) throw new IllegalArgumentException("No device's port is specified:" + port);
        } else {
            DatagramPacket packet = new DatagramPacket(data, data.length, server, port);
            try {
                if (socket != null) {
                    //只有CommandCallback,需要执行等回调
                    if (response instanceof CommandCallback) {
                        CommandCache.getInstance().putCommand(cmdInfo.getTopic(), (CommandCallback) response);
                    }
                    // The callback is registered before the packet is sent, so it is already
                    // cached when the datagram leaves.
                    socket.send(packet);
                    dispatchCommandSendState(1, response);
                } else {
                    dispatchCommandSendState(-1, response);
                }
            } catch (IOException e) {
                // A failed send removes the callback registered above so it is not left waiting in
                // the cache.
                CommandCache.getInstance().removeCommand(cmdInfo.getTopic());
                dispatchCommandSendState(-1, response);
                e.printStackTrace();
            }
        }
    }
}
