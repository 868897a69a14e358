/*
 * Static hub that routes P2P traffic between one PpcsService session and the app's listeners.
 * registerDevice stores credentials, and connectDevice starts the session for a registered device.
 * PpcsService reader threads then pass each packet to handleChannelPacket. Channel 0 carries JSON
 * commands, which are reassembled in recentMessages and parsed on a NamedTask. Channel 1 goes to
 * per-frame ResultCallbacks or to streamBuffers. Channels 2 and 3 each keep a single FrameBuilder,
 * and completed frames go to dataListener. sendCommand sends JSON requests on channel 0 and polls
 * until dispatchCommand matches a type-2 reply by reqid in pendingRequests; all of this state is
 * static and shared between callers and reader threads.
 */
package p2p;

import app.util.FileLogger;
import app.util.NamedTask;
import app.share.StringUtils;

import app.callback2.DataListener;
import app.callback2.DeviceMailboxListener;
import app.callback2.ResultCallback;

import com.dalterex.libs.transport.model.JsonRspBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

import net.welrolor.CmdRequest;
import net.welrolor.CommandType;
import net.welrolor.FrameBuilder;
import net.welrolor.Packet;
import net.welrolor.PacketReader;

public class P2PTransport {

    /**
     * Keyed by frame number; a channel-1 packet whose frame number has an entry here goes to that
     * callback instead of being buffered.
     */
    public static final HashMap<Integer, ResultCallback> streamHandlers = new HashMap<>();
    /**
     * Channel-1 frames with no registered callback, keyed by frame number; an entry is created
     * only by a packet at offset 0.
     */
    public static final HashMap<Integer, FrameBuilder> streamBuffers = new HashMap<>();
    /**
     * Channel-0 messages still being assembled. The oldest entry is dropped whenever there are
     * more than 10, so at most 11 are held at once.
     */
    public static final LinkedList<FrameBuilder> recentMessages = new LinkedList<>();

    // reqid -> request
    public static final HashMap<String, CmdRequest> pendingRequests = new HashMap<>();

    /**
     * Single session shared by every device; connectDevice and disconnectDevice start and stop it.
     */
    public static final PpcsService session = new PpcsService();
    public static DataListener dataListener;
    public static DeviceMailboxListener deviceListener;
    /**
     * Id of the device the session was started for; it is passed to mailbox listeners and reset to
     * null on disconnect.
     */
    public static String connectedDevice;
    /**
     * Frame currently being assembled on channel 2, or null between frames; channel3Buffer does
     * the same for channel 3.
     */
    public static FrameBuilder channel2Buffer;
    public static FrameBuilder channel3Buffer;
    /**
     * Both maps are keyed by device id and filled by registerDevice; connectDevice refuses ids
     * that have no uid entry here.
     */
    public static final HashMap<String, String> deviceUids = new HashMap<>();
    public static final HashMap<String, String> devicePasswords = new HashMap<>();

    // type 0: device request, 1: app request (unsupported), 2: response to an app request
    public static void dispatchCommand(JSONObject payload) {
        int role = payload.optInt("type");
        CommandType type = CommandType.fromLabel(payload.optString("action"));
        JSONObject requestBody = payload.optJSONObject("body");

        // An unknown action is dropped before the role is checked. A reply carrying an
        // unrecognized action therefore never releases its pending request, and that sender waits
        // out its full timeout.
        if (type == null) {
            FileLogger.error("P2PTransport", "_notifyCmdListener notfound action: " + payload);
            return;
        }

        switch (role) {
            case 0:
                if (deviceListener != null) {
                    // The device's body is wrapped in a mailbox CmdRequest, and the listener gets
                    // that request's response body along with connectedDevice and the command
                    // type.
                    CmdRequest request = CmdRequest.createMailbox(type, requestBody);
                    deviceListener.onDeviceMailbox(connectedDevice, type, request.getResponseBody());
                }
                break;

            case 1:
                FileLogger.error("P2PTransport", "_notifyCmdListener APP not host, not support request: " + payload);
                break;

            case 2:
                CmdRequest reqObj;
                // Removing under the lock hands each reply to at most one request. A reply that
                // arrives after sendAndWait has cleaned up finds no entry and is ignored.
                synchronized (pendingRequests) {
                    reqObj = pendingRequests.remove(payload.optString("reqid"));
                }
                if (reqObj != null) {
                    // Records the code and body on the same CmdRequest object the sender holds, so
                    // sendCommand reads them after sendAndWait returns.
                    reqObj.setResponse(true, payload.optInt("code"), requestBody);
                }
                break;

            default:
                FileLogger.error("P2PTransport", "_notifyCmdListener unknown type: " + payload);
                break;
        }
    }

