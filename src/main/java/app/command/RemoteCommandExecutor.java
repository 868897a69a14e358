/*
 * Sends one API command to a device and returns its BaseRspMsg. executeWithHandler filters out
 * unsupported NVT commands, picks a handler through CommandRouter, throttles, calls sendRequest,
 * then passes the response to the handler's onResponse. sendRequest builds the URL, method and
 * payload with the handler and makes the transport request, serialising it under a shared lock for
 * sessions without concurrent support. callLock and lastCallTime are static and shared by all
 * callers. Failures come back as responses with faultNo set rather than as exceptions.
 */
package app.command;

import org.greenrobot.eventbus.EventBus;
import locator.ServiceLocator;

import app.nvt.NvtUtils;

import app.util.FileLogger;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpPostMsg;

import app.share.StringUtils;
import app.util2.TimeUtils;

import java.util.concurrent.locks.ReentrantLock;


import app.net.config.NetConfig;

import app.transport.Transport;

public class RemoteCommandExecutor {

    /**
     * Held only around the transport request, and only for sessions that do not support concurrent
     * requests.
     */
    public static ReentrantLock callLock = new ReentrantLock();

    /**
     * Zero until the first throttled call sets it.
     */
    public static long lastCallTime;

    public static BaseRspMsg executeSimple(Device device, AbsApi cmd) {
        return executeWithHandler(device, cmd, null, null);
    }

    public static BaseRspMsg executeWithParam(Device device, AbsApi cmd, Object forParam) {
        return executeWithHandler(device, cmd, forParam, null);
    }


    public static BaseRspMsg executeWithHandler(Device device, AbsApi cmd, Object forParam, CommandHandler handler) {
        // A null device gets faultNo -1 with no request made and no handler involved.
        if (device == null) {
            BaseRspMsg resp = new BaseRspMsg();
            resp.faultNo = -1;
            return resp;
        }
        // Type 1 commands are checked against CameraService.supportCmdSet before any request is
        // built.
        if (device.devApiType == 1) {
            String finalKey = NvtUtils.getApiCmd(cmd, device);
            // With an empty set, only a blank key is rejected. With a non-empty set, a key passes
            // if the set contains it or if it equals "3002". A rejected command returns faultNo 0
            // without sending anything.
            if ((StringUtils.isBlank(finalKey) || (CameraService.supportCmdSet.size() > 0
                    && !finalKey.equals("3002"))) && !CameraService.supportCmdSet.contains(finalKey)) {
                BaseRspMsg respTmp = new BaseRspMsg();
                respTmp.faultNo = 0;
                // Mailbox commands are still rejected, just without the log lines.
                if (cmd != AbsApi.Basic_Msg_MailBox_2 && cmd != AbsApi.Basic_Msg_MailBox_3) {
                    FileLogger.verbose("RemoteOptor", "nvt cmd not support for api:" + cmd.name());
                    FileLogger.verbose("RemoteOptor", "nvt cmd not support for final key:" + finalKey
                            + ",cmd.nvtCmd :" + cmd.url);
                }
                return respTmp;
            }
        }
        BaseRspMsg resp = null;
        HttpPostMsg msg = new HttpPostMsg(device);
        msg.sendCmd = cmd;
        // A handler passed in by the caller takes priority over the router's cached one.
        if(null == handler) handler = CommandRouter.getInstance().getOrCreateHandler(cmd.groupId,device.devApiType);
        try {
            FileLogger.verbose("RemoteOptor", "----\n[CMD]" + cmd.name() + "\n[PARAM]" + forParam);
            // A call sleeps 100 ms on first use or within 100 ms of lastCallTime. lastCallTime is
            // refreshed only after such a sleep, so a call made 500 ms later neither sleeps nor
            // updates it.
            if (System.currentTimeMillis() - lastCallTime < 100 || lastCallTime == 0) {
                TimeUtils.sleep(100);
                lastCallTime = System.currentTimeMillis();
            }
            resp = sendRequest(device, device.getTransportLayer(Device.CMD_TP), handler, msg, forParam);
        } catch (Throwable ex) {
            FileLogger.errorException("RemoteOptor", ex);
            // Faults thrown from sendRequest become faultNo 4106 and return before the handler's
            // onResponse runs.
            resp = new BaseRspMsg();
            resp.faultNo = 4106;
            return resp;
        }
        resp.device = device;
        // faultNo 8198 is reported as a session error and posts bus message DEVICE_SESSION_TIMEOUT with the
        // device.
        if(resp.faultNo == 8198){
            FileLogger.verbose("RemoteOptor","session error.");
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SESSION_TIMEOUT,device));
        }
        if (null != handler) {
            // A handler exception is logged with the response data, and the response is still
            // returned to the caller.
            try {
                handler.onResponse(cmd, resp);
            } catch (Throwable ex) {
                FileLogger.errorWithThrowable("RemoteOptor", resp.data + "", ex);
            }
        }
        return resp;
    }

    public static BaseRspMsg sendRequest(Device dev, Transport rcp, CommandHandler handler, HttpPostMsg msg, Object forParam)  {
        BaseRspMsg baseRsp = null;
        // With no handler or a blank URL, no request is sent and a fresh BaseRspMsg comes back
        // with faultNo left unset.
        if(null == handler) return new BaseRspMsg();
        String urlStr = handler.buildCommand((AbsApi) msg.sendCmd,dev);
        if(StringUtils.isBlank(urlStr)) return new BaseRspMsg();
        msg.sendCmdStr = urlStr;
        // Type 6 chooses the method from the URL text: GET when it contains "getdeviceinfo", POST
        // otherwise.
        if(dev.devApiType == 6){
            if(urlStr.contains("getdeviceinfo")){
                msg.method = NetConfig.HTTP_METHOD_GET;
            }else {
                msg.method = NetConfig.HTTP_METHOD_POST;
            }
        }else {
            msg.method = CommandRouter.getInstance().httpMethodFor(msg.device.devApiType);
        }
        // paramObj must be set before buildParams, which reads it from msg.
        msg.paramObj = forParam;
        msg.payloadStr = handler.buildParams((AbsApi) msg.sendCmd,msg);
        // serialize requests for devices that cannot handle them concurrently
        if (!ServiceLocator.getInstance().sessions.getSession(dev).supportsConcurrentRequests()) callLock.lock();
        try {
            baseRsp = rcp.request(msg);
        } catch (Exception ex) {
            FileLogger.errorException("RemoteOptor", ex);
            baseRsp = null;
        } finally {
            // The check avoids unlocking when this request took no lock because its session
            // supports concurrent requests.
            if (callLock.isHeldByCurrentThread()) callLock.unlock();
        }
        if (null == baseRsp) {
            // A transport exception or a null reply becomes faultNo 4106.
            baseRsp = new BaseRspMsg();
            baseRsp.faultNo = 4106;
        }
        return baseRsp;
    }


}
