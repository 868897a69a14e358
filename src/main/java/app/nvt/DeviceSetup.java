/*
 * Configures a device from its reported capability codes, parses the Wi-Fi identification reply
 * into model and brand fields, and picks the settings command map for the current app mode.
 * configureDevice and createSettingRouter both write the static isCheckValidSettingItem flag. The
 * first clears it for devices that report both of two codes, and the second sets it back to true,
 * so the value seen later depends on which ran last. Both paths build the chosen map against the
 * device with buildCommands.
 */
package app.nvt;

import app.cmd.model.AdasAutoModel;
import app.cmd.model.AdasAutoRecordModel;
import app.cmd.model.AdasModel;
import app.cmd.model.AdasMotionModel;
import app.cmd.model.BatteryOnlyModel;
import app.cmd.model.BatteryPowerModel;
import app.cmd.model.BatteryStatusModel;
import app.cmd.model.BatteryValueModel;
import app.cmd.model.EmptyModel;
import app.cmd.model.ImageSizeModel;
import app.cmd.model.ModelCommandMap;
import app.cmd.model.MotionCheckModel;
import app.cmd.model.MotionPowerOffModel;
import app.cmd.model.NvtSpecialModel;
import app.cmd.model.ParamListModel;
import app.cmd.model.ParkingGuardModel;
import app.cmd.model.ParkingLimitModel;
import app.cmd.model.ParkingSpModel;
import app.cmd.model.SensorSdModel;
import app.cmd.model.SpeakerParkingModel;
import app.cmd.model.WideDynamicAutoModel;
import app.cmd.model.WideDynamicModel;

import app.camera.capability.NeoMeFeatures;
import app.camera.device.SocCameraDetector;
import app.camera.device.SocDetectInfo;
import app.share.StringUtils;
import app.xml.XmlResponseHandler;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.util.ArrayList;

public class DeviceSetup {

	/**
	 * Static and shared by every device. It starts true, is cleared only by the two-code branch of
	 * configureDevice, and is reset to true by createSettingRouter.
	 */
	public static boolean isCheckValidSettingItem = true;


	/**
	 * The first branch needs both codes. Otherwise isCanCopy needs three codes and isHasEmmc needs
	 * one: a list with 9950 and 9949 but not 8018 gives isHasEmmc true and isCanCopy false.
	 */
	public static void configureDevice(Device dev, ArrayList<String> deviceCapbility) {

		/*
		 * check is neome
		 */
		boolean isNeome = deviceCapbility.contains("1503") && deviceCapbility.contains("3501");
		// Written on every call, so a later device without both codes sets the static flag back to
		// false.
		NeoMeFeatures.isNeoMe = isNeome;
		if (isNeome) {
			// Switches the app-wide API version to 1 and replaces dev.cmdMap with a parameter-list
			// map built for this device; the copy and isHasEmmc flags are left as they were.
			DalterexSDK.appMode.apiVersion = 1;
			isCheckValidSettingItem = false;

			ModelCommandMap meMap = new ParamListModel();
			meMap.buildCommands(dev);
			dev.cmdMap = meMap;
		} else {
			dev.params.isCanCopy = deviceCapbility.contains("9950") && deviceCapbility.contains("9949") && deviceCapbility.contains("8018");
			dev.params.isHasEmmc = deviceCapbility.contains("9950");
		}

	}

