/*
 * Routes device-level API responses to the per-device message helper, and builds parameters for
 * the connect, disconnect, date, time-format and language requests. Only fault-free responses that
 * carry extras are acted on.
 */
package app.apiresult;

import app.share.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DeviceApiHandler extends AbstractApiHandler {
	
	@Override
	public void onResponse(AbsApi api, BaseRspMsg msg) {
		if (msg.faultNo != 0) {
			return;
		}

		if (msg.extras != null) {
			Device device = (Device) msg.device;
			switch (api) {
			case Basic_Msg_MailBox_2:
            case Basic_Msg_MailBox_3:
			case Basic_Msg_MailBox:
				getHelper(device).handleMjpegStatus(api, device, msg.extras);
				break;
			case Basic_Device_GetCapability:
				getHelper(device).updateCapability(device, msg.extras);
				break;
            case Basic_GetModel:
				// The extras are looked up with the lower-cased key "camera.menu.devicetype". A
				// blank value leaves any earlier mstarDeviceid in place.
				String deviceid = msg.extras.get("Camera.Menu.DeviceType".toLowerCase());
				if (!StringUtils.isBlank(deviceid)) {
					device.mstarDeviceid = deviceid;
				}
				break;
			case Basic_Device_GetBaseinfo:
				getHelper(device).updateDevUuid(device, msg.extras);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public String buildParams(AbsApi api, SendMsg msg) {
		Device device = (Device) msg.device;
		switch (api) {
		case Basic_User_connect:
		case Basic_User_Disconnect:
			return device.appIp;
		case Basic_Device_SetDate:
			 Calendar cal = new GregorianCalendar();
			 // Uses the current local time: a four-digit year, then two-digit month, day, hour,
			 // minute and second, joined by "$". Calendar months start at 0, so the third month is
			 // sent as 03. Locale.ENGLISH keeps the digits ASCII.
			 return String.format(Locale.ENGLISH, "%04d$%02d$%02d$%02d$%02d$%02d",
					 cal.get(Calendar.YEAR),
					 cal.get(Calendar.MONTH) + 1,
					 cal.get(Calendar.DAY_OF_MONTH),
					 cal.get(Calendar.HOUR_OF_DAY),
					 cal.get(Calendar.MINUTE),
					 cal.get(Calendar.SECOND));
		case Basic_Device_SetTimeFormat:
			// The stored index selects the option string. An index outside the options array
			// throws.
			return device.params.timeFormatOptions[device.params.timeFormat];
		case Basic_Device_SetLanguage:
			return device.params.languageOptions[device.params.language];
		}
		return "";
	}

	@Override
	public void prepare(Device device, Object paramObj, Object obj) {
		
	}

}
