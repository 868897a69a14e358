/*
 * Sends camera commands for one device family through RemoteCommandExecutor, adding extra steps
 * around the base AbsDevApiSender behaviour. Settings are written into the Device model first and
 * the old value is put back when the reply carries a nonzero faultNo. Storage formatting makes
 * several calls in a fixed order: it stops recording, sends the format command, refreshes base
 * info and then polls storage status until it settles. Text-based settings reuse the shared
 * Config_Simple_Setting constant by writing its label just before each send. Storage selection
 * only rewrites the names of the cached file-list commands and sends nothing to the device.
 */
package app.camera.detect;

import app.action.ActionCodes;
import org.greenrobot.eventbus.EventBus;
import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ThreadUtils;

import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.cmd.LabeledItem;
import app.command.RemoteCommandExecutor;

import locator.ServiceLocator;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.Map;

import org.json.JSONObject;


/**
 * Command sender for one device family. Every method works on the Device passed in and changes its
 * params, status, recordInfo, edogRadarParam or cmdMap in place. Several methods block the calling
 * thread with ThreadUtils.sleep while they wait for the device.
 */
public class MStarDevApiSender extends AbsDevApiSender {

    /**
     * Log tag for the FileLogger calls in this class.
     */
    public final String tag = "MStarDevApiSender";
    /**
     * Looked up once in the constructor; logon reads its deviceRouter to reach the UDP socket
     * handler.
     */
    public CameraService cameraService;

    /**
     * Gets the CameraService module from the SDK registry once, so every later call uses the same
     * instance.
     */
    public MStarDevApiSender() {
        cameraService = DalterexSDK.getModule(CameraService.class);
    }

    @Override
    public BaseRspMsg logon(Device device) {
        // reset first
        AbsDeviceRouter absDeviceRouter = cameraService.deviceRouter;
        // The reset is skipped when there is no router or no socket handler yet, but the base
        // logon runs in every case.
        if (absDeviceRouter != null && absDeviceRouter.udpSocketHandler != null) {
            absDeviceRouter.udpSocketHandler.reset();
        }
        return super.logon(device);
    }

