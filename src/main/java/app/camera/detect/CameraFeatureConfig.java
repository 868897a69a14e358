/*
 * Builds the capability profile for one camera by starting from the `DeviceProfile` state and, in
 * the constructor, switching feature flags on or off. The flags depend first on the current app
 * mode and then on the device's `sp` and `model` strings. The rules run in a fixed order, so a
 * later rule overrides an earlier one. `isEdogSupported` replaces the inherited answer with an
 * `sp` and `edogModel` check.
 */
package app.camera.detect;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.capability.OemUtils;

import app.share.StringUtils;

import app.profile.DeviceProfile;

public class CameraFeatureConfig extends DeviceProfile {

	public CameraFeatureConfig(Device device) {
		super(device);
		// 默认所有功能都支持，除非特殊定制
		powerOnSupported = true;
		powerOffSupported = true;
		settingsSupported = true;
		if (!StringUtils.isBlank(device.sp) && device.sp.equals("HALO")) {
			settingsSupported = false;
		}
		
		// 限制某些APP的功能
		if (OemUtils.isAppMode(AppMode.onreal,AppMode.onreal2,AppMode.avylet)) {
			powerOnSupported = false;
			powerOffSupported = !OemUtils.isSpIn(device, "NELLO_SPECIAL");
			if (!StringUtils.isBlank(device.model) && device.model.toUpperCase().startsWith("MK")) {
				nonMkFeatureSupported = false;
				nonMkExtraFeatureSupported = false;
			}
		}
		else if (DalterexSDK.appMode == AppMode.papago || AppMode.gocam == DalterexSDK.appMode || DalterexSDK.appMode == AppMode.gosafe) {
			vendorFeatureEnabled = true;
			vendorRestrictedFeature = false;
			vendorRestrictedExtraFeature = false;
		}
		else if (DalterexSDK.appMode == AppMode.looking) {
			powerOnSupported = false;
			powerOffSupported = false;
		}
		else if (DalterexSDK.appMode == AppMode.motocam) {
			powerOnSupported = false;
		}
		else if (DalterexSDK.appMode == AppMode.skycamm) {
			powerOnSupported = false;
		}

		// 限制单独特定SP的功能

		if (OemUtils.isSpIn(device, "LING_DU")) {
			powerOnSupported = false;
		}
	}

	@Override
	public boolean isEdogSupported() {
		// Only a `ROADRAY` device with a non-blank `edogModel` returns true; comparing against the
		// literal keeps a null `sp` from throwing.
		boolean result = false;
		if ("ROADRAY".equals(device.sp)) {
			if (!StringUtils.isBlank(device.edogModel)) {
				result = true;
			}
		}
		return result;
	}

}
