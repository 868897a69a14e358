/*
 * Post-processes album API responses and builds the parameter strings for album requests.
 * onResponse maps the device's text reply to the eMMC-to-SD copy into a fault code. buildParams
 * turns a FileQuery page, or a RemoteFile path, into request parameters. prepare does nothing.
 */
package app.apiresult;

import app.camera.device.FileQuery;
import app.share.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

public class AlbumApiHandler extends AbstractApiHandler {
	@Override
	public void onResponse(AbsApi api, BaseRspMsg msg) {
		// Responses that already carry a fault are left as they are.
		if (msg.faultNo != 0) {
			return;
		}

		if (msg.extras != null || msg instanceof XmlRspMsg) {
			Device device = (Device) msg.device;
			switch (api) {
			case Album_Emmc_copyto_sdcard:
				if (StringUtils.isNotBlank(msg.data)) {
					// Order matters. A reply containing "SD card normal" keeps fault 0 even if it
					// mentions another state. "No SD card" (8201) is checked before "SD card full"
					// (8200), so it wins when both appear.
					if (msg.data.contains("SD card normal")) {
						msg.faultNo = 0;
						break;
					}
					
					if (msg.data.contains("No SD card")) { // Error 
						msg.faultNo = 8201;
						break;
					}
					
					if (msg.data.contains("SD card full")) { // Error
						msg.faultNo = 8200;
					}
				}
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
		case Album_Event_FileList:
		case Album_Video_FileList:
		case Album_Photo_FileList:
		case Album_Park_FileList:
		case Album_Event_Rear_FileList:
		case Album_Video_Rear_FileList:
		case Album_Photo_Rear_FileList:
		case Album_Park_Rear_FileList:
		case Album_Event_Mid_FileList:
		case Album_Video_Mid_FileList:
		case Album_Photo_Mid_FileList:
		case Album_Park_Mid_FileList:
		
		case Album_Event_Outside_FileList:
		case Album_Video_Outside_FileList:
		case Album_Photo_Outside_FileList:
		case Album_Park_Outside_FileList:
	
		case Album_Audio_FileList:
			// For example, pageSize 20 and page 3 give "&backward=1&count=20&from=3". Without a
			// FileQuery the parameter is "0".
			if (msg.paramObj != null) {
				FileQuery fq = (FileQuery) msg.paramObj;
				return String.format("&backward=1&count=%s&from=%s",
						fq.pageSize,
						fq.page);
			}
			return "0";
		case Album_Emmc_copyto_sdcard:
		case Album_Event_DeleteFile:
			RemoteFile file1 = (RemoteFile) msg.paramObj;		
			// paramObj must be a RemoteFile here. Slashes become dollar signs, so "/DCIM/a.mp4" is
			// sent as "$DCIM$a.mp4".
			return file1.remoteUrl.replace("/", "$");
		}
		return "";
	}

	@Override
	public void prepare(Device device, Object paramObj, Object obj) {
	}

}
