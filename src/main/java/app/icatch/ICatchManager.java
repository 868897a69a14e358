/*
 * Holds the single process-wide camera connection over a network transport. connectDevice tears
 * down earlier state, takes the Device and its capability from the camera service, then opens the
 * transport plus camera and panorama sessions; on success it wraps the session clients into public
 * fields that other classes read. destroy reverses this and can post a disconnect event. state is
 * 0 only after a successful connect, and destroyed stays true until connectDevice succeeds, so
 * destroy does nothing unless a connection was made.
 */
package app.icatch;

import org.greenrobot.eventbus.EventBus;
import app.util.FileLogger;

import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.dalterex.app.core.custom.impl.soc.icatch.sdkapi.PanoramaPreviewPlayback;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.client.CameraSettingsApi;
import app.client.ICatchFileOperation;
import app.client.InfoClientWrapper;
import app.client.PanoramaPlaybackClient;
import app.client.PanoramaPropertyClient;
import app.client.PanoramaStateClient;
import app.client.StateClient;
import app.capability.DeviceCapability;

public class ICatchManager {
    public static final String TAG = "ICatchMgr";


    public static ICatchManager instance;
    //0:已连接 1:未连接
    public int state = 1;
    public boolean enabled = true;
    /**
     * Starts true, so the destroy(false) inside the first connectDevice returns immediately.
     */
    public boolean destroyed = true;
    public boolean paused = false;
    /**
     * Set by refreshMode to 2, 3 or 4 and passed on to cameraClients.
     */
    public int mode;
    public Device device;
    public DeviceCapability capability;
    public ICatchINETTransport transport;
    //提供相机基本功能 会话 Info 控制 属性
    public CameraSessionHolder cameraSession;
    public PanoramaSession panoramaSession;
    public CameraController cameraClients;
    public InfoClientWrapper infoClient;
    public CameraSettingsApi propertyClient;
    /**
     * Points to the same object as propertyClient, because CameraSettingsApi wraps both the
     * property and control clients.
     */
    public CameraSettingsApi controlClient;
    public StateClient stateClient;
    public ICatchFileOperation playbackClient;
    //全景相机
    public PanoramaPlaybackClient panoramaPlaybackClient;
    public PanoramaPreviewPlayback previewPlayback;
    public PanoramaPropertyClient panoramaPropertyClient;
    public PanoramaStateClient panoramaStateClient;
    //全景相机结束
    public SettingsManager settingsManager;
    public SettingsListener settingsListener;

    /**
     * Lazy creation with a second null check inside the lock, so threads racing past the first
     * check still build only one instance.
     */
    public static ICatchManager getInstance() {
        if (instance == null) {
            synchronized (ICatchManager.class) {
                if (instance == null) {
                    instance = new ICatchManager();
                }
            }
        }
        return instance;
    }

    public void refreshMode(){
        // Busy is checked first, so a busy camera gets mode 2, the same as the idle default.
        // cameraClients must already exist, which only happens after a successful connect.
        if(stateClient.isBusy()){
            this.mode = 2;
        }else if(stateClient.isPlayback()){
            this.mode = 4;
        }else if(stateClient.isRecording()){
            this.mode = 3;
        }else {
            this.mode = 2;
        }
        this.cameraClients.setMode(this.mode);
    }

    public final boolean connectTransport(String ip) {
        FileLogger.verbose(TAG,"start to connet to device.");
        // New session holders and a new transport are built on every call, replacing the
        // references to any previous ones.
        cameraSession = new CameraSessionHolder();
        panoramaSession = new PanoramaSession();
        transport = new ICatchINETTransport(ip);
        state = 1;
        boolean success = false;
        try {
            transport.prepareTransport();
            // Short-circuit: the panorama session is prepared only if the camera session prepared
            // successfully.
            success = cameraSession.prepare(transport,true) && panoramaSession.prepare(transport);
            if (success) {
                cameraClients=new CameraController(
                        cameraSession.getSession().getControlClient(),
                        ICatchCameraSession.getCameraAssist(transport));
                state = 0;
                initClients();
            }
        } catch (Exception localException) {
            FileLogger.errorException(TAG,localException);
            FileLogger.verbose(TAG,"start to connet to device again.");
            try {
                transport.prepareTransport();
                success = cameraSession.prepare(transport,true) && panoramaSession.prepare(transport);
                if (success) {
                    cameraClients=new CameraController(
                            cameraSession.getSession().getControlClient(),
                            ICatchCameraSession.getCameraAssist(transport));
                    state = 0;
                    initClients();
                }
            } catch (Exception e) {
                FileLogger.errorException(TAG,e);
            }
        }
        // state becomes 0 only after both sessions prepared, so the result is false if every
        // attempt fails.
        return state == 0;
    }



