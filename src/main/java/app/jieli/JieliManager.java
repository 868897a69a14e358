/*
 * Keeps one session with a camera over a device client and turns its asynchronous notifications
 * into blocking request and response calls. connect() tears down any old session, opens the client
 * and starts a worker thread that drains the queue onNotify fills and passes each entry to
 * handleNotify. sendCommand sends one request at a time and polls currentResult, which
 * handleNotify sets when a notification's topic matches currentRequest. Other notifications go to
 * the command dispatcher, or wait in pendingMessages until updateDevice supplies a device. The
 * realtime stream methods reuse sendCommand to open and close the camera stream and feed frames to
 * demuxListener and an RTP sender.
 */
package app.jieli;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.util.FileLogger;
import app.util.NamedTask;
import app.share.StringUtils;
import app.util.ThreadUtils;
import app.async.TaskUtils;
import app.command.CommandHandler;
import app.command.CommandRouter;
import app.command2.CmdRequest;
import app.command2.CommandParams;
import app.command2.NotifyResult;
import app.command2.StreamInfo;
import app.util2.SystemUtils;
import app.stream.LiveStreamer;

import com.jieli.lib.dv.control.DeviceClient;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;
import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.jieli.lib.dv.control.player.PlaybackStream;
import com.jieli.lib.dv.control.player.RealtimeStream;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.utils.demuxer.IDemuxer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class JieliManager implements OnNotifyListener, OnConnectStateListener {
    public static final String TAG = "JieliMgr";
	/**
	 * Written by onStateChanged. Starts at 1 and destroy puts it back to 1. connect treats 0 or 2
	 * as success, and sendCommand waits while it is 2 and then sends only when it is 0.
	 */
	public int connectState = 1;
	/**
	 * Advanced by nextSeq once per sent command, and copied into every NotifyResult built for an
	 * incoming notification.
	 */
	public int commandSeq = 0;
    /**
     * The reply for currentRequest. handleNotify stores it on the worker thread, and sendCommand
     * reads it and then clears it.
     */
    public NotifyResult currentResult;
    /**
     * The single request in flight. Its topic is what handleNotify matches incoming notifications
     * against.
     */
    public CmdRequest currentRequest;

    public SendResponse sendResponse;
    /**
     * Holds successful notifications that are not replies and that arrived while no device was
     * set. updateDevice drains them.
     */
    public List<NotifyResult> pendingMessages = Collections.synchronizedList(new ArrayList<>());
    public CommandHandler messageDispatcher;
    /**
     * Filled by onNotify on the client's callback thread and drained by the worker thread. It is
     * null outside a session, and while it is null onNotify drops notifications.
     */
    public LinkedBlockingQueue<NotifyInfo> notifyQueue;
    public boolean notifyStopRequested = false;
    /**
     * Starts true and is false only while the worker loop runs, so destroy's wait ends at once if
     * no thread was ever started.
     */
    public boolean notifyThreadDone = true;

    public Thread notifyThread;
    public DeviceClient deviceClient;

    public CommandParams streamConfig;
    public RealtimeStream realtimeStream;
    public PlaybackStream playbackStream;
    public VideoThumbnail videoThumbnail;
    public LiveStreamer rtpSender;
    public IDemuxer.SimpleDemuxDataListener demuxListener;
    public RemoteFile remoteFile;
    public volatile boolean playbackBusy = false;
    public boolean rtsActive = false;
    /**
     * Overwritten from the camera's open-stream reply. Every frame is forwarded with these two
     * values, not with the format the callback reports.
     */
    public int videoFormat = 1;
    public int frameRate = 30;
    public Device device;

    public static JieliManager instance;
    /**
     * The inner null check runs under the class lock, so two threads that both saw null still
     * create only one instance.
     */
    public static JieliManager getInstance(){
        if(instance ==null){
            synchronized (JieliManager.class){
                if(instance ==null){
                    instance =new JieliManager();
                }
            }
        }
        return instance;
    }

    public void closeThumbnail(){
        if(videoThumbnail!=null){
            videoThumbnail.close();
            FileLogger.verbose(TAG,"close video thumbnail uitl.");
        }
    }

	/**
	 * Stream callbacks registered in startRealtimeStream. onError waits 2 s on its own task,
	 * closes the stream through stopRealtimeStream, which sends a blocking close command, and then
	 * reports a preview error through EventHandler, so the callback thread is not held by any of
	 * this.
	 */
	public OnRealTimeListener realTimeListener = new OnRealTimeListener() {
		@Override
		public void onError(int i, String s) {
			FileLogger.verbose(TAG,"video onError:"+i+",msg:"+s);
			new NamedTask("stopRTS_runnable") {
                @Override
                public void vrun() {
                    ThreadUtils.sleep(2000);
                    stopRealtimeStream();
                    Bundle bundle = new Bundle();
                    bundle.putInt("err_type", EventHandler.PREVIEW_MP_RTSP_ERROR);
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, bundle);
                }
            }.start();
		}

		@Override
		public void onVideo(int videoFormat, int videoResolution, byte[] data, long frameId, long gmtSeconds) {
            if(demuxListener !=null){
                // Sends the frame on with the manager's videoFormat and frameRate. The callback's
                // own format argument is ignored.
                demuxListener.onVideo(JieliManager.this.videoFormat,data, frameId,gmtSeconds,frameRate);
            }
		}

		@Override
		public void onAudio(int audioFormat, int sampleRate, byte[] data, long frameId, long gmtSeconds) {
		}

		@Override
		public void onStateChanged(int state) {
			FileLogger.verbose(TAG,"video onStateChanged:"+state);
		}
	};

    /**
     * Clears all command state and stops the worker thread, then releases the client, both
     * streams, the thumbnail helper and the RTP sender. Every reference ends as null, so the next
     * connect starts from scratch. messageDispatcher is kept.
     */
    public synchronized void destroy() {
        FileLogger.verbose(TAG,"jieli mgr destroy");
        commandSeq =0;
        connectState = 1;
        currentResult = null;
        currentRequest = null;
        pendingMessages.clear();
        if (notifyThread != null) {
            notifyStopRequested = true;
            // Checks every 100 ms, up to 500 times, so it waits about 50 s at most for the worker
            // loop to notice notifyStopRequested. The thread reference is dropped whether or not
            // it stopped.
            for (int i = 0; i < 50 * 1000; i += 100) {
                if (notifyThreadDone) break;
                ThreadUtils.sleep(100);
            }
            notifyThread = null;
        }
        if (notifyQueue != null) {
            notifyQueue.clear();
            notifyQueue = null;
        }
        if (deviceClient != null) {
            deviceClient.unregisterNotifyListener(this);
            deviceClient.unregisterConnectStateListener(this);
            deviceClient.release();
            deviceClient = null;
        }

		if(realtimeStream !=null){
			realtimeStream.unregisterStreamListener(realTimeListener);
			realtimeStream.close();
			realtimeStream.release();
			realtimeStream =null;
		}
		if(rtpSender !=null){
			rtpSender.stopStreaming();
			rtpSender =null;
		}
		device = null;
        if(videoThumbnail !=null){
            videoThumbnail.close();
            videoThumbnail.release();
            videoThumbnail =null;
        }
        if(playbackStream !=null){
            playbackStream.release();
            playbackStream =null;
        }
        demuxListener =null;

        FileLogger.verbose(TAG,"jieli mgr destroy done");
	}

    public void destroyAndNotifyDisconnect(){
        // The device is saved first because destroy sets it to null. The disconnect event is
        // posted only if a device was set.
        Device bakDev = device;
        destroy();
        if(bakDev!=null){
            EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_WIFI_DISCONNECTED,bakDev));
        }
    }

    /**
     * Returns the incremented counter, so 5 becomes 6. Once the counter reaches Integer.MAX_VALUE,
     * the next call returns 0 instead.
     */
    public final int nextSeq(){
        int tmp = commandSeq;
        if(commandSeq >= Integer.MAX_VALUE){
            commandSeq =0;
        }else{
            tmp++;
            commandSeq =tmp;
        }
        return commandSeq;
    }

    public synchronized PlaybackStream getPlaybackStream(){
        if(playbackStream ==null){
            playbackStream =new PlaybackStream();
        }
        return playbackStream;
    }

    /**
     * If an instance exists and is not receiving, it is closed and handed back for reuse. If none
     * exists, or the existing one is still receiving, a new one replaces it.
     */
    public VideoThumbnail getVideoThumbnail(){
        if(videoThumbnail !=null && !videoThumbnail.isReceiving()){
            videoThumbnail.close();
        }else{
            videoThumbnail =new VideoThumbnail();
        }
        return videoThumbnail;
    }

	/**
	 * Runs on the client's callback thread, and only enqueues. Keep-alive notifications are queued
	 * but not logged.
	 */
	@Override
	public void onNotify(NotifyInfo notifyInfo) {
		// 此处只添加到队列，不做其它任何处理
		if (notifyInfo != null && notifyQueue != null) {
            if (!"CTP_KEEP_ALIVE".equals(notifyInfo.getTopic())) {
                Log.v(TAG,"REV Notify and add to queue ="+notifyInfo.getTopic());
            }
            notifyQueue.add(notifyInfo);
        }
	}

    /**
     * Always tears down the previous session first, then polls every 300 ms for up to 5 seconds
     * for the socket to connect. Returns true when the state is 0 or 2.
     */
    public synchronized boolean connect() {
        // Stops the previous client and worker thread before their fields are replaced.
        destroy();
        Device dev = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // The device is taken only if the camera service reports it connected. Otherwise it stays
        // null, and notifications are held in pendingMessages until updateDevice.
        if(dev!=null && dev.isConnected())device =dev;
        boolean result=false;
        // Created before the listener is registered, so notifications that arrive right after
        // create are kept.
        notifyQueue = new LinkedBlockingQueue<>();
		deviceClient = new DeviceClient(DalterexSDK.context, 0);
        deviceClient.registerNotifyListener(this);
		deviceClient.registerConnectStateListener(this);
		deviceClient.create("192.168.1.1",3333);
        int i = 0;
        // Sleeps at least once and stops once i reaches 5100, after 17 sleeps. The return value
        // comes from connectState, not from isConnected.
        do {
            ThreadUtils.sleep(300);
            i += 300;
        } while (deviceClient !=null && !deviceClient.isConnected()
                && i < 5 * 1000);
        // The notify thread and dispatcher are set up only when the state is 0 or 2; handling
        // happens off the callback thread.
        if(connectState == 0 || connectState == 2){
            // The send result is ignored, because replies are detected through notifications in
            // handleNotify.
            sendResponse = new SendResponse() {
                @Override
                public void onResponse(Integer code) {
                }
            };
            if (messageDispatcher == null) {
                // Created once and kept across reconnects, since destroy never clears it.
                messageDispatcher = CommandRouter.getInstance().getOrCreateHandler(CommandRouter.BASIC_MODULE, 4);
            }
            notifyStopRequested = false;
            notifyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    FileLogger.verbose(TAG,"notifyHandleThread start...");
                    notifyThreadDone = false;
                    // Polls without blocking and sleeps 20 ms when the queue is empty. Exceptions
                    // are logged, so one bad notification does not end the loop.
                    while (!notifyStopRequested) {
                        try {
                            NotifyInfo notifyInfo = notifyQueue.poll();
                            if (notifyInfo != null) {
                                handleNotify(notifyInfo);
                            } else {
                                ThreadUtils.sleep(20);
                            }
                        } catch (Exception e) {
                            FileLogger.errorWithThrowable(TAG,e.getMessage(),e);
                        }
                    }
                    notifyThreadDone = true;
                    FileLogger.verbose(TAG,"notifyHandleThread exist");
                }
            },"handle_cmd_notify");
            notifyThread.start();
        }
        result = connectState == 0 || connectState == 2;
        return result;
    }

    /**
     * Wraps a notification in a NotifyResult carrying the current sequence and device. A non-zero
     * error type marks it faultNo -1 and is handled here without reaching the dispatcher. A
     * success goes to the dispatcher as a response if it matches the in-flight topic, and is
     * prepared or parked otherwise.
     */
    public final void handleNotify(NotifyInfo notifyInfo) {
        if(!"CTP_KEEP_ALIVE".equals(notifyInfo.getTopic()))
            FileLogger.verbose(TAG,"Device Notify=" + notifyInfo);
        String msg = notifyInfo.getTopic();
        if(StringUtils.isEmpty(msg))
        {
            return;
        }
        NotifyResult mr = new NotifyResult();
        mr.message = msg;
        mr.seq = commandSeq;
        mr.notifyInfo = notifyInfo;
        mr.device=device;
        if(notifyInfo.getErrorType() !=0) {
            mr.faultNo = -1;
            if(device!=null) {
                // For error types 16 and 15, the second entry of camOnlineOptions is cleared and
                // the camera index is reset to 0.
                if ((notifyInfo.getErrorType() == 16 || notifyInfo.getErrorType() == 15)) {
                    device.params.camOnlineOptions[1] = false;
                    device.params.camNumIndex = 0;
                }else if(msg.equals("MULTI_COVER_FIGURE")){
                        // A failed cover-figure request closes the thumbnail helper and asks the
                        // command sender for the next thumbnail on a separate task.
                        closeThumbnail();
                        new NamedTask("cycle_thumb"){
                            @Override
                            public void vrun() {
                                ((JieLiDevApiSender) DalterexSDK.getModule(CameraService.class).cmdSender).nextThumb();
                            }
                        }.start();
                }else if(msg.equals("TIME_AXIS_PLAY")){
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.PLAYBACK_STAUTS_JIELI,"TIME_AXIS_PLAY_ERR"));
                }

            }
        }else {
			CmdRequest cmdRequest= currentRequest;
            // Matching uses the topic string only, and the sequence number is not compared.
            if(cmdRequest !=null && cmdRequest.info.getTopic().equals(msg)) {
                if (device !=null) messageDispatcher.onResponse(null,mr);
            }
			else {
                if(device !=null) {
                    messageDispatcher.prepare(device, msg, mr);
                }else {
                    pendingMessages.add(mr);
                }
            }
        }
        // Runs for errors and successes alike, after dispatching, so any notification with the
        // in-flight topic ends the wait in sendCommand.
        CmdRequest cmdRequest = currentRequest;
        if(cmdRequest !=null && cmdRequest.info.getTopic().equals(msg))
        {
            currentResult =mr;
        }
    }

    @Override
    public void onStateChanged(Integer integer) {
        FileLogger.verbose(TAG,"jieli device status :"+integer);
        // States -1, 1, 3 and 4 tear the session down on a new thread, so this callback returns
        // without waiting out destroy's thread wait.
        connectState=integer;
        switch (connectState)
        {
            case -1:
            case 1:
            case 3:
            case 4:
                TaskUtils.runOnNewThread(this::destroy);break;
        }
    }

	public final boolean isResponseFor(CmdRequest request) {
		return currentResult != null && currentResult.message.equals(request.info.getTopic());
	}

    /**
     * Synchronized, so only one request is in flight at a time. A call from the worker thread
     * would always time out, because only that thread sets currentResult. Those calls are only
     * logged, though, not refused.
     */
    public synchronized NotifyResult sendCommand(CmdRequest request) {
		if(SystemUtils.isMainThread()){
			FileLogger.error(TAG,"ERROR run on main thread"+request.toString());
		}else {
		    String threadName =Thread.currentThread().getName();
		    if( threadName.equals("handle_cmd_notify")){
		        FileLogger.error(TAG,"ERROR run on msg handle thread"+request.toString());
            }
        }
        // An empty topic returns a default result without sending anything.
        if(StringUtils.isEmpty(request.info.getTopic())){
            FileLogger.verbose(TAG,"unsupported topic");
            return new NotifyResult();
        }
        int maxRetry = 5*1000;
        int i = 0;
        NotifyResult errorFeedback ;
        // Waits up to about 5 s while the state is 2. Any state other than 0 after that gives
        // faultNo -1 and sends nothing.
        while (connectState == 2
                && i <maxRetry) {
            ThreadUtils.sleep(300);// waiting for socket connected
            i += 300;
        }
        if(connectState != 0){
            errorFeedback = new NotifyResult();
			errorFeedback.faultNo=-1;
            return errorFeedback;
        }
        request.msgId = nextSeq();
        // Set before sending, so a fast reply can already be matched in handleNotify.
        currentRequest = request;
        if(request.info.getOperation().equals("GET")){
            FileLogger.verbose(TAG,"[START CMD][GET]"+request.toString());
			deviceClient.tryToGet((RequestCmd)request.info,sendResponse);
		}
        else if(request.info.getOperation().equals("PUT")){
            FileLogger.verbose(TAG,"[START CMD][PUT]"+request.toString());
            // The parameters are only logged as key:value pairs, and the code expects every key
            // and value to be a String.
            SimpleArrayMap arrayMap = request.info.getParams();
            if(arrayMap !=null && arrayMap.size()>0){
                StringBuilder sb =new StringBuilder("[PARAM]:|");
                for (int j = 0; j < arrayMap.size(); j++) {
                    String key =(String) arrayMap.keyAt(j);
                    String value =(String) arrayMap.valueAt(j);
                    sb.append(key).append(":").append(value).append("|");
                }
                FileLogger.debug(TAG,sb.toString());
            }

			deviceClient.tryToPut((SettingCmd)request.info,sendResponse);
        }
        // response timeout in ms, depending on the topic
        String topic =currentRequest.info.getTopic();
        // The file-list topics and APP_ACCESS keep 15 s, and FORMAT also keeps 15 s unless
        // sdCapacity is positive, which raises it to 60 s. The photo, video and stream open or
        // close topics get 8 s, CTP_CMD_OPENAPP and CTP_CMD_EXITAPP get 1.5 s, and every other
        // topic gets 3 s.
        int timeOut =15*1000;
        if(topic.equals("BEHIND_MEDIA_FILES_LIST")||
                topic.equals("FORWARD_MEDIA_FILES_LIST")
                ||topic.equals("THIRD_MEDIA_FILES_LIST")) {
            // default timeout
        }
        else if("FORMAT".equals(topic)){
            if(device.sdCapacity>0L) timeOut=60*1000;
		}else if("PHOTO_CTRL".equals(topic)||"VIDEO_CTRL".equals(topic)
                ||"OPEN_RT_STREAM".equals(topic)
                ||"OPEN_PULL_RT_STREAM".equals(topic)
                ||"CLOSE_RT_STREAM".equals(topic)){
		        timeOut =8*1000;
        }else if("APP_ACCESS".equals(topic)){
            // default timeout
        }else if("CTP_CMD_OPENAPP".equals(topic)||"CTP_CMD_EXITAPP".equals(topic)){
            timeOut=1500;
        }else{
            timeOut=3*1000;
        }
        int elapsed = 0;
        // Checks every 10 ms. With the 3 s timeout it makes at most 301 checks before elapsed
        // reaches 3010 and the loop ends.
        while (elapsed <= timeOut) {
            if (isResponseFor(request)) {
                break;
            } else {
                ThreadUtils.sleep(10);
                elapsed+=10;
            }
        }
        // elapsed goes past timeOut only when no reply matched. In that case a result carrying the
        // topic, the current sequence and fault number 4120 stands in for the reply.
        if(elapsed > timeOut){
            currentResult = new NotifyResult();
            currentResult.message =request.info.getTopic();
            currentResult.seq =commandSeq;
            currentResult.faultNo = 4120;
            FileLogger.error(TAG,"[TIMEOUT] "+ currentResult.message);
        }
        NotifyResult response = currentResult;
        FileLogger.verbose(TAG,"[END CMD]"+ "errCode:"+response.faultNo+","+request.toString());
        // With currentRequest cleared, a late reply for this topic is no longer stored as
        // currentResult.
        currentRequest = null;
        currentResult = null;
        return response;
    }

    public NotifyResult startRealtimeStream(){
        FileLogger.verbose(TAG,"start RTS...");
        NotifyResult response =new NotifyResult();
        // Needs stream settings, a state other than 1, and a device. Otherwise it returns faultNo
        // -1 without sending.
        if(streamConfig ==null||connectState ==1||device==null){
            response.faultNo=-1;return response;
        }
        Device camera = this.device;
        StreamInfo streamInfo =JieliUtils.buildDeviceConfig(camera, streamConfig);
        int format = streamInfo.format;
        int udpMode = streamInfo.udpMode;
        int cameraType = streamInfo.camIndex;
        int resolution= streamInfo.resolution;
        int[] resLs = JieliUtils.resolutionForIndex(resolution);
		/** 套接字类型 */
        int socketType = udpMode==0?2229:2224;
		/** RTS命令 */
		String openRTSName;
        // Camera index 1 uses the pull command, index 2 the third command, and any other index the
        // plain command. For example, index 1 with udpMode 1 picks socket type 2225 and
        // OPEN_PULL_RT_STREAM. udpMode 0 always uses 2229.
        if(cameraType==1){
            socketType = udpMode==0?2229:2225;
            openRTSName ="OPEN_PULL_RT_STREAM";
        }else if(cameraType!=2){
            openRTSName ="OPEN_RT_STREAM";
        }else{
            socketType = udpMode==0?2229:3225;
            openRTSName ="OPEN_THIRD_RT_STREAM";
        }
        realtimeStream =new RealtimeStream(udpMode);
        realtimeStream.registerStreamListener(realTimeListener);
        boolean isCreateSucc=false;
        // udpMode 0 binds to the client's address and udpMode 1 does not. Any other mode fails
        // before a socket is created.
        if(udpMode==0) {
            isCreateSucc = realtimeStream.create(socketType, deviceClient.getAddress());
        }else if(udpMode ==1)
        {
            isCreateSucc = realtimeStream.create(socketType);
        }else {
            response.faultNo=-1;
            FileLogger.error(TAG,"udpMode is invalid.");
            return response;
        }

		if(!isCreateSucc){
			response.faultNo = -1;
			FileLogger.error(TAG,"create realtimeStream failed.");
			return response;
		}
        realtimeStream.setSoTimeout(5 * 1000);
        realtimeStream.useDeviceTimestamp(true);
        // The two numbers match the video and audio ports given to the LiveStreamer below.
        realtimeStream.configure(6666, 1234);
        if(udpMode==0){
            ThreadUtils.sleep(500);
        }
        ArrayMap<String,String> params =new ArrayMap<>();
        params.put("format", "" + format);
        params.put("w", "" + resLs[0]);
        params.put("h", "" + resLs[1]);
        // The frame rate asked for is always 25. The rate actually used comes from the camera's
        // reply.
        params.put("fps", "" + 25);
        response =JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest(openRTSName, params));
        // On success the reply overrides the format, size and fps, and a missing value among these
        // becomes 0. A missing audio rate becomes 8000. The stream size is set only for format 0.
        if (response.isSuccess()) {
            params =response.notifyInfo.getParams();
            videoFormat = JieliUtils.getIntValueOrZero(params, "format");
            int resH =JieliUtils.getIntValueOrZero(params, "h");
            int resW =JieliUtils.getIntValueOrZero(params, "w");
            int fps =JieliUtils.getIntValueOrZero(params, "fps");
            int audioSRate =JieliUtils.parseIntValue(params, "rate",8000);
            if(videoFormat==0)
                realtimeStream.setResolution(resW, resH);
            realtimeStream.setFrameRate(fps);
            realtimeStream.setSampleRate(audioSRate);
			frameRate =fps;
            // The RTP sender is created and started only after a successful open reply.
            rtpSender =new LiveStreamer(6789,videoFormat);
            rtpSender.setFrameRate(fps);
            rtpSender.setSampleRate(audioSRate);
            rtpSender.setVideoPort(6666);
            rtpSender.setAudioPort(1234);
            rtpSender.start();
        }
        FileLogger.verbose(TAG,"start RTS end.");
        return response;
    }

	public synchronized NotifyResult stopRealtimeStream() {
        NotifyResult response =new NotifyResult();
        if(device==null||realtimeStream ==null){
            return response;
        }
        FileLogger.verbose(TAG,"stop RTS start...");
        // The close command depends on the device's current camera index: 2 gives the third
        // command, 1 gives the pull command, and anything else gives the plain command.
        int cType = device.params.camNumIndex;
        boolean isFrontCam = cType == 1;
        boolean isThirdCam = cType == 2;
        String closeRTSName =isThirdCam?"CLOSE_THIRD_RT_STREAM"
                :isFrontCam?"CLOSE_PULL_RT_STREAM":"CLOSE_RT_STREAM";

        ArrayMap<String,String> params =new ArrayMap<>();
        params.put("status", "" + 1);
        // The reply is ignored, so local teardown goes ahead even if the command times out or
        // fails.
        sendCommand(CmdRequest.newPutRequest(closeRTSName, params));
        if(realtimeStream !=null) {
            realtimeStream.unregisterStreamListener(realTimeListener);
            realtimeStream.close();
            realtimeStream.release();
            realtimeStream =null;
        }
		if(rtpSender !=null){
			rtpSender.stopStreaming();
			rtpSender =null;
		}
        FileLogger.verbose(TAG,"stop RTS end");
        return new NotifyResult();
    }

    public boolean isDeviceConnected() {
        return device !=null && device.isConnected();
	}

    /**
     * The device is replaced only when none is set or the uuid differs. Then the parked
     * notifications are handed to the dispatcher with that device.
     */
    public synchronized void updateDevice(Device dev) {
        if(dev ==null) return;
        FileLogger.verbose(TAG,"update device :"+dev.deviceName+"，"+"uuid:"+dev.devUuid);
        if(device ==null || (device!=null && !device.devUuid.equals(dev.devUuid))){
            device=dev;
        }
        FileLogger.verbose(TAG,"handle mail msg :"+pendingMessages.size());
        if (pendingMessages.size() > 0) {
            for(Iterator<NotifyResult> iterator = pendingMessages.iterator(); iterator.hasNext();) {
                NotifyResult notifyHolder = iterator.next();
                // Each entry is removed before it is dispatched, so one that throws is logged and
                // dropped, and the rest still run.
                iterator.remove();
                try {
                    messageDispatcher.prepare(device, notifyHolder.message, notifyHolder);
                }catch (Exception e){
                    FileLogger.errorWithThrowable(TAG,"handle mail msg :",e);
                }
            }
        }
    }
}