    public static void sendAndWait(CmdRequest requestBody, long waitTimeoutMs) {
        // A reply is awaited only when the request has a reqId and a positive timeout; otherwise
        // it is sent fire-and-forget.
        boolean needReponse = !StringUtils.isEmpty(requestBody.reqId) && waitTimeoutMs > 0;

        try {
            if (needReponse) {
                // The entry is registered before sending, so a fast reply cannot arrive before it
                // is findable.
                synchronized (pendingRequests) {
                    pendingRequests.put(requestBody.reqId, requestBody);
                }
                // Placeholder result until a reply arrives; if none comes in time, -2 is the code
                // that sendCommand reports.
                requestBody.setResponse(false, -2, null);
            }

            // Requests go out on channel 0 in stream mode. The boolean from sendQueue is not
            // checked, so a failed send is treated like an unanswered request.
            session.sendQueue((byte) 0, false, new PacketReader(requestBody.requestJson()));

            if (!needReponse) {
                // Fire-and-forget requests are marked done with code 0 as soon as they are
                // written.
                requestBody.setResponse(true, 0, null);
                return;
            }

            long start = System.currentTimeMillis();
            // Polls every 50 ms. For example, a 3000 ms timeout makes about 60 checks; interrupts
            // are swallowed, so the loop always runs until a reply or the timeout.
            while (System.currentTimeMillis() - start < waitTimeoutMs) {
                if (requestBody.isSucceeded()) {
                    return;
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
            }

        } catch (Throwable e) {
            FileLogger.errorException("P2PTransport", e);

        } finally {
            // Runs after a reply, a timeout or an exception, so entries for finished requests
            // never stay in pendingRequests.
            if (needReponse) {
                synchronized (pendingRequests) {
                    pendingRequests.remove(requestBody.reqId);
                }
            }
        }
    }

    public static void registerDevice(String deviceId, String uid, String password) {
        // Calls without a device id or uid change nothing. Repeated ids overwrite both maps, and
        // the password is stored even when empty or null.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(uid)) {
            // ignored without device id or uid
        } else {
            deviceUids.put(deviceId, uid);
            devicePasswords.put(deviceId, password);
        }
    }

    public static void dispatchMessage(final FrameBuilder frame) {
        // Assembly, JSON parsing and listener calls run on their own task, so the channel-0 reader
        // thread is not held up by them.
        new NamedTask("P2P-message-arrived") {
            @Override
            public void vrun() {
                String payload = null;
                try {
                    payload = new String(frame.assemble());
                    handleCommand(new JSONObject(payload));

                } catch (Throwable e) {
                    // Logged with the frame number and raw text; payload is still null if assembly
                    // itself threw.
                    FileLogger.error("P2PTransport", "messageArrived: topic=" + frame.getFrameNum() + ", payload=" + payload);
                }
            }
        }.start();
    }

    public static void onPacketReceived(Packet packet) {
        if (!packet.isValid()) {
            return;
        }

        ResultCallback callback = streamHandlers.get(packet.frameNum);

        // With no callback, the packet is buffered. A frame whose first seen packet is not at
        // offset 0 gets no buffer, so its packets are dropped until an offset-0 packet starts one.
        if (callback == null) {
            synchronized (streamBuffers) {
                FrameBuilder builder = streamBuffers.get(packet.frameNum);
                if (builder == null) {
                    if (packet.offset == 0) {
                        streamBuffers.put(packet.frameNum, builder = new FrameBuilder(packet));
                    }
                }
                if (builder != null) {
                    builder.addPacket(packet);
                }
            }
        }

        if (callback == null) {
            return;
        }

        // The callback sees the total frame length once, on the offset-0 packet, then every
        // packet, then onFinish after the last one.
        if (packet.offset == 0) {
            callback.onProgress(packet.frameLen);
        }

        callback.onResult(packet);

        if (packet.isLastPacket()) {
            callback.onFinish();
        }
    }

