/*
 * Serves camera frames to one remote client over a binder interface. The client registers a
 * clientId and a state callback, then calls openCamera, which starts the module's RTSP demuxer.
 * The demuxer's onVideoInfo sets the frame size, allocates a shared MemoryFile of that size plus a
 * 20-byte header, and passes its descriptor to the client. writeFrame then copies each decoded
 * frame after the header, but only while the header says the previous frame was consumed. clientId
 * gates most callbacks, and sharedMemory is null until onVideoInfo runs and again after
 * notifyClosed, so frames arriving outside that window are dropped.
 */
package app.camera.arservice;

import android.os.MemoryFile;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import app.util.FileLogger;

import com.autonavi.amapauto.gdarcameraservice.DataType;
import com.autonavi.amapauto.gdarcameraservice.IGDCameraService;
import com.autonavi.amapauto.gdarcameraservice.IGDCameraStateCallBack;
import com.autonavi.amapauto.gdarcameraservice.IGDSize;
import com.autonavi.amapauto.gdarcameraservice.ImageFormat;
import com.autonavi.amapauto.gdarcameraservice.SharedMemUtils;
import com.autonavi.amapauto.gdarcameraservice.model.ArCameraOpenResultParam;
import com.autonavi.amapauto.gdarcameraservice.model.GDArCameraParam;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.decoder.FrameListener;

import app.share.StringUtils;

import java.io.IOException;

import memfile.MemoryFileUtils;

public class ArCameraService extends IGDCameraService.Stub implements FrameListener {
    public final String TAG = this.getClass().getSimpleName();

    public String clientId;
    public CameraService cameraService;
    /**
     * <p>
     * 描述：连接的设备信息
     * </p>
     */
    public Device connectedDevice;

    public GDArCameraParam cameraParam;
    public IGDCameraStateCallBack stateCallback;
    public boolean opened = false;
    public MemoryFile sharedMemory;
    /**
     * Mirror of the 20-byte control block at offset 0 of sharedMemory, re-read before and written
     * back after every frame; the meaning of its flags lives in SharedMemUtils.
     */
    public byte[] header = new byte[20];
    /**
     * Scratch space of one sixth of the frame size, allocated only for imageFormat 0; while
     * non-null, writeFrame uses it to swap two segments of each frame.
     */
    public byte[] frameBuffer;
    /**
     * Seeds connectedDevice from the module and publishes this instance as the module's
     * arCameraBinder.
     */
    public ArCameraService() {
        cameraService = DalterexSDK.getModule(CameraService.class);
        connectedDevice = cameraService.curConnectedDevice;
        cameraService.arCameraBinder = this;
    }
    /**
     * <p>
     * 描述：server关闭了
     * </p>
     */
    public void notifyClosed() {
        opened = false;
        sharedMemory = null;
        try {
            // Notifications go out only while a non-blank clientId is registered; a
            // RemoteException from the client is logged, not rethrown.
            if (isClientValid())
                stateCallback.onClosed(0, "ok");
        } catch (RemoteException e) {
            FileLogger.errorException(TAG, e);
        }
    }
    /**
     * <p>
     * 描述：设备已连接
     * </p>
     * @param device - 要连接的设备
     */
    public void onDeviceConnected(Device device) {
        connectedDevice = device;
        try {
            if (isClientValid())
                stateCallback.onConnected();
        } catch (RemoteException e) {
            FileLogger.errorException(TAG, e);
        }
    }
    /**
     * <p>
     * 描述：设备已经断开连接
     * </p>
     * @param device - 设备
     */
    public void onDeviceDisconnected(Device device) {
        // Reference comparison, so only the same Device object clears the field.
        if (device == connectedDevice)
            connectedDevice = null;
        try {
            cameraService.closeRtspDemuxer();
            // Gated on the callback being set rather than on isClientValid, unlike the other
            // notifications.
            if (stateCallback != null)
                stateCallback.onDisconnected();
        } catch (RemoteException e) {
            FileLogger.errorException(TAG, e);
        }
    }
    @Override
    public boolean closeCamera(String s) {
        FileLogger.verbose(TAG, "closeCamera, clientId:" + s);
        boolean isSuccess = cameraService.closeRtspDemuxer();
        // opened is cleared whatever the demuxer close returned.
        opened = false;
        return isSuccess;
    }

    @Override
    public IGDSize getRecommendSize(String s) {
        FileLogger.verbose(TAG, "getRecommendSize, clientId:" + s);
        // Reports a fixed 640x480 whatever clientId is given.
        return new IGDSize.Stub() {
            @Override
            public int getWidth() {
                return 640;
            }

            @Override
            public int getHeight() {
                return 480;
            }
        };
    }

    @Override
    public boolean initCamera(String clientId, GDArCameraParam gdArCameraParam, Surface surface) {

        FileLogger.verbose(TAG, "initCamera, clientId:" + clientId + ",gdArCameraParam:" + gdArCameraParam + ",surface:" + surface);
        // Only stores the parameters; the surface is not kept, and the call always reports true.
        cameraParam = gdArCameraParam;
        FileLogger.error(TAG, "initCamera, dataType:" + cameraParam.dataType+",imageFormat:"+cameraParam.imageFormat);
        return true;
    }

    @Override
    public boolean isCameraConnected(String s) {
        boolean isDevConnected = cameraService.isCurDevConnected();
        FileLogger.verbose(TAG, "isCameraConnected, clientId:" + s + ",isDevConnected:" + isDevConnected);
        return isDevConnected;
    }

