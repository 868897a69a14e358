/*
 * Copies a device's radar-detector settings from a string parameter map into the device's
 * EdogRadarParam object. For each setting, the setting's AbsApi constant name selects a
 * LabeledItem from the device's command map, and that item's lowercased title is the key used to
 * read the parameter map. A setting is written only when both the title and the mapped value are
 * non-blank. Values are converted by one of three rules: option text becomes a list index,
 * signed-number text becomes an int, and on/off text becomes 1 or 0. Nothing is returned; callers
 * see the results through device.edogRadarParam.
 */
package album.files;

import app.cmd.LabeledItem;
import app.share.StringUtils;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;

import java.util.Map;

/**
 * Holds no fields, so all state read and written belongs to the Device and map passed in.
 */
public class RadarParamUpdater {



	/**
	 * 更新 Device.edogRadarParam 中各个配置项
	 */
	public void applyRadarParams(Device device, Map<String, String> ParamMap){
		// p is the same object as device.edogRadarParam, so every assignment below changes the
		// device directly; if that field is null, the first assignment throws
		// NullPointerException.
		EdogRadarParam p = device.edogRadarParam;

		// Items are looked up by AbsApi constant names. A setting whose constant has no item in
		// this map is skipped, and its field keeps whatever value it held before.
		Map<String, LabeledItem> cmdLabel0Map = device.cmdMap.getItems();

		/* Alarm_RadarMode */
		LabeledItem labeledItem = cmdLabel0Map .get(AbsApi.Alarm_RadarMode.name());
		// A missing item or a blank title skips the setting, because without a title there is no
		// key to read from ParamMap.
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			// The title is lowercased before lookup, so ParamMap keys must be lowercase to match;
			// for example, a title "Radar.Mode" reads key "radar.mode", and an entry stored as
			// "Radar.Mode" would not be found.
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			// A missing or blank value leaves the field unchanged rather than resetting it, so a
			// partial map updates only the settings it contains.
			if(!StringUtils.isBlank(value)){
				int index = DeviceParamInfo.indexOf(p.radarModeOptions, value);  // 找到它在 Option 中对应的位置，从而让 p.radarMode 取该位置值
				// A value not found among the options falls back to index 0, the first option, so
				// radarMode never receives -1. For example, with options of size three and value
				// "x", radarMode becomes 0.
				if(index==-1) index=0;
				p.radarMode = index;
			}
		}

