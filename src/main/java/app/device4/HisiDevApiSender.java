/*
 * Sends account, recording and setting commands to the device through RemoteCommandExecutor, and
 * each call returns the device's BaseRspMsg. Logon sends an auth command and then reads the
 * recording state. setMediaRecordStatus reads that state first, so it calls the base class only
 * when the requested state differs. Account changes pick the API by app mode and end with a WiFi
 * reboot on success. setSimpleItemAction builds its CGI path from the shared setting table and
 * updates the cached selection.
 */
package app.device4;

import app.camera.device.SettingItem;
import app.command.RemoteCommandExecutor;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;

import org.json.JSONObject;

/**
 * 设备接口服务类
 *
 */
public class HisiDevApiSender extends AbsDevApiSender {
	
	@Override
	public BaseRspMsg logon(Device dev) {
		RemoteCommandExecutor.executeSimple(dev, AbsApi.Basic_Auth_Logon);
		// The logon reply is discarded; the caller receives the response to the work-mode state
		// query instead.
		return getMediaRecordStatus(dev);
	}
	
	@Override
	public BaseRspMsg setDeviceAccount(Device device, String name, String password, boolean isOnlyChangeName) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("username", name);
			jsonData.put("password", password);
		} catch (Exception e) {
			FileLogger.verbose("HisiDevApiSender", e.toString());
		}
		
		BaseRspMsg rsp;
		// In these two app modes the name and password go together in one command, so both must be
		// non-empty. In the other modes only the field being changed is checked.
		if(DalterexSDK.appMode == AppMode.pasens || DalterexSDK.appMode == AppMode.carpotato) {// pasens、carpotato
			if((StringUtils.isEmpty(name) || StringUtils.isEmpty(password))) {
				return new BaseRspMsg(-1);
			}
			rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Manage_Wifi_Name_And_Password, jsonData);
		}
		else {
			if(isOnlyChangeName && StringUtils.isEmpty(name) || (!isOnlyChangeName && StringUtils.isEmpty(password))) {
				return new BaseRspMsg(-1);
			}
			
			// 设置Wifi名称或密码
			AbsApi api = isOnlyChangeName ? AbsApi.Manage_Wifi_Name : AbsApi.Manage_Wifi_Password;
			rsp = RemoteCommandExecutor.executeWithParam(device, api, jsonData);
			if(!isOnlyChangeName && !rsp.isSuccess()) {// 失败时改用另一个CGI Path重试
				api = AbsApi.Manage_Wifi_Password;
				api.cgiPath = "setwifi.cgi?&-wifikey=";
				rsp = RemoteCommandExecutor.executeWithParam(device, api, jsonData);
			}
		}
		
		if(rsp.isSuccess()) {// 成功后重启wifi
			rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Manage_Reboot_Wifi);
		}
		
		return rsp;
	}
	
	@Override
	public BaseRspMsg setMediaRecordStatus(Device dev, boolean isOpen) {
		getMediaRecordStatus(dev);
		boolean sameStatus = (isOpen == dev.recordInfo.isStarted);
		if(!sameStatus) {// 状态有不同时才设置
			return super.setMediaRecordStatus(dev, isOpen);
		}
		else {
			return new BaseRspMsg();
		}
	}
	
	@Override
	public BaseRspMsg setSimpleItemAction(int simpleItemId, Device dev, int optIdx) {
		SettingItem item = (SettingItem) DalterexSDK.settingTable.items.get(simpleItemId);
		if(item == null) {
			return failedRspMsg;
		}
		
		AbsApi api = AbsApi.Config_Simple_Setting;
		// When labels are present, optIdx indexes into them and must be within their range;
		// without labels, the raw index is sent as the value.
		api.cgiPath = String.format("setcommparam.cgi?&-type=%s&-value=%s", item.key, item.labels != null ? item.labels[optIdx] : String.valueOf(optIdx));
		final BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev, api);
		if(rsp.hasValidData()) {// 成功后更新缓存的选中项
			item.selectedIndex = optIdx;
		}
		
		return rsp;
	}
	
	@Override
	public BaseRspMsg getMediaRecordStatus(Device dev) {
		return RemoteCommandExecutor.executeSimple(dev, AbsApi.Media_Work_GetWorkModeState);
	}
}
