/*
 * Starts and stops a camera's live preview by queueing tasks on a shared single-thread executor.
 * playLive sets the work mode, reconciles recording, enables preview and opens the live URL.
 * stopPreview stops playback and disables preview. The wait variants reset taskDone, queue the
 * task, then poll until the task sets taskDone or a timeout passes. Because both tasks share one
 * executor thread, they run in the order they were queued.
 */
package player2;

import org.greenrobot.eventbus.EventBus;
import app.util.FileLogger;
import app.util.NamedTask;
import app.util.SingleThreadExecutor;
import app.share.StringUtils;
import app.util.ThreadUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.RecordInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.base.AbsPlayer;
import app.base.PlayerCallback;
import app.camera.command.GoPlusCommands;
import app.camera.command.GoPlusUtils;
import app.bytes.ByteUtils;


/**
 * preview controller
 */

public class PreviewController {

	private  boolean taskDone  = false ;
	
	public String tag = getClass().getSimpleName();
	public AbsPlayer player;
	public  CameraService cameraService;

	public PreviewController(AbsPlayer player2, CameraService cameraService2) {
		player = player2 ;
		cameraService = cameraService2;
	}


	private  void syncRecordStatus(Device device){

		RecordInfo recordInfo = device.recordInfo;
		// A value of -1 means no pending target. 1 asks for recording on, and any other value asks
		// for it off.
		int  targetStatus = recordInfo.uiHistoryStatus ;

		if(targetStatus!=-1)
		{
			int curRecStatus = recordInfo.isStarted? 1:0 ;
			if(targetStatus!=curRecStatus){
				FileLogger.warn(tag,"player resume rec status 1") ;
				BaseRspMsg baseRspMsg = cameraService.cmdSender.setMediaRecordStatus(device,device.recordInfo.uiHistoryStatus==1 ) ;
				// A failed command is retried once after 300 ms. The status-change event is posted
				// only if a response succeeds.
				if(!baseRspMsg.isSuccess()){
					ThreadUtils.sleep(300);
					baseRspMsg = cameraService.cmdSender.setMediaRecordStatus(device,device.recordInfo.uiHistoryStatus==1 ) ;
				}
				if(baseRspMsg.isSuccess()){
					EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, device.recordInfo.isStarted));
				}
			}
		}

		// reset
		device.recordInfo.uiHistoryStatus = -1 ;
		FileLogger.warn(tag,"player resume rec status 2") ;

	}

	public  void startLiveAndWait(final  Device device){
		taskDone=false ;
		cameraService .isPreviewRunning = false ;
		playLive(device);
		// The 5000 ms budget is polled every 300 ms, giving at most 17 sleeps (about 5.1 s) before
		// the timeout is logged. The method returns either way.
		int  count=5000;
		while(count>0 && !taskDone){
			ThreadUtils.sleep(300);
			count-=300 ;
		}
		if(count<=0){
			FileLogger.error(tag,"wait player start task pool timeout !");
		}

	}

	/**
	 * stop preview
	 */
	public void stopPreview() {
		
		// set is preview is running flag to true inits...
		cameraService .isPreviewRunning = true ;
		
		// The running flag is set true on the calling thread. This queued task clears it only
		// after playback stops and preview is turned off on the connected device.
		SingleThreadExecutor.getInstance().submit(new NamedTask("toStop") {
			@Override
			public void execute() {
				if (player == null) {
					return ;
				}
				player.stopPlayback();
				cameraService .cmdSender.setMediaPreviewStatus(DalterexSDK.getModule(CameraService.class).curConnectedDevice, false);
				DalterexSDK.getModule(CameraService.class).isPreviewRunning = false;
				
				// set task is down
				taskDone = true ;
			}
			
			
		}) ;
		
	}

	public  void stopPreviewAndWait() {

		// Resetting the flag before queueing stops a value left true by an earlier task from
		// ending the wait early.
		taskDone = false ;

		stopPreview();

		int  count=5000;
		while(count>0 && !taskDone){
			ThreadUtils.sleep(300);
			count-=300 ;
		}
		if(count<=0){
			FileLogger.error(tag,"wait player stop task pool timeout !");
		}

	}

	public void playLive(final Device device) {
		SingleThreadExecutor.getInstance().submit(new NamedTask("toPlayLive") {
			@Override
			public void execute() {
				try {

					if (device.devApiType == Device.DEV_API_TYPE_NVT) {

						// Whether the mode really changes is captured before switching, so the
						// 2000 ms delay applies only to a real switch on the matching brand and
						// model.
						boolean changeWorkMode = cameraService .curWorkMode != 1;
						cameraService .swithchWorkMode(device, 1);
						if (changeWorkMode && !StringUtils.isEmpty(device.brand)
								&& device.brand.equals("WJC")
								&& !StringUtils.isEmpty(device.model)
								&&  device.model.equals("3970")) {
							ThreadUtils.sleep(2000);
						}

					} else{

						/**
						 * only change the work mode when the camera is in work mode 2
						 */

						if (cameraService .curWorkMode == 2) {

							// From mode 2, the DEV_API_TYPE_GOPLUS path maps the current capture
							// or record mode through GoPlusUtils.swapModeIndex. Other types switch
							// to mode 1.
							if (device.devApiType == Device.DEV_API_TYPE_GOPLUS) {
								int newMode = GoPlusUtils.swapModeIndex(GoPlusCommands.curCaptureOrRecordMode, false);
								cameraService .swithchWorkMode(device, newMode);
							} else {
								cameraService .swithchWorkMode(device, 1);
							}

						}
					}

					// stop recording while previewing
					if(ByteUtils.needStopRecordInPreview(device)){
						// Recording is stopped only if it is currently on. It is restored by
						// syncRecordStatus after the stream opens.
						if(device.recordInfo.isStarted){
							cameraService .cmdSender.setMediaRecordStatus(device,false);
						}
					}else {

						if(device.devApiType == Device.DEV_API_TYPE_LORVIVAN){
							cameraService .cmdSender.setMediaRecordStatus(device, true);
							// This type always gets a start-record command, and its pending target
							// is discarded instead of synced.
							device.recordInfo.uiHistoryStatus = -1;
						}else {
							syncRecordStatus(device);
						}
					}

					// Preview is turned on at the camera before the player gets the data port and
					// opens the stream. The player must also implement PlayerCallback, and a
					// failed cast is caught below.
					cameraService .cmdSender.setMediaPreviewStatus(device, true);
					((PlayerCallback) player).onPositionChanged(device.avDataPort);
					player.requestLayout();
					final String url = device.getLiveUrl();

					if (!StringUtils.isEmpty(url)) {
						// An openSource result of 0 marks the preview as running. Any other result
						// leaves the flag as it was.
						if (player.openSource(url, 0) == 0) {
							cameraService .isPreviewRunning = true;
						}

					} else {
						FileLogger.error(tag, "get url failed:" + url);
					}

					 if(ByteUtils.needStopRecordInPreview(device)){
						// restore the recording status once the preview is running
						ThreadUtils.sleep(2000);
						syncRecordStatus(device);
					}

				} catch (Exception e) {
					FileLogger.errorException(tag, e);
				} finally {
					// set task is down
					taskDone = true ;
				}
			}
			
		}) ;

	}

}