    /**
     * 按分页接收，数据块是分页模式
     */
    public static void handleChannelPacket(byte channelIndex, Packet packet) {
        if (!packet.isValid()) {
            return;
        }

        switch (channelIndex) {
            case 0:
                // Dropping the oldest first bounds the list at 11 partially assembled messages.
                if (recentMessages.size() > 10) {
                    recentMessages.removeFirst();
                }
                boolean needAdd = true;

                Iterator<FrameBuilder> iterator = recentMessages.iterator();
                while (iterator.hasNext()) {
                    FrameBuilder fb = iterator.next();
                    // The first in-flight message whose addPacket accepts the packet takes it, and
                    // the search stops there.
                    if (fb.addPacket(packet)) {
                        needAdd = false;

                        if (fb.isComplete()) {
                            // Removing through the list rather than the iterator is safe only
                            // because the loop breaks right after.
                            recentMessages.remove(fb);
                            dispatchMessage(fb);
                        }
                        break;
                    }
                }

                // A packet that no message accepted starts a new message only at offset 0. A
                // single-packet message is dispatched at once; a stray continuation is dropped.
                if (needAdd && packet.offset == 0) {
                    FrameBuilder builder = new FrameBuilder(packet);
                    if (builder.isComplete()) {
                        dispatchMessage(builder);
                    } else {
                        recentMessages.add(builder);
                    }
                }
                break;

            case 1:
                onPacketReceived(packet);
                break;

            case 2:
                if (channel2Buffer == null) {
                    if (packet.offset == 0) {
                        channel2Buffer = new FrameBuilder(packet);
                    }
                } else {
                    // A packet the current frame rejects ends that frame; it is delivered as
                    // assembled so far, and a new frame starts only if the packet is at offset 0.
                    if (!channel2Buffer.addPacket(packet)) {
                        deliverToChannel(channelIndex, channel2Buffer);
                        channel2Buffer = null;

                        if (packet.offset == 0) {
                            channel2Buffer = new FrameBuilder(packet);
                        }
                    }
                }

                // A frame that becomes complete is delivered and cleared, so the next offset-0
                // packet starts fresh.
                if (channel2Buffer != null && channel2Buffer.isComplete()) {
                    deliverToChannel(channelIndex, channel2Buffer);
                    channel2Buffer = null;
                }
                break;

            case 3:
                if (channel3Buffer == null) {
                    if (packet.offset == 0) {
                        channel3Buffer = new FrameBuilder(packet);
                    }
                } else {
                    if (!channel3Buffer.addPacket(packet)) {
                        deliverToChannel(channelIndex, channel3Buffer);
                        channel3Buffer = null;

                        if (packet.offset == 0) {
                            channel3Buffer = new FrameBuilder(packet);
                        }
                    }
                }

                if (channel3Buffer != null && channel3Buffer.isComplete()) {
                    deliverToChannel(channelIndex, channel3Buffer);
                    channel3Buffer = null;
                }
                break;
        }
    }

    public static void deliverToChannel(byte channelIndex, FrameBuilder frame) {
        FileLogger.verbose("P2PTransport", channelIndex + " = channel, " + frame);
        // Completed channel-2 frames go to onDataReceived and channel-3 frames to onDataSent;
        // frames from other channels are only logged.
        switch (channelIndex) {
            case 2:
                if (dataListener != null) {
                    dataListener.onDataReceived(frame.assemble());
                }
                break;

            case 3:
                if (dataListener != null) {
                    dataListener.onDataSent(frame.assemble());
                }
                break;
        }
    }

    public static void removeDataListener(DataListener listener) {
        // Passing null clears unconditionally. Otherwise the listener is cleared only if it is
        // still the current one, so a replaced listener cannot remove its successor.
        if (listener == null || listener == dataListener) {
            dataListener = null;
        }
    }

    public static JsonRspBase sendCommand(String deviceId, CommandType request, JSONObject body) {
        CmdRequest requestBody;
        // Commands with a positive timeout get a request that awaits a reply; commands with zero
        // or less are sent as mailbox messages with no wait.
        if (request.timeoutMs > 0) {
            requestBody = CmdRequest.newRequest(request, body);
        } else {
            // mailbox do not response
            requestBody = CmdRequest.createMailbox(request, body);
        }

        sendAndWait(requestBody, request.timeoutMs);

        // Built from whatever the request recorded. For example, a timed-out request yields
        // faultNo -2, and a mailbox send yields 0 with no body.
        JsonRspBase result = new JsonRspBase();
        result.faultNo = requestBody.getResponseCode();
        result.json = requestBody.getResponseBody();
        return result;
    }

    public static boolean connectDevice(String deviceId) {
        if (StringUtils.isEmpty(deviceId)
            || !deviceUids.containsKey(deviceId)) {
            return false;

        } else if (deviceId.equals(connectedDevice)) {
            return true;

        } else {
            // Any current session is stopped first. If start then fails, connectedDevice stays
            // null and false is returned.
            disconnectDevice(null);
            if (session.start(deviceUids.get(deviceId), devicePasswords.get(deviceId))) {
                connectedDevice = deviceId;
                return true;
            }
        }

        return false;
    }

    public static void disconnectDevice(String deviceId) {
        // A null id stops whatever session is running; any other id stops it only when it matches
        // the connected device.
        if (deviceId == null || deviceId.equals(connectedDevice)) {
            session.stop();
            connectedDevice = null;
        }
    }

    public static void handleCommand(JSONObject text) {
        dispatchCommand(text);
    }

    public static void setDeviceListener(DeviceMailboxListener listener) {
        deviceListener = listener;
    }

    public static void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public static boolean isConnected() {
        // Reflects the live session state, not connectedDevice.
        return session.isRunning();
    }

    public static void sendData(byte[] data) {
        // Outgoing data uses channel 3 in packet mode; the send result is not returned.
        session.sendQueue((byte) 3, true, new PacketReader(data));
    }

}