	/**
	 * Fills socDetectInfo in place and returns the same object. A failed request, a blank reply or
	 * a reply without '@' leaves it unchanged, apart from the brand rewrite at the end.
	 */
	public static SocDetectInfo loadWifiConfig(final SocDetectInfo socDetectInfo, XmlResponseHandler parser) {
		// the reply holds two or three fields separated by '@', "NA" marks an empty field
		String url = String.format("http://%s/?custom=1&cmd=9090", "192.168.1.254");
		XmlRspMsg ret = (XmlRspMsg) SocCameraDetector.request(url, parser);
		if (ret.isSuccess()) {
			String wifi = NvtUtils.getString(ret);
			if (!StringUtils.isBlank(wifi) && wifi.contains("@")) {
				String[] array = wifi.split("@");
				// Replies with any other field count are ignored. Example: "M1@NA" sets model to
				// M1 and keeps the existing brand.
				if (array.length == 2) {
					if (!"NA".equalsIgnoreCase(array[0])) {
						socDetectInfo.model = array[0];
					}
					if (!"NA".equalsIgnoreCase(array[1])) {
						socDetectInfo.brand = array[1];
					}
				} else if (array.length == 3) {
					if (!"NA".equalsIgnoreCase(array[0])) {
						socDetectInfo.model = array[0];
					}
					if (!"NA".equalsIgnoreCase(array[1])) {
						socDetectInfo.brand = array[1];
					}
					if (!"NA".equalsIgnoreCase(array[2])) {
						socDetectInfo.fallbackBrandName = array[2];
					}
					// The third field stands in for the brand only while no brand is set. Example:
					// "M1@NA@B2" on an empty info gives model M1, and brand and fallbackBrandName
					// both B2.
					if (!StringUtils.isBlank(socDetectInfo.fallbackBrandName) && StringUtils.isBlank(socDetectInfo.brand)) {
						socDetectInfo.brand = socDetectInfo.fallbackBrandName;
					}
				}
			}
		}
		// Runs even when the request failed, so a brand set before the call is rewritten too; the
		// match ignores case.
		if (!StringUtils.isBlank(socDetectInfo.brand) && socDetectInfo.brand.equalsIgnoreCase("LDQ")) {
			socDetectInfo.brand = "LOOKING";
		}
		return socDetectInfo;
	}

	/**
	 * Resets the static flag to true before choosing, which undoes the clearing done by
	 * configureDevice. Each listed app mode maps to one ModelCommandMap subclass, and any unlisted
	 * mode falls to the base ModelCommandMap.
	 */
	public static ModelCommandMap createSettingRouter(Device dev) {
		isCheckValidSettingItem = true;
		ModelCommandMap settingMap;

		switch (DalterexSDK.appMode) {
			case gosafe:
			case papago:
			case gocam:
				settingMap = new WideDynamicAutoModel();
				break;

			case kaedear:
			case xbhk:
				settingMap = new ParkingGuardModel();
				break;

			case skycamm:
				settingMap = new AdasAutoRecordModel();
				break;

			case pioneer:
				settingMap = new ImageSizeModel();
				break;

			case comcam:
				settingMap = new BatteryPowerModel();
				break;

			case fitcamx:
				settingMap = new ParkingLimitModel();
				break;

			case peztio:
			case navycrest:
				settingMap = new AdasAutoModel();
				break;

			case wuling:
				settingMap = new EmptyModel();
				break;

			case kroad:
				settingMap = new SpeakerParkingModel();
				break;

			case finalcamx:
			case kinta:
				settingMap = new MotionCheckModel();
				break;

			case pacam:
				settingMap = new ParkingSpModel();
				break;

			case mgdvrpro:
			case kamatto:
			case feichang:
				settingMap = new NvtSpecialModel();
				break;

			case luzhitong:
				settingMap = new SensorSdModel();
				break;

			case kycam2:
				settingMap = new AdasModel();
				break;

			case looking:
				settingMap = new BatteryOnlyModel();
				break;

			case motocam:
				settingMap = new MotionPowerOffModel();
				break;

			case avylet:
				settingMap = new WideDynamicModel();
				break;

			case akeeyo:
				settingMap = new BatteryStatusModel();
				break;

			case sargo:
				settingMap = new AdasMotionModel();
				break;

			case airide:
				settingMap = new BatteryValueModel();
				break;
			default:
				settingMap = new ModelCommandMap();
				break;
		}
		// The built map is returned, not stored on the device, unlike configureDevice, which
		// assigns dev.cmdMap itself.
		settingMap.buildCommands(dev);
		return settingMap;

	}
}
