/*
 * Turns status and command replies from the camera, delivered as MsgObj records, into updates on a
 * Device and EventBus messages. dispatchCmd is the entry point. It routes by socket mode and
 * command ID, sending status packets to handleStatusMsg, which then calls updateSdCardStatus and
 * updateBatteryStatus on the same byte array. Menu sync loads the cached menu XML through
 * loadMenu, and findVersion derives the version and the file-format flag from it. Instance
 * counters and micPending carry state from one status packet to the next, so one instance has to
 * see a device's packets in order.
 */
package app.camera.cmd;

import android.util.Log;

import app.camera.command.GoPlusCommands;
import app.camera.command.GoPlusManager;
import app.camera.command.GoPlusUtils;
import locator.ServiceLocator;
import app.util.FileLogger;
import app.util.VideoUtils;
import app.share.StringUtils;

import org.greenrobot.eventbus.EventBus;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.RecordInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.GPXMLParse;
import tortenia.com.GPCamLib.MsgObj;

import java.io.File;
import java.util.ArrayList;

public class GoPlusCmdHelper {
  public static final String TAG = "GoPlusCmdHandlerHelper";

  /**
   * Counts consecutive status packets that report not recording, while recordCount counts
   * consecutive packets that report recording. Each count resets the other, and a change is
   * applied only once a count reaches 2, so a single contrary packet does not flip the record
   * state.
   */
  public int stopCount = 0;
  public int recordCount = 0;

  /**
   * Set when the app toggles the microphone in dispatchCmd. While it is true, handleStatusMsg does
   * not overwrite voiceMicrophone from the device until a packet agrees with the local value.
   */
  public boolean micPending = false;

  /**
   * Receives every socket-mode 4 command; playbackHandler receives every mode 3 command.
   */
  public NoOpPlaybackHandler menuHandler = new NoOpPlaybackHandler();
  public PlaybackHandler playbackHandler = new PlaybackHandler();

  /**
   * Prefers Menu.xml in the temp cache, then Default_Menu.xml. With neither file present it
   * returns whatever GoPlusManager cached last, which may be null or empty. A parse replaces that
   * cache.
   */
  public static ArrayList<GPXMLParse.GPXMLCategory> loadMenu() {
    String file = StorageMgr.TEMP_CACHE_FILE_PATH + "Menu.xml";
    File menuXMLFile = new File(file);
    if (!menuXMLFile.exists()) {
      file = String.format(StorageMgr.TEMP_CACHE_FILE_PATH + "Default_Menu.xml");
      menuXMLFile = new File(file);
      if (!menuXMLFile.exists()) {
        FileLogger.error(TAG, "the menu file is not exist.");
        return GoPlusManager.getInstance().xmlCategories;
      }
    }
    GPXMLParse parse = new GPXMLParse();
    parse.GetCategories();
    ArrayList<GPXMLParse.GPXMLCategory> result = parse.GetGPXMLInfo(file);
    GoPlusManager.getInstance().xmlCategories = result;
    return result;
  }

