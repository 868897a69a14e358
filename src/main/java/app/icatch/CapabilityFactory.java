/*
 * Fills in device identity fields from a version string read from the camera, and picks the
 * capability subclass that matches a device. The last capability built is cached, so repeated
 * lookups for the same device uuid reuse one instance.
 */
package app.icatch;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.capability.OemUtils;

import app.camera.device.SocDetectInfo;

import app.share.StringUtils;

import app.capability.DeviceCapability;
import app.capability.FenghangCapability;
import app.capability.PioneerCapability;
import app.capability.SecondaryCapability;
import app.capability.TertiaryCapability;

import app.request.CameraRequest;

public class CapabilityFactory {
	/**
	 * Shared by all callers. It is replaced whenever the requested device has a blank devUuid or
	 * one that differs from the cached one.
	 */
	public static DeviceCapability finalCapability = null;
	public static SocDetectInfo parseVersionInfo(SocDetectInfo demoSocInfo, CameraRequest cameraRequest) {
		String versionString = ICatchManager.getInstance().propertyClient.getStringProperty(55296);
		if(!StringUtils.isBlank(versionString)) {
			// Only exactly three '@'-separated parts are used, for example "X1@B@FH" sets model
			// X1, brand B and sp FH. Any other count leaves demoSocInfo untouched, and a part
			// equal to "NA" in any case keeps the existing field.
			String arryVersion[] = versionString.split("@");
			if (arryVersion.length == 3) {
				if (!"NA".equalsIgnoreCase(arryVersion[0])) {
					demoSocInfo.model = arryVersion[0];
				}
				if (!"NA".equalsIgnoreCase(arryVersion[1])) {
					demoSocInfo.brand = arryVersion[1];
				}
				if (!"NA".equalsIgnoreCase(arryVersion[2])) {
					demoSocInfo.sp = arryVersion[2];
				}
				// uuid is rebuilt only when both model and the already-set ssid are non-blank, for
				// example model X1 and ssid Cam give X1_Cam.
				if (!StringUtils.isBlank(demoSocInfo.model) && !StringUtils.isBlank(demoSocInfo.ssid)) {
					demoSocInfo.uuid = demoSocInfo.model + "_" + demoSocInfo.ssid;
				}
			}
		}
		return demoSocInfo;
	}
	static synchronized public DeviceCapability getCapability(Device device) {
		if(finalCapability!=null &&  !StringUtils.isBlank(device.devUuid) && device.devUuid.equals(finalCapability.devUuid)){
			return finalCapability;
		}
		// On a cache miss the old instance is dropped first, so an unmatched sp falls through to
		// the app-mode choice below.
		finalCapability = null;
		if(!TextUtils.isEmpty(device.sp)) {
			String sp = device.getSp();
			switch (sp) {
				case "FH":
					finalCapability = new FenghangCapability(device); break;
				case "ZHENXIANG":
					finalCapability = new TertiaryCapability(device); break;
				case "summitech":
					finalCapability = new SecondaryCapability(device); break;
			}
		}
		if(finalCapability!=null)
			return finalCapability;
		// When no sp case matched, the app mode decides between PioneerCapability and the plain
		// DeviceCapability.
		if(OemUtils.isAppMode(AppMode.pioneer,AppMode.onreal,AppMode.gaadicam,AppMode.onreal2,AppMode.avylet)){
			finalCapability = new PioneerCapability(device);
		}else {
			finalCapability = new DeviceCapability(device);
		}
		return finalCapability;
	}
}
