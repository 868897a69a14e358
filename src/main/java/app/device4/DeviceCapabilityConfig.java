/*
 * Derives per-device UI switches on top of the values DeviceProfile sets. The constructor picks
 * the preview and file-operation flags from the app mode, or else from the device's sp and soc
 * strings, and turns on the special setting UI for three app modes. The two overridden queries
 * report file and list operations as available for every device, whatever those flags hold.
 */
package app.device4;

import app.camera.capability.OemUtils;
import app.profile.DeviceProfile;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 设备UI功能开关设定
 * 
 */
public class DeviceCapabilityConfig extends DeviceProfile {
	
	/**
	 * Branch order matters: the app-mode check wins over vendor checks. The LORVIVAN/GK branch
	 * leaves previewSupported as DeviceProfile set it.
	 */
	public DeviceCapabilityConfig(Device dev) {
		super(dev);
		
		// 预览 / 选中文件的操作按钮
		if(OemUtils.isAppMode(AppMode.pasens, AppMode.carpotato, AppMode.papago, AppMode.gocam, AppMode.gosafe, AppMode.comcam)) {
			previewSupported = true;
			fileOperationEnabled = true;
		}
		else if("LORVIVAN".equalsIgnoreCase(dev.sp) && "GK".equalsIgnoreCase(dev.soc)) {
			fileOperationEnabled = true;
		}
		else if("JUNTAIDA".equalsIgnoreCase(dev.sp)) {
			previewSupported = false;
			fileOperationEnabled = false;
		}
		else {
			previewSupported = true;
			fileOperationEnabled = true;
		}
		
		// 设置UI特殊处理
		if(OemUtils.isAppMode(AppMode.papago, AppMode.gocam, AppMode.gosafe)) {
			specialSettingUi = true;
		}
	}
	
	@Override
	public boolean isFileOperationSupported() {
		return true;
	}
	
	@Override
	public boolean isListOperationShown() {
		return true;
	}
}
