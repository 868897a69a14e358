/*
 * Turns successful JSON replies into updates on a Device's params, record info and file lists, and
 * builds outgoing command strings. Each command starts with a per-API prefix from the device's
 * command map, and buildParams appends a setting value to it. Parsing of versions, settings, file
 * lists and SD card state is handed to the shared RemoteResponseParser. buildParams puts the
 * finished string in msg.sendCmdStr instead of returning it, so callers read the command from the
 * message.
 */
package app.album;

import app.camera.device.SettingPage;
import app.cmd.LabeledItem;
import app.command.CommandHandler;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.allwin.AllWinMailMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;
import com.dalterex.libs.transport.model.SendMsg;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AllWinCommandHandler implements CommandHandler {
	/**
	 * Parser used to read replies and to encode a RemoteFile into a query string for deletion.
	 */
	public RemoteResponseParser helper = new RemoteResponseParser();
	

	@Override
	public void prepare(Device camera,Object mailMsg, Object data) {
		JSONObject param = (JSONObject) data;
		int faultNo = param.optInt("status", -1);
		AllWinMailMsg msgId = (AllWinMailMsg) mailMsg;
		switch (msgId) {
			default:
				break;
		}
	}
	
	@Override
	public void onResponse(AbsApi api, BaseRspMsg rspMsg) {
		// A reply with a nonzero faultNo or a non-JSON body is ignored, so device state stays as
		// it was.
		if (rspMsg instanceof JsonRspBase && rspMsg.faultNo == 0) {
			JSONObject json = ((JsonRspBase)rspMsg).json;
			if(json==null){
				return;
			}
			Device camera = (Device) rspMsg.device;
			switch (api){
				case Config_QUERY_Voice_Microphone:
					// A reply without "value" stores -1, which buildParams later encodes as "off"
					// because only 1 means on.
					int value5 = json.optInt("value", -1);
					camera.params.voiceMicrophone = value5; 
					break;
				case Basic_Device_GetBaseinfo:
					helper.parseVersion(camera, json);
					break;
				case Config_All_Capability:
					helper.parseSettings(camera,camera.params,json);
					break;
				case Media_Video_GetRecordStatus:
				case Basic_Msg_MailBox:
					int value = json.optInt("value",-1);
					// Both the record-status query and the mailbox reply carry recording state
					// here: 0 means started, and any other value means stopped, including a
					// missing one read as -1.
					camera.recordInfo.isStarted = (value==0)?(true):false;
					break;
				case Album_Photo_FileList:
				case Album_Video_FileList:
				case Album_Event_FileList:
				case Album_Park_FileList:{
					helper.parseFileList(camera, json, api);
					break;
				}
				
				case DEV_SDCARD_STATUS_QUERY:
					helper.parseSdcardState(camera, json);
					break;
				default:
					break;
			}
		}
	}
	@Override
	public String buildCommand(AbsApi api, Device device) {
		String cmd = "";
		if(device!=null){
			SettingPage cmdMap = device.cmdMap;
			if(cmdMap!=null){
				// The lookup key is the enum constant's name, e.g. Config_ANTI_FLICKER; with no
				// device, no map or no entry the prefix stays the empty string.
				LabeledItem tmp = (LabeledItem) cmdMap.getItems().get(api.name());
				if(tmp!=null){
					cmd = tmp.name;
				}
			}
		}
		return cmd;
	}
	
	@Override
	public String buildParams(AbsApi cmdApi, SendMsg msg) {
		Device camera = (Device) msg.device;
		DeviceParamInfo params = camera.params;
		String cmd = buildCommand(cmdApi,camera);
		switch (cmdApi){
			case Config_Voice_Microphone:
				cmd +=(params.voiceMicrophone!=1)?"off":"on";
				break;
			case Config_Snapshot_ImageSize:
				// Option-array lookups like this one need the stored index to lie inside the
				// array, otherwise ArrayIndexOutOfBoundsException is thrown before sendCmdStr is
				// set.
				cmd +=params.captureResolutionOptions[params.captureResolution];
				break;
			case Media_Video_SetRecordStatus:
				// paramObj must be a non-null Integer; 1 appends "1" and every other value appends
				// "2".
				int paramObj = (Integer) msg.paramObj;
				cmd +=(paramObj==1)?"1":"2";
				break;
			case Config_Voice_SpeakerLevel:
				cmd +=params.voiceSpeakerOptions[params.voiceSpeaker];
				break;
			case Config_Video_RecordResolution:
				cmd +=params.videoGraphicQC.name;
				break;
			case Config_ANTI_FLICKER:
				cmd +=params.antiFlickerOptions[params.antiFlicker];
				break;
			case Config_Volgate_level_items:
				cmd +=params.voltageOptions[params.voltageIndex];
				break;
			case Config_Parking_Sensor:
				cmd +=params.parkingSensorOptions[params.parkingSensor];
				break;
			case Config_Snapshot_SensorLevel:
				cmd +=params.gSensorOptions[params.gSensor];
				break;
			case Config_Video_Exposure:
				cmd +=params.movieExposureOptions[params.movieExposure];
				break;
			case Config_Video_WideDynamic:
				cmd +=(params.wdrSwitch!=1)?"off":"on";
				break;
			case Config_Video_FileDuration:
				cmd +=params.recordFileDurationOptions[params.recordFileDuration];
				break;
			case Config_Parking_RecFrame:
				cmd +=params.timelapseRecFrameRateOptions[params.timelapseRecFrameRate];
				break;
			case Config_Video_Watermark:
				cmd +=(params.videoOsd!=1)?"off":"on";
				break;
			case Config_Video_ALL_MIRROR:
				cmd +=(params.allMirrorMode!=1)?"off":"on";
				break;
			case Album_Event_DeleteFile:
				RemoteFile param = (RemoteFile) msg.paramObj;
				cmd +=helper.buildQueryString(param);
				break;
			case Basic_Device_SetDate:
				// Date and time are joined by a literal '$' into one token, taken from the phone's
				// clock and default time zone when the command is built.
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd$HH:mm:ss");
				String d3 = formatter1.format(new Date());
				cmd +=d3;
				break;
			case Manage_Wifi_Name_And_Password:
				JSONObject json = (JSONObject) msg.paramObj;
				// optString yields "" for a missing key, so an absent password still sends
				// "name:".
				cmd +=json.optString("username")+":"+json.optString("password");
				break;
			default:
				break;	
		}
		// The command travels in msg.sendCmdStr; the empty return value carries nothing for this
		// handler.
		msg.sendCmdStr = cmd;
		return "";
	}
	
}