    @Override
    public boolean isCameraOpened(String s) {
        Log.v(TAG, "isCameraOpened, clientId:" + s + ", isCameraOpened:" + opened);
        return opened;
    }

    @Override
    public void writeFrame(byte[] data, int len) {
        // No client, or no onVideoInfo yet: the frame is dropped before any copying.
        if (!isClientValid() || sharedMemory == null)
            return;
        if (null != frameBuffer){
            // 交换帧数据中相邻的两段
            int length = frameBuffer.length;
            int readOffset = length * 4;
            int writeOffset = length * 5;
            System.arraycopy(data, readOffset, frameBuffer, 0, length);
            System.arraycopy(data, writeOffset, data, readOffset, length);
            System.arraycopy(frameBuffer, 0, data, writeOffset, length);
        }

        try {

            // The header is read fresh each frame because the client changes its flag from the
            // other side.
            sharedMemory.readBytes(header, 0, 0, 20);

            if(SharedMemUtils.canWrite(header)){
                // Pixel data starts at offset 20, after the header.
                sharedMemory.writeBytes(data, 0, 20, len);
                // The readable flag is written only after the payload, so the client never sees it
                // before the frame is in place.
                SharedMemUtils.setCanRead(header);

                sharedMemory.writeBytes(header, 0, 0, 20);
            } else{
                Log.w(TAG, "drop one img.");
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
    }

    @Override
    public boolean openCamera(String clientId) {
        FileLogger.verbose(TAG, "openCamera, openRtspDemuxer clientId:" + clientId + ",cameraService.isArValid:" + cameraService.isArValid);
        // opened is not set here; it becomes true only when the demuxer reports video info.
        if (!cameraService.isArValid)
            return false;
        return cameraService.openRtspDemuxer();
    }

    @Override
    public void onVideoInfo(int width, int imgHeight, int imageFormat, int dataType) {
        // Set before the client check, so isCameraOpened reports true even with no client
        // registered.
        opened = true;
        if (!isClientValid())
            return;
        FileLogger.verbose(TAG, "onVideoInfo, width:" + width + ",imgHeight:" + imgHeight +",imageFormat:"+imageFormat);
        ArCameraOpenResultParam param = new ArCameraOpenResultParam();
        // Always advertised as YV12 YUV, whatever format the stream reports.
        param.imageFormat = ImageFormat.YV12.getFormat();
        param.imageWidth = width;
        param.imageHeight = imgHeight;
        param.dataType = DataType.YUV.getType();
        // Bytes per frame by source format, with 2 bytes per pixel for unlisted codes. Format 0
        // gives 1.5 bytes per pixel: 640x480 needs 460800 bytes and a 76800-byte frameBuffer. Code
        // 44 gives 2 bytes per pixel and code 28 gives 4.
        int imgSize = width * imgHeight * 2;
        try {
            switch (imageFormat){
                case 0://yuv420
                    imgSize = width * imgHeight *3 /2;
                    frameBuffer = new byte[imgSize/6];
                    break;
                case 44:
                    imgSize = width * imgHeight * 2;
                    break;
                case 28:
                    imgSize = width * imgHeight * 4;
                    break;
                default:
                    break;
            }
            param.imageSize = imgSize;
            // Capacity is the frame plus the 20-byte header; the same name is passed to the client
            // in onOpened.
            sharedMemory = new MemoryFile("vii_share_mem", imgSize + 20);
            // The header is reset and stored before the descriptor is handed over, so the client's
            // first read sees the initial state.
            SharedMemUtils.initHeader(header);
            sharedMemory.writeBytes(header, 0, 0, 20);
            stateCallback.onOpened(MemoryFileUtils.dupFileDescriptor(sharedMemory), param, "vii_share_mem");
        } catch (RemoteException | IOException e) {
            FileLogger.errorException(TAG, e);
        }
    }

    @Override
    public boolean registerCameraStateCallback(String clientId, IGDCameraStateCallBack gdCameraStateCallBack) {
        FileLogger.verbose(TAG, "registerCameraStateCallback, clientId:" + clientId + ",gdCameraStateCallBack:" + gdCameraStateCallBack);
        // Only one client is held; a later registration replaces the earlier clientId and
        // callback.
        this.clientId = clientId;
        this.stateCallback = gdCameraStateCallBack;
        return true;
    }

    @Override
    public boolean unInitCamera(String s) {
        FileLogger.verbose(TAG, "unInitCamera, clientId:" + s);
        return true;
    }

    @Override
    public boolean unregisterCameraStateCallback(String s, IGDCameraStateCallBack iGDCameraStateCallBack) {
        FileLogger.verbose(TAG, "unregisterCameraStateCallback, clientId:" + s + ",gdCameraStateCallBack:" + iGDCameraStateCallBack);
        // Both fields are cleared whatever arguments are passed, and the call reports false.
        clientId = null;
        stateCallback = null;
        return false;
    }

    @Override
    public boolean isSupportArNavi(String s) {
        FileLogger.verbose(TAG, "isSupportArNavi, clientId:" + s);
        return true;
    }

    /**
     * Checks only clientId; stateCallback is not tested.
     */
    public boolean isClientValid() {
        return StringUtils.isNotBlank(clientId);
    }
}