  /**
   * Reads the SD state from byte 15 and needs at least 16 bytes, so shorter packets that
   * handleStatusMsg accepts leave the state untouched. Byte 15 values 0, 1 and 2 map to states 2,
   * 0 and 3, and any other value maps to 99.
   */
  public final void updateSdCardStatus(Device dev, byte[] data) {
    FileLogger.verbose(TAG, "the dev status data length:" + data.length);
    if (data.length < 16) return;
    byte byteSDInfo = data[15];
    int oldSdCardState = dev.status.sdcardState;
    if (byteSDInfo == 0) {
      dev.status.sdcardState = 2;
    } else if (byteSDInfo == 1) {
      dev.status.sdcardState = 0;
      // Free space and capacity come from two 4-byte ints at offsets 16 and 20, each multiplied by
      // 1024 as a long. With fewer than 24 bytes the old values stay.
      if (data.length >= 24) {
        dev.params.sdFree = VideoUtils.bytesToInt(data, 16) * 1024L;
        dev.sdCapacity = VideoUtils.bytesToInt(data, 20) * 1024L;
      }
    } else if (byteSDInfo == 2) {
      dev.status.sdcardState = 3;
    } else {
      dev.status.sdcardState = 99;
    }
    // Leaving state 0 posts SD_CARD_STATUS_CHANGED with false, and entering it posts true. Both
    // also set isCheckRecStatus, so the next mode-0 packet resyncs recording from the device's
    // timer. Changes between other states are only logged.
    if (oldSdCardState != dev.status.sdcardState) {
      FileLogger.error(TAG, "tfcard, now:" + oldSdCardState + ", from dev:" + byteSDInfo);
      // SD卡插拔状态变化时，要重新查询录像
      if (oldSdCardState == 0) {
        GoPlusCommands.isCheckRecStatus = true;
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, false));
      } else if (dev.status.sdcardState == 0) {
        GoPlusCommands.isCheckRecStatus = true;
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, true));
      }
    }
  }

  public final void updateBatteryStatus(Device dev, byte[] data) {
    if (data == null || data.length < 4) return;
    byte byteBatteryInfo;
    byte uc = data[2];
    // Keeps the low 7 bits of data[2]: for 0x83 the result is 3, which maps to battery status 1.
    // Bit 7 of the same byte selects the stream URL in handleStatusMsg.
    byteBatteryInfo = (byte) ((uc & 0xFF) - ((uc & 0xFF) >> 7) * 128);
    byte byteDCInfo = data[3];
    // Bit 0 of data[3] forces status 5 whatever the level; bit 7 of that byte is read separately
    // as isCanDeleteFile.
    boolean isPowerOn = ((byteDCInfo & 0x01) != 0);
    if (isPowerOn) {
      dev.status.setBatteryStatus(5);
    } else {
      // Device levels 0 to 4 map in reverse to 4 to 0, and 5 or any unknown level maps to 5. The
      // event is posted on every call, whether or not the status changed.
      if (byteBatteryInfo == 5) dev.status.setBatteryStatus(5);
      else if (byteBatteryInfo == 4) dev.status.setBatteryStatus(0);
      else if (byteBatteryInfo == 3) dev.status.setBatteryStatus(1);
      else if (byteBatteryInfo == 2) dev.status.setBatteryStatus(2);
      else if (byteBatteryInfo == 1) dev.status.setBatteryStatus(3);
      else if (byteBatteryInfo == 0) dev.status.setBatteryStatus(4);
      else dev.status.setBatteryStatus(5);
    }
    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED, dev));
  }

  /**
   * Drops packets under 9 bytes, and reads bytes 24 to 26 only when they are present. data[0] is
   * the device mode: it drives the switch below and is then reused for the common mode update.
   */
  public final void handleStatusMsg(Device dev, MsgObj msgObj) {
    byte[] data = msgObj.pbyData;
    if (data == null || data.length < 9) {
      FileLogger.error(TAG, "the dev status data is too short.");
      return;
    }
    boolean isRecording;
    boolean isMicOn;
    updateSdCardStatus(dev, data);
    CameraService camService;
    switch (data[0] & 0xFF) {
      case 1:
        camService = DalterexSDK.getModule(CameraService.class);
        camService.curWorkMode = 0;
        // In mode 1, bit 0 of data[1] is stored as the capture flag, and recordInfo is forced to
        // not started.
        isRecording = (data[1] & 0x01) != 0x00;
        FileLogger.error(TAG, "isCapturing:" + isRecording);
        GoPlusCommands.isCapturing = isRecording;
        dev.recordInfo.isStarted = false;
        isMicOn = (data[1] & 0x02) == 0x02;
        dev.params.voiceMicrophone = isMicOn ? 1 : 0;
        FileLogger.error(TAG, "isMicOn:" + isMicOn);
        break;
      case 0:
        isRecording = (data[1] & 0x01) != 0x00;
        FileLogger.error(
            TAG,
            "isRecording:" + isRecording + ", isCheckRecStatus:" + GoPlusCommands.isCheckRecStatus);
        // After an SD change, the first mode-0 packet is taken as-is. Bytes 5 to 8 are a
        // little-endian elapsed time, so 0x10 0 0 0 gives 16, which is passed to started.
        if (GoPlusCommands.isCheckRecStatus) {
          if (isRecording) {
            int rTime =
                (data[5] & 0xFF)
                    + (data[6] & 0xFF) * 0x100
                    + (data[7] & 0xFF) * 0x10000
                    + (data[8] & 0xFF) * 0x1000000;
            dev.recordInfo.started(rTime);
          } else {
            dev.recordInfo.stoped();
          }
          GoPlusCommands.isCheckRecStatus = false;
        }
        RecordInfo recInfo = dev.recordInfo;
        // The same little-endian value scaled by 1000, so 16 becomes 16000.
        recInfo.times =
            ((data[5] & 0xFF)
                    + (data[6] & 0xFF) * 0x100
                    + (data[7] & 0xFF) * 0x10000
                    + (data[8] & 0xFF) * 0x1000000)
                * 1000;
        // Two recording packets in a row set isStarted on the second one. A stop packet between
        // them resets recordCount to 0, so the count starts over.
        if (!isRecording) {
          recordCount = 0;
          stopCount++;
          if (stopCount >= 2) {
            if (recInfo.isStarted) recInfo.stoped();
          }
        } else {
          stopCount = 0;
          recordCount++;
          if (recordCount >= 2) {
            if (!recInfo.isStarted) recInfo.started();
          }
        }
        isMicOn = (data[1] & 0x02) == 0x02;
        DeviceParamInfo params = dev.params;
        // A device report that matches the local mic value ends the pending toggle. Only after
        // that can later reports change voiceMicrophone and post MIC_STATUS_CHANGED.
        if (((params.voiceMicrophone == 1) == isMicOn)) {
          micPending = false;
        }
        if (!micPending) {
          if ((isMicOn ? 1 : 0) != params.voiceMicrophone) {
            params.voiceMicrophone = isMicOn ? 1 : 0;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.MIC_STATUS_CHANGED, true));
          }
          FileLogger.error(TAG, "isMicOn:" + isMicOn);
        }

        break;
      case 2:
        FileLogger.error(TAG, "get status in mode: GPDEVICEMODE_Playback");
        break;
      case 3:
        FileLogger.error(TAG, "get status in mode: GPDEVICEMODE_Menu");
        break;
      case 4:
        FileLogger.error(TAG, "get status in mode: GPDEVICEMODE_USB");
        break;
    }
    int byteStatusDevMode = data[0] & 0xFF;
    camService = DalterexSDK.getModule(CameraService.class);
    // Runs for every packet except while curMode is 3, and overwrites the curWorkMode set in case
    // 1 with the swapped index.
    if (GoPlusCommands.curMode != 3) {
      camService.curWorkMode = GoPlusUtils.swapModeIndex(byteStatusDevMode, false);
      GoPlusCommands.curMode = byteStatusDevMode;
      FileLogger.error(
          TAG, "the new mode from device:" + GoPlusCommands.modeName(byteStatusDevMode));
    }

    // Stream URL and file name mapping are set only while streamLiveUrl is blank. Bit 7 of data[2]
    // picks RTSP with the longer mapping and a mapping check; otherwise HTTP with the shorter
    // mapping is used.
    if (StringUtils.isBlank(dev.streamLiveUrl)) {
      if (1 == (data[2] & 0xFF) >> 7) {
        dev.streamLiveUrl = String.format("rtsp://%s:8080/?action=stream", dev.ipAddrStr);
        String fileMap =
            "A=MOVI,mov;J=PICT,jpg;L=LOCK,mov;S=SOSO,mov;V=MOVI,avi;K=LOCK,avi;O=SOSO,avi;"
                + "T=LAPS,mov;P=PIR,mov;C=COMP,mov";
        CamWrapper.getComWrapperInstance().GPCamSetFileNameMapping(fileMap);
        CamWrapper.getComWrapperInstance().GPCamCheckFileMapping();
      } else {
        dev.streamLiveUrl = String.format("http://%s:8080/?action=stream", dev.ipAddrStr);
        String fileMap = "A=MOVI,avi;J=PICT,jpg;L=LOCK,avi;S=SOSO,avi";
        CamWrapper.getComWrapperInstance().GPCamSetFileNameMapping(fileMap);
      }
    }

    if (ServiceLocator.getInstance().customConfig.deviceFeatures.isBatterySupported(dev))
      updateBatteryStatus(dev, data);

    dev.status.isCanDeleteFile = 1 == (data[3] & 0xFF) >> 7;

    // 更新传感器录像的状态
    if (data.length >= 25) {
      // Byte 24 equal to 1 means sensor recording is on; the event is posted only when this
      // differs from the stored flag.
      boolean sensorOn = data[24] == 1;
      RecordInfo recInfo = dev.recordInfo;
      if (sensorOn != recInfo.isSensorRecOn) {
        recInfo.isSensorRecOn = sensorOn;
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, sensorOn));
      }
    }

    // 更新相机数量选项
    if (data.length >= 27) {
      DeviceParamInfo params = dev.params;

      // A null option list counts as one camera. Byte 25 is the new count and byte 26 the selected
      // index, which is stored on every packet. On a count change, 2 or more builds labels from
      // "0" up to count minus 1 (3 gives "0", "1", "2"), anything less clears the list, and
      // DEV_CAM_NUM_STATUS_CHANGED is posted.
      int oldCount = params.camNumOptions != null ? params.camNumOptions.length : 1;
      int newCount = data[25];
      params.camNumIndex = data[26];
      if (oldCount != newCount) {
        if (newCount >= 2) {
          params.camNumOptions = new String[newCount];
          for (int i = 0; i < newCount; i++) {
            dev.params.camNumOptions[i] = String.valueOf(i);
          }
        } else {
          params.camNumOptions = null;
        }
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, null));
      }
    }
  }

  /**
   * Routes by socket mode, then by command ID. Mode 0 handles status (1), menu sync (2) and
   * resetting the file name mapping (7). Mode 1 echoes local record and mic toggles, modes 4 and 3
   * go to the menu and playback handlers, and mode 2 is only logged.
   */
  public void dispatchCmd(Device dev, MsgObj pMsgObj) {
    final int i32CMDIndex = pMsgObj.i32CMDIndex;
    final int i32Type = pMsgObj.i32Type;
    final int i32Mode = pMsgObj.i32Mode;
    final int i32CMDID = pMsgObj.i32CMDID;
    final int i32DataSize = pMsgObj.i32DataSize;
    final byte[] pbyData = pMsgObj.pbyData;

    switch (i32Mode) {
      case 0:
        switch (i32CMDID) {
          case 1:
            handleStatusMsg(dev, pMsgObj);
            break;
          case 2:
            syncMenuAndVersion(dev);
            break;

          case 7:
            CamWrapper.getComWrapperInstance()
                .GPCamSetFileNameMapping("A=MOVI,avi;J=PICT,jpg;L=LOCK,avi;S=SOSO,avi");
            break;
        }
        break;
      case 1:
        Log.e(TAG, "GPSOCK_MODE_Record ... ");
        // Record replies flip the local state without reading the data; status packets later bring
        // it back in line once two consecutive reports agree.
        if (i32CMDID == 0) { // 切换录像开关
          RecordInfo recInfo = dev.recordInfo;
          if (recInfo.isStarted) {
            recInfo.stoped();
          } else {
            recInfo.started();
          }
        } else if (i32CMDID == 1) { // 切换麦克风开关
          DeviceParamInfo params = dev.params;
          params.voiceMicrophone = (params.voiceMicrophone == 1) ? 0 : 1;
          // Stops status packets that still show the old mic state from undoing this toggle.
          micPending = true;
        }
        break;
      case 4:
        Log.v(TAG, "GPSOCK_MODE_Menu ... ");
        menuHandler.handleCommand(
            i32CMDIndex, i32Type, i32Mode, i32CMDID, i32DataSize, pbyData);
        break;
      case 3:
        Log.e(TAG, "GPSOCK_MODE_Playback ... ");
        playbackHandler.handleCommand(
            i32CMDIndex, i32Type, i32Mode, i32CMDID, i32DataSize, pbyData);
        break;
      case 2:
        Log.e(TAG, "GPSOCK_MODE_CapturePicture OK... ");
        break;
    }
  }

  /** Finds the version string in the menu settings and sets the file format flag from it. */
  public final String findVersion(ArrayList<GPXMLParse.GPXMLCategory> xmlCategories) {
    if (xmlCategories == null || xmlCategories.size() <= 0) {
      return null;
    }
    String version = null;
    // Scans every setting in every category. IDs go through Long.decode, so hex such as 0x10 is
    // accepted, and an ID it cannot parse throws out of the method.
    for (int j = 0; j < xmlCategories.size(); j++) {
      for (int i = 0; i < xmlCategories.get(j).aryListGPXMLSettings.size(); i++) {
        if (Long.decode(xmlCategories.get(j).aryListGPXMLSettings.get(i).strXMLSettingID)
            == GPXMLParse.Version_Setting_ID) {
          version =
              xmlCategories
                  .get(j)
                  .aryListGPXMLSettings
                  .get(i)
                  .aryListGPXMLValues
                  .get(GPXMLParse.Version_Value_Index)
                  .strXMLValueName;
          if (StringUtils.isBlank(version)) {
            // 版本号为空时按新文件格式处理
            CamWrapper.getComWrapperInstance().setIsNewFile(true);
            continue;
          }
          // Only a string that splits into exactly two parts on 'V' is parsed. "V1.2.3" packs 1, 2
          // and 3 into bytes from bit 24 down, giving 0x01020300; that is above 0x01000000, so the
          // new-file flag is set. "V1.0" gives exactly 0x01000000 and clears the flag. A parse
          // error leaves the flag unchanged, but the version is still returned.
          String[] vars = version.split("V");
          if (2 == vars.length) {
            try {
              String[] subs = vars[1].split("\\.");
              int versionVar = 0;
              for (int n = 0, sl = 24; n < subs.length; n++) {
                versionVar |= Integer.valueOf(subs[n]) << sl;
                sl -= 8;
                if (sl < 0) break;
              }
              CamWrapper.getComWrapperInstance().setIsNewFile(versionVar > 0x01000000);
            } catch (Exception ex) {
            }
          }
          return version;
        }
      }
    }
    return null;
  }

  /** 加载菜单文件并更新设备版本 */
  public final boolean syncMenuAndVersion(Device curDevice) {
    // Returns true only when loadMenu yields a non-empty list, which is then stored on the device.
    // The device version is replaced only when findVersion finds a non-blank one.
    ArrayList<GPXMLParse.GPXMLCategory> xmlCategories = loadMenu();
    // 菜单加载成功才返回sucess
    if (xmlCategories != null && xmlCategories.size() > 0) {
      curDevice.params.xmlGategory = xmlCategories;
      String version = findVersion(xmlCategories);
      if (!StringUtils.isBlank(version)) {
        curDevice.version = version;
      }
      return true;
    } else {
      return false;
    }
  }
}