		/* Alarm_HighwaySpeedLimit */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_HighwaySpeedLimit.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Numeric rule: "-5" stores -5 and "abc" stores -1, so -1 marks text that is not a
				// signed number. Integer.valueOf unboxes to int, and text beyond the int range
				// would throw NumberFormatException if isSignedNumber accepts it.
				p.highwaySpeedLimit = StringUtils.isSignedNumber(value) ? Integer.valueOf(value) : -1;
			}
		}


		/* Alarm_City1SpeedLimit */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_City1SpeedLimit.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same numeric rule as the highway limit; non-numeric text stores -1.
				p.city1SpeedLimit = StringUtils.isSignedNumber(value) ? Integer.valueOf(value) : -1;
			}
		}

		/* Alarm_City2SpeedLimit */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_City2SpeedLimit.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same numeric rule; each speed limit is read and stored independently of the
				// others.
				p.city2SpeedLimit = StringUtils.isSignedNumber(value) ? Integer.valueOf(value) : -1;
			}
		}

		/* Alarm_RadarSpeedLimit */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_RadarSpeedLimit.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same numeric rule; a value of "0" stores 0, which is distinct from the -1 used
				// for unparseable text.
				p.radarSpeedLimit = StringUtils.isSignedNumber(value) ? Integer.valueOf(value) : -1;
			}
		}

		/* Alarm_RadarMuteSpeed */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_RadarMuteSpeed.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				int index = DeviceParamInfo.indexOf(p.radarMuteSpeedOptions, value);  // 找到它在 Option 中对应的位置，从而让 p.radarMuteSpeed 取该位置值
				if(index==-1) index=0;
				// Same option-index rule as radarMode, using radarMuteSpeedOptions; an unmatched
				// value selects the first option.
				p.radarMuteSpeed = index;
			}
		}

		/* Alarm_RadarOffSpeed */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_RadarOffSpeed.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				int index = DeviceParamInfo.indexOf(p.radarOffSpeedOptions, value);  // 找到它在 Option 中对应的位置，从而让 p.radarOffSpeed 取该位置值
				if(index==-1) index=0;
				// Same option-index rule against radarOffSpeedOptions; an unmatched value stores
				// 0.
				p.radarOffSpeed = index;
			}
		}

		/* Alarm_AREA */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_AREA.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				int index = DeviceParamInfo.indexOf(p.areaOptions, value);  // 找到它在 Option 中对应的位置，从而让 p.area 取该位置值
				if(index==-1) index=0;
				// Same option-index rule against areaOptions; a matched value stores its position
				// in that list.
				p.area = index;
			}
		}

		/* Alarm_OverspeedOffset */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_OverspeedOffset.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same numeric rule as the speed limits; a negative offset such as "-3" is kept as
				// -3, so only unparseable text gives -1.
				p.overspeedOffset = StringUtils.isSignedNumber(value) ? Integer.valueOf(value) : -1;
			}
		}

		/* Alarm_AutoMute */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_AutoMute.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Toggle rule: "ON", "on" or "1" store 1, and any other non-blank text, such as
				// "OFF", "0", "true" or "yes", stores 0. A misspelled value therefore switches the
				// flag off instead of leaving it unchanged.
				p.autoMute = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}


		/* Alarm_HumanVoice */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_HumanVoice.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.humanVoice = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_ExtraMute */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_ExtraMute.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.extraMute = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_DemoMode */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_DemoMode.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.demoMode = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_SpeedCam */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_SpeedCam.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same toggle rule; only "on" in any letter case or "1" enables the flag.
				p.speedCam = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_GPS */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_GPS.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.gps = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_XBand */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_XBand.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same toggle rule. Each band flag is set on its own, so changing one leaves the
				// others as they were.
				p.xband = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_Kband */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_Kband.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.kband = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_Laser */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_Laser.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.laser = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_KRIS */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_KRIS.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.kris = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_BINAR */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_BINAR.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same toggle rule; if the command map has no item for this constant, the flag
				// keeps its prior value.
				p.binar = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_CORDON */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_CORDON.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.cordon = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_KRECHET */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_KRECHET.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.krechet = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_ROBOT */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_ROBOT.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.robot = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_RADIS */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_RADIS.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.radis = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_VIZIR */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_VIZIR.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.vizir = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_ARENA */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_ARENA.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same toggle rule; the flag always ends as 1 or 0 whenever a non-blank value is
				// present.
				p.arena = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_SKAT */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_SKAT.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.skat = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_OSKON */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_OSKON.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.oskon = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_CYCLOPE */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_CYCLOPE.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.cyclope = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_VOCORD */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_VOCORD.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Same toggle rule; blocks run in a fixed order, but none reads a field another
				// block writes, so their order does not change the result.
				p.vocord = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_CW */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_CW.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.cw = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_SOKOL */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_SOKOL.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.sokol = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_POLISCAN */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_POLISCAN.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.poliscan = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_LISD */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_LISD.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.lisd = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_AMATA */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_AMATA.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				p.amata = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}

		/* Alarm_Strelka */
		labeledItem = cmdLabel0Map .get(AbsApi.Alarm_Strelka.name());
		if(labeledItem !=null && !StringUtils.isBlank(labeledItem.title)){
			String value = ParamMap.get(labeledItem.title.toLowerCase());
			if(!StringUtils.isBlank(value)){
				// Final toggle, using the same rule; once it runs, every field with a present,
				// non-blank value has been updated in device.edogRadarParam.
				p.strelka = (value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1")) ? 1 : 0;
			}
		}
	}


	/**
	 * Reads the lowercased key "camera.menu.pos" directly, rather than through a command-map title
	 * as applyRadarParams does; a null ParamMap throws NullPointerException.
	 */
	public void checkMenuPos(Device device, Map<String, String> ParamMap){
		// the result of the check is not used
		StringUtils.isBlank(ParamMap.get("Camera.Menu.Pos".toLowerCase()));
	}




}
