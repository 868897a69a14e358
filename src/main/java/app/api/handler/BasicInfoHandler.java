/*
 * Parses device info replies into the Device model and builds commands for basic device settings.
 * onResponse hands each successful structured reply to DeviceInfoHandler by API, with the storage
 * list arriving as a JSON array and the others as objects. buildParams appends one parameter to
 * the API's base command, taken from the message payload, the device's stored settings or the
 * phone's clock and time zone, and writes the result to sendCmdStr.
 */
package app.api.handler;

import android.icu.util.TimeZone;
import android.os.Build;

import app.share.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import app.device.settings.DeviceInfoHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础信息相关：设备型号、能力、基本信息、SD卡列表等
 */
public class BasicInfoHandler extends BaseApiHandler {

    public DeviceInfoHandler basicParser = new DeviceInfoHandler();

    @Override
    public void onResponse(AbsApi vApi, BaseRspMsg rspMsg) {
        if(rspMsg.faultNo == 0 && rspMsg instanceof NormalJsonRspMsg) {
            NormalJsonRspMsg jsonRspMsg = (NormalJsonRspMsg)rspMsg;
            // Replies with no payload or a plain string payload are dropped here, so the casts
            // below only see JSON structures.
            if(jsonRspMsg.info == null || (jsonRspMsg.info instanceof String)) return;
            Device vDev = (Device)rspMsg.device;
            switch(vApi) {
                case Basic_Device_GetCapability:
                    basicParser.handleStringValue(vDev, (JSONObject)jsonRspMsg.info);
                    break;
                case Basic_Msg_MailBox:
                    basicParser.handleRecordStatus(vDev, (JSONObject)jsonRspMsg.info);
                    break;
                case Basic_GetModel:
                    basicParser.handleDeviceInfo(vDev, (JSONObject)jsonRspMsg.info);
                    break;
                case Basic_Device_GetBaseinfo:
                    basicParser.handleVersionInfo(vDev, (JSONObject)jsonRspMsg.info);
                    break;
                case Manage_Sdcard_List:
                    basicParser.handleStorageList(vDev, (JSONArray)jsonRspMsg.info);
                    break;
            }
        }
    }

    @Override
    public void prepare(Device vDev, Object vApiType, Object data) {

    }

    @Override
    public String buildParams(AbsApi vApi, SendMsg sendMsg) {
        Device vDev = (Device)sendMsg.device;
        String command = buildCommand(vApi, vDev);
        JSONObject json;
        switch (vApi) {
            case UI_Into_Setting:
            case UI_Into_Playback:
                // paramObj must be a non-null Boolean; true appends "enter", false appends "exit".
                Boolean isEnter = (Boolean)sendMsg.paramObj;
                command += isEnter ? "enter" : "exit";
                break;
            case Basic_Device_SetLanguage:
                DeviceParamInfo info = vDev.params;
                // Sends the option text at the stored selection index, so language must be a valid
                // index into languageOptions.
                String cmd = info.languageOptions[info.language];
                command += cmd;
                break;
            case Basic_Device_SetDate:
                // Phone local time as 14 digits, year down to seconds, with no separators.
                SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmss");
                command += fm.format(new Date());
                break;
            case Basic_Device_SetCertinfo:
                String format = "?token={token}&host={host}";
                // A non-empty token selects the token query; otherwise the certificate id and
                // secret key pair is sent, both forms carrying the cloud host.
                if(!StringUtils.isEmpty(vDev.cloud.token)) {
                    format = format.replace("{token}", vDev.cloud.token);
                    format = format.replace("{host}", vDev.cloud.host);
                } else {
                    format = "?certid={certid}&certsk={certsk}&host={host}";
                    format = format.replace("{certid}", vDev.cloud.certid);
                    format = format.replace("{certsk}", vDev.cloud.certsk);
                    format = format.replace("{host}", vDev.cloud.host);
                }
                command += format;
                break;
            case Basic_Device_SetTimeZone:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    TimeZone tz = TimeZone.getDefault();
                    int offset = tz.getOffset(System.currentTimeMillis());
                    // Integer division truncates toward zero, so only whole hours are sent: +5:30
                    // (19800000 ms) gives 5 and -3:30 gives -3. Below Android N nothing is
                    // appended and the bare command is sent.
                    int hour = offset / (3600 * 1000);
                    command += hour;
                }
                break;
            case Manage_Wifi_Name:
                json = (JSONObject)sendMsg.paramObj;
                command += json.optString("username");
                break;
            case Manage_Wifi_Password:
                json = (JSONObject)sendMsg.paramObj;
                command += json.optString("password");
                break;
            case Manage_Sdcard_Format:
            case Manage_Sdcard_Select:
                Object pObj = sendMsg.paramObj;
                // The payload is appended through its string form, e.g. an Integer 1 gives "1".
                command += pObj;
                break;
        }
        sendMsg.sendCmdStr = command;
        return "";
    }

}
