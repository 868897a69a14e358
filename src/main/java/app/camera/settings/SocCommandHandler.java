/*
 * Reads XML replies from a camera into Device fields and builds command strings for date, time,
 * language, theme and pass-through values. onResponse ignores failed or empty replies. It hands SD
 * capacity, firmware and supported-command parsing to CameraInfoParser and handles model, MAC and
 * battery replies itself. Both the model and the MAC replies rebuild devUuid from its current
 * value. buildParams appends a value to the prefix from buildCommand and stores the result in
 * msg.sendCmdStr.
 */
package app.camera.settings;

import org.greenrobot.eventbus.EventBus;
import app.album.remote.CameraInfoParser;
import locator.ServiceLocator;
import app.nvt.NvtUtils;
import app.share.StringUtils;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SocCommandHandler extends BaseCommandHandler {
	public CameraInfoParser socHelper = new CameraInfoParser();
	
	@Override
	public void onResponse(AbsApi api, BaseRspMsg rspMsg) {
		if(rspMsg instanceof XmlRspMsg && rspMsg.faultNo==0){
			XmlRspMsg rsp = (XmlRspMsg) rspMsg;
			if(rsp.document==null){
				return;
			}
			Device camera = (Device) rspMsg.device;
			DeviceParamInfo params = camera.params;
			switch (api){
				case Basic_Device_GetBaseinfo:
					socHelper.parseSdCapacity(camera, rsp);
					break;
				case Basic_Device_GetCapability:
					socHelper.parseFirmwareInfo(camera, rsp);
					break;
				case Basic_Device_GetSupportCmd: 
					socHelper.parseSupportCmdSet(camera, rsp.document);
					break;
				case Basic_GetModel:{
					//响应中包含的devId实际是model、brand、sp的组合，如 DF3401@Y5@S288X
					String camModel = NvtUtils.getString(rsp);
					if(!StringUtils.isBlank(camModel)){
						if(camModel.contains("@")){
							// Splitting "A@NA" gives two fields, so model becomes A and brand
							// keeps its previous value; "NA" in any field leaves that field
							// untouched.
							String[] tmpTab = camModel.split("@");
							if(tmpTab.length==2){
								if(!"NA".equalsIgnoreCase(tmpTab[0])){
									camera.model = tmpTab[0];
								}  
								if(!"NA".equalsIgnoreCase(tmpTab[1])){
									camera.brand = tmpTab[1];
								} 
							}else if(tmpTab.length==3){
								if(!"NA".equalsIgnoreCase(tmpTab[0])){
									camera.model = tmpTab[0];
								}  
								if(!"NA".equalsIgnoreCase(tmpTab[1])){
									camera.brand = tmpTab[1];
								}   
								if(!"NA".equalsIgnoreCase(tmpTab[2])){
									camera.sp = tmpTab[2];
								} 
								// A brand still blank after parsing is filled from sp, e.g.
								// "M@NA@S" sets model M and sp S and, if no brand was stored
								// before, brand S.
								if(!StringUtils.isBlank(camera.sp) && StringUtils.isBlank(camera.brand)){
									camera.brand = camera.sp;
								}
							}
							// This runs whenever the text contains '@', even when the split gives
							// neither two nor three fields and nothing above was assigned.
							camera.devUuid = camera.buildNewDevUUid(null, null, null, camera.devUuid);
						}
						
					}
					// AK, TS and Token are read even when the model text is blank, and a blank
					// element keeps the earlier value.
					String ak = NvtUtils.getElementText(rsp, "AK");
					String ts = NvtUtils.getElementText(rsp, "TS");
					String token = NvtUtils.getElementText(rsp, "Token");
					if(!StringUtils.isBlank(ak)){
						camera.ak = ak;
					}
					if(!StringUtils.isBlank(ts)){
						camera.timeStamp = ts;
					}
					if(!StringUtils.isBlank(token)){
						camera.token = token;
					}
					break;
				}
				case Basic_Device_GetMac:{
					long status = NvtUtils.getStatus(rsp);
					if(status==0L){
						String mac = NvtUtils.getString(rsp);
						// devUuid is updated only for a zero status and text longer than five
						// characters; shorter text is not treated as a MAC.
						if(!StringUtils.isBlank(mac) && mac.length()>5){//是有效的mac才用
							camera.devUuid = camera.buildNewDevUUid(mac, null, null, camera.devUuid);
						}
					}
					break;
				}
				case Basic_Msg_MailBox:{//查询模式如查询的是电池电量
					// Battery handling applies only when this mailbox API's cmdId equals that of
					// DEV_GET_BATTERY_STATUS and the device passes isPositionEnabled.
					if(api.cmdId.equals(AbsApi.DEV_GET_BATTERY_STATUS.cmdId)){
						if(ServiceLocator.getInstance().services.remoteFileParser.isPositionEnabled(camera)){
							int vlt = (int) NvtUtils.getValue(rsp);
							// The event is posted only on a change, so repeated identical readings
							// produce no bus traffic.
							if(vlt!=camera.status.getBatteryStatus()){
								camera.status.setBatteryStatus(vlt);
								// DEVICE_BATTARY_STATUS_CHANGED: battery status changed event
								EventBus.getDefault().post(new CameraEBusMsg<Integer>(CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED,Integer.valueOf(vlt)));
							}
						}
					}
					break;
				}
				default:
					break;	
			}
		}
	}
	
	@Override
	public String buildParams(AbsApi cmdApi, SendMsg msg) {
		Device camera = (Device) msg.device;
		DeviceParamInfo params = camera.params;
		String cmd = buildCommand(cmdApi,camera);
		switch (cmdApi){
			case Basic_Device_SetLanguage:
				cmd +=params.languageOptions[params.language];
				break;
			case Basic_Device_SetDate:
				// Date and time go out as separate commands, each formatted from the phone's clock
				// in its default time zone.
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
				String d3 = formatter1.format(new Date());
				cmd +=d3;
				break;
			case Basic_Device_SetTime:
				SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
				String d4 = formatter2.format(new Date());
				cmd +=d4;
				break;
			case Basic_Device_SetTheme:
				cmd +=params.themeOptions[params.theme];
				break;
			case Basic_Auth_Shakehand:
			case Basic_Device_SetTimeZone:
				// paramObj is appended through string concatenation, so null becomes "null".
				cmd +=msg.paramObj;
				break;
			default:
				break;	
		}
		msg.sendCmdStr = cmd;
		return "";
	}

	@Override
	public void prepare(Device camera, Object mailMsg, Object data) {
		
	}
	
}
