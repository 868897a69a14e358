/*
 * Converts between a device's radar-alarm settings and the strings exchanged with the device. When
 * a reply succeeds and carries extras, onResponse passes the device and the key/value map to the
 * shared RadarParamUpdater: Alarm_Info replies go to checkMenuPos and Alarm_All_Items_Value
 * replies go to applyRadarParams. buildParams reads one field of device.edogRadarParam for the
 * requested flag and encodes it in one of three ways: on/off settings become "1" or "0", speed
 * limits become decimal text, and multi-choice settings become the entry of their options array at
 * the stored index. Flags without a case produce an empty string.
 */
package app.apiresult;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import album.files.RadarParamUpdater;

import java.util.Map;

public class AlarmHandler extends AbstractApiHandler {

    /**
     * A single updater per handler instance serves both reply kinds, so any state it holds is
     * shared across devices and replies.
     */
    public RadarParamUpdater alarmParams = new RadarParamUpdater();

    @Override
    public void onResponse(AbsApi msgFlag, BaseRspMsg msg) {
        // Replies with a nonzero faultNo are dropped and leave device state unchanged.
        if (msg.faultNo == 0) {
            Map<String, String> result = msg.extras;
            // A successful reply with no extras has nothing to apply.
            if (null == result) {
                return;
            }
            Device device = (Device) msg.device;
            // Any other flag matches no case and has no effect.
            switch (msgFlag) {
                case Alarm_Info:
                    alarmParams.checkMenuPos(device, result);
                    break;
                case Alarm_All_Items_Value:
                    alarmParams.applyRadarParams(device, result);
                    break;
            }
        }
    }

    @Override
    public String buildParams(AbsApi flag, SendMsg msg) {
        // Flags with no case below return this empty string.
        String result = "";
        Device device = (Device) msg.device;
        switch (flag){
            case Alarm_AREA:
                EdogRadarParam param = device.edogRadarParam;
                // area must be a valid index into areaOptions, otherwise an
                // ArrayIndexOutOfBoundsException is thrown; for example area 2 sends
                // areaOptions[2].
                result = param.areaOptions[param.area];
                break;
            case Alarm_CORDON:
                // Only a stored value of exactly 1 sends "1"; any other value, such as 0, 2 or -1,
                // sends "0".
                result = device.edogRadarParam.cordon == 1 ? "1" : "0";
                break;
            case Alarm_XBand:
                result = device.edogRadarParam.xband == 1 ? "1" : "0";
                break;
            case Alarm_KRIS:
                result = device.edogRadarParam.kris == 1 ? "1" : "0";
                break;
            case Alarm_KRECHET:
                result = device.edogRadarParam.krechet == 1 ? "1" : "0";
                break;
            case Alarm_RADIS:
                result = device.edogRadarParam.radis == 1 ? "1" : "0";
                break;
            case Alarm_AutoMute:
                result = device.edogRadarParam.autoMute == 1 ? "1" : "0";
                break;
            case Alarm_HighwaySpeedLimit:
                // Concatenating with "" gives the decimal text of the stored number, so 90 is sent
                // as "90".
                result = device.edogRadarParam.highwaySpeedLimit + "";
                break;
            case Alarm_City1SpeedLimit:
                result = device.edogRadarParam.city1SpeedLimit + "";
                break;
            case Alarm_City2SpeedLimit:
                result = device.edogRadarParam.city2SpeedLimit + "";
                break;
            case Alarm_OverspeedOffset:
                // The stored overspeedOffset is an index, not a value, and must lie inside
                // overspeedOffsetOptions.
                result = device.edogRadarParam.overspeedOffsetOptions[device.edogRadarParam.overspeedOffset];
                break;
            case Alarm_Laser:
                result = device.edogRadarParam.laser == 1 ? "1" : "0";
                break;
            case Alarm_ROBOT:
                result = device.edogRadarParam.robot == 1 ? "1" : "0";
                break;
            case Alarm_ARENA:
                // This reads the arena field, not the area field that Alarm_AREA uses as an index.
                result = device.edogRadarParam.arena == 1 ? "1" : "0";
                break;
            case Alarm_OSKON:
                result = device.edogRadarParam.oskon == 1 ? "1" : "0";
                break;
            case Alarm_CW:
                result = device.edogRadarParam.cw == 1 ? "1" : "0";
                break;
            case Alarm_GPS:
                result = device.edogRadarParam.gps == 1 ? "1" : "0";
                break;
            case Alarm_RadarSpeedLimit:
                // Like the other limits, this sends the raw number as text rather than an option
                // entry.
                result = device.edogRadarParam.radarSpeedLimit + "";
                break;
            case Alarm_Strelka:
                result = device.edogRadarParam.strelka == 1 ? "1" : "0";
                break;
            case Alarm_VIZIR:
                result = device.edogRadarParam.vizir == 1 ? "1" : "0";
                break;
            case Alarm_BINAR:
                result = device.edogRadarParam.binar == 1 ? "1" : "0";
                break;
            case Alarm_VOCORD:
                result = device.edogRadarParam.vocord == 1 ? "1" : "0";
                break;
            case Alarm_POLISCAN:
                result = device.edogRadarParam.poliscan == 1 ? "1" : "0";
                break;
            case Alarm_DemoMode:
                result = device.edogRadarParam.demoMode == 1 ? "1" : "0";
                break;
            case Alarm_RadarMuteSpeed:
                // radarMuteSpeed is an index into radarMuteSpeedOptions, and the option text is
                // sent.
                result = device.edogRadarParam.radarMuteSpeedOptions[device.edogRadarParam.radarMuteSpeed];
                break;
            case Alarm_RadarMode:
                // radarMode selects the entry of radarModeOptions that is sent.
                result = device.edogRadarParam.radarModeOptions[device.edogRadarParam.radarMode];
                break;
            case Alarm_ExtraMute:
                result = device.edogRadarParam.extraMute == 1 ? "1" : "0";
                break;
            case Alarm_AMATA:
                result = device.edogRadarParam.amata == 1 ? "1" : "0";
                break;
            case Alarm_SKAT:
                result = device.edogRadarParam.skat == 1 ? "1" : "0";
                break;
            case Alarm_SOKOL:
                result = device.edogRadarParam.sokol == 1 ? "1" : "0";
                break;
            case Alarm_CYCLOPE:
                result = device.edogRadarParam.cyclope == 1 ? "1" : "0";
                break;
            case Alarm_LISD:
                result = device.edogRadarParam.lisd == 1 ? "1" : "0";
                break;
            case Alarm_RadarOffSpeed:
                // radarOffSpeed must be a valid index into radarOffSpeedOptions.
                result = device.edogRadarParam.radarOffSpeedOptions[device.edogRadarParam.radarOffSpeed];
                break;
            case Alarm_HumanVoice:
                result = device.edogRadarParam.humanVoice == 1 ? "1" : "0";
                break;
            case Alarm_Kband:
                result = device.edogRadarParam.kband == 1 ? "1" : "0";
                break;
            case Alarm_SpeedCam:
                result = device.edogRadarParam.speedCam == 1 ? "1" : "0";
                break;
        }
        return result;
    }

    /**
     * No preparation is needed before these alarm requests, so this does nothing.
     */
    @Override
    public void prepare(Device device, Object info, Object res) {
    }
}
