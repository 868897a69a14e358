// Stand-in for the GoPlus (GP) camera SDK's CamWrapper (vendor SDK, not served): the command
// channel to a GP camera. The SDK's native socket library is not part of this build, so no camera
// answers: a connect attempt ends in the failed status (3), the commands go nowhere, no file is
// known and no message reaches the listener. The mode numbers are those that the app's commands
// use (GoPlusCommands: General 0, Record 1, CapturePicture 2, Playback 3, Menu 4).
package tortenia.com.GPCamLib;

import android.os.Handler;

public class CamWrapper {
    public static final String COMMAND_URL = "192.168.100.1";
    public static final int GPSOCK_MODE_General = 0;
    public static final int GPSOCK_MODE_Record = 1;
    public static final int GPSOCK_MODE_CapturePicture = 2;
    public static final int GPSOCK_MODE_Playback = 3;
    public static final int GPSOCK_MODE_Menu = 4;
    private static final int STATUS_FAILED = 3;
    private static final CamWrapper INSTANCE = new CamWrapper();

    public interface GoPlusMsgListener {
        void statusCallBack(int i32CMDIndex, int i32Type, int i32Mode, int i32CMDID, int i32DataLen, byte[] pbyData);
    }

    public static CamWrapper getComWrapperInstance() {
        return INSTANCE;
    }

    public void setGoPlusMsgListener(GoPlusMsgListener listener) { }
    public void removeDevMsgListener() { }
    public void SetViewHandler(Handler handler, int flag) { }
    public void SetGPCamSetDownloadPath(String path) { }
    public void SetGPCamSendGetParameterFile(String fileName) { }
    public void GPCamConnectToDevice(String address, int socketTimer) { }
    public int GPCamGetStatus() { return STATUS_FAILED; }
    public void GPCamDisconnect() { }
    public void GPCamAbort(int index) { }
    public void GPCamClearCommandQueue() { }
    public void GPCamSetFileNameMapping(String fileMap) { }
    public void GPCamCheckFileMapping() { }
    public void setIsNewFile(boolean isNewFile) { }
    public String GPCamGetFileName(int index) { return null; }
    public int GPCamGetFileSize(int index) { return 0; }
    public void GPCamGetFileTime(int index, byte[] dateBuf) { }
    public void GPCamSendCapturePicture() { }
    public void GPCamSendAudioOnOff(boolean on) { }
    public void GPCamSendRecordCmd() { }
    public void GPCamSendDeleteFile(int index) { }
    public void GPCamSendGetFileRawdata(int index) { }
    public void GPCamSendGetParameter(int settingID) { }
    public void GPCamSendSetParameter(int settingID, int size, byte[] value) { }
    public void GPCamSendGetStatus() { }
    public void GPCamSendGetFullFileList() { }
    public void GPCamSendGetFileThumbnail(int index) { }
    public void GPCamSendVendorCmd(byte[] data, int size) { }
    public void GPCamSendSetMode(int mode) { }
    public void GPCamSendStartPlayback(int index) { }
    public void GPCamSendPausePlayback() { }
    public void GPCamSendStopPlayback() { }
    public void GPCamSendRestartStreaming() { }
    public void GPCamSendGetSetPIP(int pip) { }
    public void GPCamSendFirmwareDownload(int length, long checksum) { }
    public void GPCamSendFirmwareRawData(int size, byte[] data) { }
    public void GPCamSendFirmwareUpgrade() { }
}