    /**
     * Synchronized with connectDevice and updateDevice on this instance, so teardown cannot
     * interleave with a new connection or a device switch.
     */
    public synchronized void destroy(boolean isRemoveDevice) {
        if (destroyed) {
            return;
        }
        FileLogger.verbose(TAG,"icatch mgr destroy...");
        state = 1;
        { //清理事件
            settingsManager.detach();
        }
		releaseSessions();
		// The disconnect event is posted only when the device is being removed, and it carries the
		// device before the field is cleared below.
		if(isRemoveDevice && device != null) {
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_WIFI_DISCONNECTED, device));
        }

        device = null;
        capability = null;
        destroyed = true;
        FileLogger.verbose(TAG,"icatch mgr destroy done");
    }




    /**
     * The transport is destroyed before the sessions. Exceptions are logged rather than thrown, so
     * callers always continue their teardown.
     */
    public final void releaseSessions() {
		try {
			if(transport != null) {
				transport.destroyTransport();
			}
			if(cameraSession !=null) {
				cameraSession.destroy();
				this.panoramaSession.destroy();
				cameraSession =null;
				panoramaSession = null;
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG,e);
		}
    }

    /**
     * Requires both sessions to be prepared. If building any client throws, the error is logged,
     * later clients keep their old values, and settingsListener is still built from whatever
     * propertyClient holds.
     */
    public final void initClients() {
        FileLogger.verbose(TAG,"initClient");
        ICatchCameraSession camSession=cameraSession.getSession();
        ICatchPancamSession panSession=panoramaSession.getSession();
        try {
            infoClient = new InfoClientWrapper(camSession.getInfoClient());
            propertyClient = new CameraSettingsApi(camSession.getPropertyClient(), camSession.getControlClient());
            controlClient = propertyClient;
            stateClient = new StateClient(camSession.getStateClient());
            playbackClient = new ICatchFileOperation(camSession.getPlaybackClient());
            //全景相机Client
            panoramaPlaybackClient = new PanoramaPlaybackClient(panSession);
            previewPlayback=new PanoramaPreviewPlayback(panSession);
            panoramaPropertyClient = new PanoramaPropertyClient(panSession);
            panoramaStateClient = new PanoramaStateClient(panSession);
            //结束
            playbackClient.setControlClient(controlClient);
            settingsManager = new SettingsManager();
            settingsManager.attach(device);
        } catch (Exception e) {
            FileLogger.errorException(TAG,e);
        }
        settingsListener = new SettingsListener(propertyClient);
    }

    public synchronized boolean connectDevice(String ipAddress) {
        destroy(false);
        // The device comes from the camera service's current connection, not from ipAddress. If
        // that device is absent or not connected, device and capability keep their previous
        // values.
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        if(device!=null && device.isConnected()){
            this.device = device;
            this.capability= CapabilityFactory.getCapability(device);
        }
        // On failure any partial sessions are released and the fields are cleared. destroyed stays
        // true, so a later destroy is a no-op.
        if (!connectTransport(ipAddress)) {
            releaseSessions();
            this.device = null;
            this.capability = null;
            return false;
        }
        destroyed = false;
        return true;
    }

    public boolean reconnect() {
        if (this.device != null) {
            FileLogger.error(TAG,"iCatch reset connection.");
            // The IP address is read before connectDevice runs, which matters because its destroy
            // step sets this.device to null.
            return connectDevice(this.device.ipAddrStr);
        }
        return false;
    }

    synchronized public void updateDevice(Device device) {
        if (device == null) {
            return;
        }
        FileLogger.verbose(TAG,"update device :" + device.deviceName + "，uuid:" + device.devUuid);
        // Only a different uuid switches the device: the capability comes from the factory cache
        // and settings are re-attached, while the same uuid changes nothing. This relies on
        // settingsManager existing, that is, on initClients having run.
        if(this.device == null || !this.device.devUuid.equals(device.devUuid)){
            this.device=device;
            capability = CapabilityFactory.getCapability(this.device);
            settingsManager.detach();//清除之前设置的变量
            settingsManager.attach(this.device);
        }
    }

    public boolean isConnected() {
        return state == 0;
    }


}