    @Override
    public BaseRspMsg sdcardPresentQuery(Device device) {
        // Only this first query's reply is returned. Callers such as the format routine use it to
        // judge success.
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.DEV_SDCARD_STATUS_QUERY, null);
        // The replies to the next two queries are discarded. They are sent only so that both the
        // SD and eMMC status requests go out along with the main query.
        RemoteCommandExecutor.executeWithParam(device, AbsApi.DEV_SDCARD_STATUS_QUERY1, null);
        RemoteCommandExecutor.executeWithParam(device, AbsApi.DEV_EMMC_STATUS_QUERY, null);
        return rspMsg;
    }

    @Override
    public BaseRspMsg setDeviceAccount(Device device, String name, String pwd, boolean bssid) {
        // Both fields always go into the payload, even though the flag decides which one is
        // checked and which command is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", name);
            jsonObject.put("password", pwd);
        } catch (Exception e) {
            // put with string keys and values only fails on odd input, so a failure is just logged
            // and validation still runs.
            FileLogger.verbose(tag, e.toString());
        }
        // && binds tighter than ||. With bssid true an empty name is rejected; with bssid false an
        // empty password is rejected. Example: bssid=false, name="", pwd="abc" passes and sends
        // the password command.
        if (bssid && StringUtils.isEmpty(name) || !bssid && StringUtils.isEmpty(pwd)) {
            return new BaseRspMsg(-1);
        }
        return RemoteCommandExecutor.executeWithParam(device, bssid ? AbsApi.Manage_Wifi_Name : AbsApi.Manage_Wifi_Password, jsonObject);
    }

    @Override
    public BaseRspMsg setDeviceSdcardFormat(Device device, int sdcardType) {
        // Recording is stopped before formatting. setMediaRecordStatus checks that the device is
        // online and sends a command only if the recording state really differs.
        if (device.recordInfo.isStarted) {
            setMediaRecordStatus(device, false);
        }
        AbsApi api = AbsApi.Manage_Sdcard_Format;
        boolean isemmc = false;
        // sdcardType is used as an index into storageList, so it must be in range whenever
        // multiple storages exist. Type "0" selects the eMMC command. A device with a single
        // storage always gets the SD format command.
        if (device.params.hasMultiStorage() && device.params.storageList.get(sdcardType).type.equals("0")) {
            api = AbsApi.Manage_EMMC_Format;
            isemmc = true;
        }
        // The storage index is passed as the command parameter. The eMMC flag set above later
        // picks which status field the polling loop watches.
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeWithParam(device, api, sdcardType);
        // Clears the fault code the device reported. Only devices whose sp equals KAIYI
        // (case-insensitive) keep their own faultNo for the success check below and for the
        // caller.
        if (!"KAIYI".equalsIgnoreCase(device.sp)) {
            rspMsg.faultNo = 0;
        }
        if (rspMsg.isSuccess()) {
            // re-initialize status
            ThreadUtils.sleep(2000);
            device.params.sdUsed = 0;
            getDeviceBaseinfo(device);
            if (OemUtils.isSpIn(device, "LING_DU")) {
                // The state is set to the marker value 13 first. The loop below never changes it,
                // so only a write from elsewhere in the program ends the wait early.
                device.status.sdcardState = 13;
                // Runs at most 15 times (i = 30000, 28000, … 2000), sleeping 2 s each time, so it
                // waits about 30 s at most.
                for (int i = 30000; i > 0 && device.status.sdcardState == 13; i -= 2000) {
                    ThreadUtils.sleep(2000);
                }
                // If nothing replaced the marker in time, the state is set back to 0 so the marker
                // does not stay in the model.
                if (device.status.sdcardState == 13) {
                    FileLogger.debug(tag, "sdcard formating...");
                    device.status.sdcardState = 0;
                }
            }
            BaseRspMsg queryRsp = sdcardPresentQuery(device);
            // A failed status query is retried once after a 2 s pause.
            if (!queryRsp.isSuccess()) {
                ThreadUtils.sleep(2000);
                queryRsp = sdcardPresentQuery(device);
            }
            if (queryRsp.isSuccess()) {
                // Runs while the watched state (emmcState for eMMC, otherwise sdcardState) is 13
                // or 99. i goes 15000, 13000, … 1000, so there are at most 8 rounds of a 2 s sleep
                // plus a requery, about 16 s.
                for (int i = 15000; i > 0 && (isemmc ? (device.status.emmcState == 13 || device.status.emmcState == 99) : (device.status.sdcardState == 13 || device.status.sdcardState == 99)); i -= 2000) {
                    ThreadUtils.sleep(2000);
                    sdcardPresentQuery(device);
                }
            }
            // The success event is posted once the format reply succeeded, even if the polling
            // above ran out of time with the state still unsettled.
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS, device));
        }
        // Returns the format reply, not the status queries, which can take tens of seconds in
        // total because of the sleeps.
        return rspMsg;
    }

    @Override
    public BaseRspMsg setInputSimpleItemAction(SettingItem item, Device device, String newvalue) {
        // Config_Simple_Setting is one shared constant. Its label is overwritten on each call and
        // must be set right before executeSimple, so concurrent callers could overwrite each
        // other's label.
        AbsApi logoutApi = AbsApi.Config_Simple_Setting;
        // Example: key "Volume" and value "3" give "set&property=Volume&value=3".
        logoutApi.label = String.format("set&property=%s&value=%s", item.key, newvalue);
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, logoutApi);
        // The local item keeps its old value unless the reply carries valid data.
        if (rspMsg.hasValidData()) {
            item.value = newvalue;
        }
        return rspMsg;
    }

    @Override
    public BaseRspMsg setMediaRecordStatus(Device device, boolean isStart) {
        BaseRspMsg rsp = new BaseRspMsg();
        // An offline device gets the default reply and no command is sent.
        if (!ServiceLocator.getInstance().cameraManager.getDevice(device).isOnline()) {
            return rsp;
        }
        // Asks for the current record status before comparing it with recordInfo.isStarted, so a
        // start or stop is sent only when it would change something.
        getMediaRecordStatus(device);
        if (isStart != device.recordInfo.isStarted) {
            rsp = super.setMediaRecordStatus(device, isStart);
            // After a real toggle the thread waits 1.5 s before returning. When the state already
            // matches, the default reply comes back at once.
            ThreadUtils.sleep(1500);
        }
        return rsp;
    }

    @Override
    public BaseRspMsg setNormalItemAction(int itemId, Device device, int selectedIndex) {
        switch (itemId) {
            case ActionCodes.ACTION_OPTION_RadarMode:
                // oldValue and oldSpeed are declared in earlier cases and reused by later ones,
                // because the whole switch shares one scope. Moving a case that declares one of
                // them below a case that uses it will not compile.
                int oldValue = device.edogRadarParam.radarMode;
                // executeSimple gets no value argument, so the new value is written into the
                // device model before the send. If the reply has a nonzero faultNo, the old value
                // is restored. Example: radarMode 2 with selectedIndex 0 and a faultNo of 5 ends
                // with radarMode back at 2.
                device.edogRadarParam.radarMode = selectedIndex;
                BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_RadarMode);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.radarMode = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_HighwaySpeedLimit:
                int oldSpeed = device.edogRadarParam.highwaySpeedLimit;
                device.edogRadarParam.highwaySpeedLimit = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_HighwaySpeedLimit);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.highwaySpeedLimit = oldSpeed;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_City1SpeedLimit:
                oldSpeed = device.edogRadarParam.city1SpeedLimit;
                device.edogRadarParam.city1SpeedLimit = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_City1SpeedLimit);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.city1SpeedLimit = oldSpeed;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_City2SpeedLimit:
                oldSpeed = device.edogRadarParam.city2SpeedLimit;
                device.edogRadarParam.city2SpeedLimit = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_City2SpeedLimit);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.city2SpeedLimit = oldSpeed;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_RadarSpeedLimit:
                oldSpeed = device.edogRadarParam.radarSpeedLimit;
                device.edogRadarParam.radarSpeedLimit = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_RadarSpeedLimit);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.radarSpeedLimit = oldSpeed;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_RadarMuteSpeed:
                oldSpeed = device.edogRadarParam.radarMuteSpeed;
                device.edogRadarParam.radarMuteSpeed = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_RadarMuteSpeed);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.radarMuteSpeed = oldSpeed;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_RadarOffSpeed:
                oldSpeed = device.edogRadarParam.radarOffSpeed;
                device.edogRadarParam.radarOffSpeed = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_RadarOffSpeed);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.radarOffSpeed = oldSpeed;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_AREA:
                oldValue = device.edogRadarParam.area;
                device.edogRadarParam.area = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_AREA);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.area = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_OPTION_OverspeedOffset:
                oldSpeed = device.edogRadarParam.overspeedOffset;
                device.edogRadarParam.overspeedOffset = selectedIndex;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_OverspeedOffset);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.overspeedOffset = oldSpeed;
                }
                return rspMsg;
        }
        // Item ids not listed above go to the base implementation unchanged.
        return super.setNormalItemAction(itemId, device, selectedIndex);
    }

    @Override
    public BaseRspMsg setNormalSwitchAction(int itemId, Device device, boolean isOpen) {
        // Uses the same write-send-rollback pattern as the option items. The switch is stored as 1
        // when on and 0 when off, and the previous number is restored on any nonzero faultNo.
        switch (itemId) {
            case ActionCodes.ACTION_SWITCH_AutoMute:
                // oldValue is declared here and reassigned in every later case before it is used.
                int oldValue = device.edogRadarParam.autoMute;
                device.edogRadarParam.autoMute = isOpen ? 1 : 0;
                BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_AutoMute);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.autoMute = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_HumanVoice:
                oldValue = device.edogRadarParam.humanVoice;
                device.edogRadarParam.humanVoice = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_HumanVoice);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.humanVoice = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_ExtraMute:
                oldValue = device.edogRadarParam.extraMute;
                device.edogRadarParam.extraMute = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_ExtraMute);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.extraMute = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_DemoMode:                   /* edog demo模式 */
                oldValue = device.edogRadarParam.demoMode;
                device.edogRadarParam.demoMode = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_DemoMode);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.demoMode = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_SpeedCam:
                oldValue = device.edogRadarParam.speedCam;
                device.edogRadarParam.speedCam = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_SpeedCam);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.speedCam = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_GPS:
                oldValue = device.edogRadarParam.gps;
                device.edogRadarParam.gps = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_GPS);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.gps = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_Xband:
                oldValue = device.edogRadarParam.xband;
                device.edogRadarParam.xband = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_XBand);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.xband = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_Kband:
                oldValue = device.edogRadarParam.kband;
                device.edogRadarParam.kband = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_Kband);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.kband = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_Laser:
                oldValue = device.edogRadarParam.laser;
                device.edogRadarParam.laser = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_Laser);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.laser = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_KRIS:
                oldValue = device.edogRadarParam.kris;
                device.edogRadarParam.kris = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_KRIS);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.kris = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_BINAR:
                oldValue = device.edogRadarParam.binar;
                device.edogRadarParam.binar = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_BINAR);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.binar = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_CORDON:
                oldValue = device.edogRadarParam.cordon;
                device.edogRadarParam.cordon = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_CORDON);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.cordon = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_KRECHET:
                oldValue = device.edogRadarParam.krechet;
                device.edogRadarParam.krechet = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_KRECHET);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.krechet = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_ROBOT:
                oldValue = device.edogRadarParam.robot;
                device.edogRadarParam.robot = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_ROBOT);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.robot = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_RADIS:
                oldValue = device.edogRadarParam.radis;
                device.edogRadarParam.radis = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_RADIS);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.radis = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_VIZIR:
                oldValue = device.edogRadarParam.vizir;
                device.edogRadarParam.vizir = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_VIZIR);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.vizir = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_ARENA:
                oldValue = device.edogRadarParam.arena;
                device.edogRadarParam.arena = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_ARENA);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.arena = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_SKAT:
                oldValue = device.edogRadarParam.skat;
                device.edogRadarParam.skat = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_SKAT);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.skat = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_OSKON:
                oldValue = device.edogRadarParam.oskon;
                device.edogRadarParam.oskon = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_OSKON);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.oskon = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_CYCLOPE:
                oldValue = device.edogRadarParam.cyclope;
                device.edogRadarParam.cyclope = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_CYCLOPE);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.cyclope = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_VOCORD:
                oldValue = device.edogRadarParam.vocord;
                device.edogRadarParam.vocord = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_VOCORD);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.vocord = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_CW:
                oldValue = device.edogRadarParam.cw;
                device.edogRadarParam.cw = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_CW);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.cw = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_SOKOL:
                oldValue = device.edogRadarParam.sokol;
                device.edogRadarParam.sokol = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_SOKOL);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.sokol = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_POLISCAN:
                oldValue = device.edogRadarParam.poliscan;
                device.edogRadarParam.poliscan = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_POLISCAN);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.poliscan = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_LISD:
                oldValue = device.edogRadarParam.lisd;
                device.edogRadarParam.lisd = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_LISD);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.lisd = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_AMATA:
                oldValue = device.edogRadarParam.amata;
                device.edogRadarParam.amata = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_AMATA);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.amata = oldValue;
                }
                return rspMsg;
            case ActionCodes.ACTION_SWITCH_Strelka:
                oldValue = device.edogRadarParam.strelka;
                device.edogRadarParam.strelka = isOpen ? 1 : 0;
                rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Alarm_Strelka);
                if (rspMsg.faultNo != 0) {
                    device.edogRadarParam.strelka = oldValue;
                }
                return rspMsg;
        }
        // Switch ids not handled here go to the base class.
        return super.setNormalSwitchAction(itemId, device, isOpen);
    }

    @Override
    public BaseRspMsg setSelectSdCard(Device device, int selected) {
        LabeledItem scdcardMode;
        Map<String, LabeledItem> simpleList = device.cmdMap.getItems();
        // Only the local model changes here. The new index is stored and the cached file-list
        // commands are renamed, and the device is not contacted.
        device.params.sdcard = selected;
        String defPrefix = "sddir";
        String defPrefixRear = "sdrear";
        // Type "0" storage uses the emmc prefixes and any other type keeps the sd prefixes.
        // selected must be a valid index into storageList.
        if (device.params.storageList.get(selected).type.equals("0")) {
            defPrefix = "emmcdir";
            defPrefixRear = "emmcrear";
        }
        String[] names = {AbsApi.Album_Event_FileList.name(), AbsApi.Album_Photo_FileList.name(),
                AbsApi.Album_Video_FileList.name(), AbsApi.Album_Park_FileList.name()};
        for (int i = 0; i < names.length; i++) {
            scdcardMode = simpleList.get(names[i]);
            // Missing or empty command entries are skipped.
            if (scdcardMode != null && !StringUtils.isEmpty(scdcardMode.name)) {
                // Everything before the first "&" is replaced with the prefix. Example:
                // "sddir&x=1" becomes "emmcdir&x=1" for eMMC. The name must contain "&", because
                // indexOf gives -1 otherwise and substring(-1) throws.
                int idx = scdcardMode.name.indexOf("&");
                scdcardMode.name = defPrefix + scdcardMode.name.substring(idx);
            }
        }
        // Rear-camera lists are rewritten the same way, but with the rear prefix.
        names = new String[]{AbsApi.Album_Event_Rear_FileList.name(), AbsApi.Album_Photo_Rear_FileList.name(),
                AbsApi.Album_Video_Rear_FileList.name(), AbsApi.Album_Park_Rear_FileList.name()};
        for (int i = 0; i < names.length; i++) {
            scdcardMode = simpleList.get(names[i]);
            if (scdcardMode != null && !StringUtils.isEmpty(scdcardMode.name)) {
                int idx = scdcardMode.name.indexOf("&");
                scdcardMode.name = defPrefixRear + scdcardMode.name.substring(idx);
            }
        }
        // Always returns a fresh default reply, because nothing was sent.
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg setSimpleItemAction(int itemid, Device device, int newpos) {
        // itemid indexes the global setting table, and the entry is cast to SettingItem.
        SettingItem item = (SettingItem) DalterexSDK.settingTable.getAllItems().get(itemid);
        if (device.cmdMap != null) {
            // cmdMap hears about the change before the command is sent, so it is notified even
            // when the device later rejects the value.
            device.cmdMap.onItemChanged(item);
        }
        String newvalue;
        // Items of type 1 get their text from getLabel. Every other type reads labels[newpos]
        // directly, so newpos must be a valid index into that array.
        if (item.getType() == 1) {
            newvalue = item.getLabel(newpos);
        } else {
            newvalue = item.labels[newpos];
        }
        AbsApi logoutApi = AbsApi.Config_Simple_Setting;
        // Drops the 12-character "Camera.Menu." prefix. Example: "Camera.Menu.X" is sent as
        // property "X", and any other key is sent unchanged.
        String key = item.key.startsWith("Camera.Menu.") ? item.key.substring(12) : item.key;
        // Writes the shared Config_Simple_Setting label immediately before executeSimple, as
        // setInputSimpleItemAction does.
        logoutApi.label = String.format("set&property=%s&value=%s", key, newvalue);
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, logoutApi);
        // selectedIndex and the onItemSelected notice are applied only when the reply carries
        // valid data.
        if (rspMsg.hasValidData()) {
            item.selectedIndex = newpos;

            if (device.cmdMap != null) {
                device.cmdMap.onItemSelected(item);
            }
        }
        return rspMsg;
    }

    @Override
    public BaseRspMsg getMediaRecordStatus(Device device) {
        // A single status command. setMediaRecordStatus calls it before deciding whether to toggle
        // recording.
        return RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Video_GetRecordStatus);
    }

    @Override
    public BaseRspMsg getUpdateUploadUrl(Device device) {
        // Passes straight to the base implementation.
        return super.getUpdateUploadUrl(device);
    }

    @Override
    public BaseRspMsg logout(Device device) {
        // Passes straight to the base implementation.
        return super.logout(device);
    }
}
