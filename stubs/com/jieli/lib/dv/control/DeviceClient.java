// Stand-in for the Jieli DV SDK's DeviceClient (not served): the app's client of a camera's CTP
// command channel. It hands on to the channel classes that the tree holds (TcpClientImpl, or
// UdpClientImpl for mode 1) and sends the tree's playback commands for the playback calls.
package com.jieli.lib.dv.control;

import android.content.Context;

import com.jieli.lib.dv.control.command.AbstractDeviceSocket;
import com.jieli.lib.dv.control.command.TcpClientImpl;
import com.jieli.lib.dv.control.command.UdpClientImpl;
import com.jieli.lib.dv.control.command.cmd.PlaybackStreamControlCmd;
import com.jieli.lib.dv.control.command.cmd.PlaybackStreamOpenCmd;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;

public class DeviceClient {
    private final AbstractDeviceSocket channel;

    public DeviceClient(Context context, int mode) {
        channel = mode == 1 ? new UdpClientImpl() : new TcpClientImpl();
    }

    public boolean create(String address, int port) {
        return channel.create(address, port);
    }

    public boolean isConnected() {
        return channel.isConnected();
    }

    public String getAddress() {
        return channel.getAddress();
    }

    public void registerNotifyListener(OnNotifyListener listener) {
        channel.registerNotifyListener(listener);
    }

    public void unregisterNotifyListener(OnNotifyListener listener) {
        channel.unregisterNotifyListener(listener);
    }

    public void registerConnectStateListener(OnConnectStateListener listener) {
        channel.registerConnectStateListener(listener);
    }

    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        channel.unregisterConnectStateListener(listener);
    }

    public void tryToGet(RequestCmd cmd, SendResponse response) {
        channel.send(cmd, response);
    }

    public void tryToPut(SettingCmd cmd, SendResponse response) {
        channel.send(cmd, response);
    }

    public void tryToStartPlayback(String path, int offset, SendResponse response) {
        PlaybackStreamOpenCmd cmd = new PlaybackStreamOpenCmd();
        cmd.setPath(path);
        cmd.setOffset(offset);
        channel.send(cmd, response);
    }

    public void tryToChangePlaybackState(int action, SendResponse response) {
        PlaybackStreamControlCmd cmd = new PlaybackStreamControlCmd();
        cmd.setAction(action);
        channel.send(cmd, response);
    }

    public void release() {
        channel.release();
    }
}
