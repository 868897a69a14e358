/*
 * Builds a SettingTable whose entries are keyed by integers and identified by name strings. The
 * constructor adds a default set chosen by app mode, device model and device sp, plus a further
 * fixed block for the LING_DU sp. On each menu change, onMenuChanged adds server and AI entries
 * for the KAIYI sp, putting some of them into the page's default AI values. It then relabels four
 * entries through setLabel, which writes an item's group field; setLabelByName reaches the same
 * map through a name's hash code.
 */
package app.camera.menu;

import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingPage;
import app.camera.device.SettingTable;
import app.camera.menu2.AiSettingMenu;
import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

public class ModelTwoSettingTable extends SettingTable {

	/**
	 * addDefaultItems reads device and writes items from the superclass, so it runs after
	 * super(device). addExtraItems is reached only through addDefaultItems.
	 */
	public ModelTwoSettingTable(Device device){
		super(device);
		addDefaultItems();
	}

	/**
	 * The KAIYI block puts fixed keys, so repeating the call writes the same entries again rather
	 * than adding new ones. The four relabel calls after the block run for every sp.
	 */
	@Override
	public void onMenuChanged(SettingPage page) {
		// The literal is the receiver of equalsIgnoreCase, so a null device.sp yields false and
		// skips the block instead of throwing.
		if("KAIYI".equalsIgnoreCase(device.sp)){
			FileLogger.verbose("MstarSettingTable","init kaiyi setting .");
			items.put(823019447, new SettingItem("Camera.Menu.Addr", 9002, 5, R.string.setting_table_server_addr, -1));
			items.put(823477319, new SettingItem("Camera.Menu.Port", 9002, 5, R.string.setting_table_server_port, -1));
			items.put(-242218392, new SettingItem("Camera.Menu.Phone", 9002, 5, R.string.qrcode_bind_phone, -1));
			items.put(1951439793, new SettingItem("setting.kaiyi.ai", 9002, 6, R.string.setting_table_ai_setting, -1));
			items.put(1381788988, new SettingItem("setting.kaiyi.platform", 9002, 6, R.string.setting_table_platform_setting, -1));

			// the page passed in for this table is always the AI setting menu
			Map<Integer,SettingItem> defaultAiMenuValues = ((AiSettingMenu)page).defaultAiMenuValues.items;

			// For any other page type the cast above throws ClassCastException, after the five
			// entries above are already in items. These ten entries go into the page's
			// defaultAiMenuValues map, not into this table.
			defaultAiMenuValues.put(1468186860,new SettingItem("Camera.Menu.SerialNum",9002,5,R.string.label_ky_devicenum,-1));
			defaultAiMenuValues.put(2006336183,new SettingItem("Camera.Menu.DeviceID",9002,5,R.string.label_ky_deviceid,-1));
			defaultAiMenuValues.put(778641715,new SettingItem("Camera.Menu.PlateColor",9002,5,R.string.label_ky_plate_color,-1));
			defaultAiMenuValues.put(-1523199658,new SettingItem("Camera.Menu.PlateNum",9002,5,R.string.label_ky_plate_num,-1));
			defaultAiMenuValues.put(1528341877,new SettingItem("Camera.Menu.MainAddress",9002,5,R.string.label_ky_master_addr,-1));
			defaultAiMenuValues.put(888596128,new SettingItem("Camera.Menu.MainPort",9002,5,R.string.label_ky_master_port,-1));
			defaultAiMenuValues.put(363509047,new SettingItem("Camera.Menu.MainProtocol",9002,5,R.string.label_ky_master_protocol,-1));

			defaultAiMenuValues.put(533605594,new SettingItem("Camera.Menu.SubAddress",9002,5,R.string.label_ky_slave_addr,-1));
			defaultAiMenuValues.put(-2116804261,new SettingItem("Camera.Menu.SubPort",9002,5,R.string.label_ky_slave_port,-1));
			defaultAiMenuValues.put(-408544654,new SettingItem("Camera.Menu.SubProtocol",9002,5,R.string.label_ky_slave_protocol,-1));

		}
		// setLabel only changes entries that are already present. Keys 465 and 466 are never put
		// by this class, so these calls change something only if another step has added them.
		setLabel(465,R.string.label_ky_plate_num);
		setLabel(466,R.string.setting_table_personal_osd);


		setLabelByName("Camera.Menu.LonLatStamp",R.string.setting_table_name_osd_longitude);
		setLabelByName("Camera.Menu.LogoStamp",R.string.setting_model_osd);
	}


	/**
	 * Writes the label resource into the item's group field. A missing key is ignored without
	 * error.
	 */
	public final void setLabel(int key, int label){
		SettingItem item = items.get(key);
		if(item!=null){
			item.group = label;
		}
	}

	/**
	 * Adds a fixed block of entries named by plain words rather than "Camera.Menu." strings. The
	 * last three pair an OFF/ON code list with an identical display list.
	 */
	public final void addExtraItems(){
		items.put(1507454, new SettingItem("PlaybackVolume",9000, 4, R.string.setting_table_name_speaker_volume,-1));
		items.put(1507462, new SettingItem("LoopingVideo",9000, 0, R.string.setting_table_name_rec_file_duration,R.string.setting_table_name_rec_file_duration_hit));
		items.put(1507426, new SettingItem("CODEC_F",9000, 0, R.string.setting_table_name_record_encode,-1));
		items.put(1507430, new SettingItem("Flicker",9000, 0, R.string.setting_table_name_anti_flicker,-1));
		items.put(1507428, new SettingItem("HDR",9000, 1, R.string.setting_table_name_wide_dynamic,-1));
		items.put(1507520, new SettingItem("TimeOsd",9000, 1, R.string.setting_table_name_videowater,-1));
		items.put(1507522, new SettingItem("GpsOsd",9000, 1, R.string.setting_name_osd_gps,-1));
		items.put(1507524, new SettingItem("SpeedOsd",9000, 1, R.string.setting_table_name_speed_videowater,-1));
		items.put(1507489, new SettingItem("TimeZone",9000, 0, R.string.setting_table_name_timezone,-1));
		items.put(1507457, new SettingItem("GSensor",9002, 0, R.string.setting_table_name_sensor_sensitivity,R.string.setting_table_name_sensor_sensitivity_hit));
		items.put(1507548, new SettingItem("FatigueReminder", 9002, 0, R.string.setting_table_name_driving_fatigue,-1));
		items.put(1507549, new SettingItem("FormatReminder", 9002, 0, R.string.setting_table_name_format_time_duration,-1));
		items.put(1507486, new SettingItem("Dormant", 9002, 0, R.string.setting_table_name_screensaver,-1));
		items.put(1507455, new SettingItem("Beep", 9002, 1, R.string.setting_table_name_tone,-1, new String[]{"OFF","ON"}, new String[]{"OFF","ON"}));
		items.put(1507640, new SettingItem("SpeechEnable", 9002, 1, R.string.setting_table_name_voice_ctrl,-1, new String[]{"OFF","ON"}, new String[]{"OFF","ON"}));
		items.put(1507487, new SettingItem("AutoPowerOff", 9002, 0, R.string.setting_table_name_auto_power_off,-1, new String[]{"OFF","ON"}, new String[]{"OFF","ON"}));
	}


	/**
	 * Each key is written at most once per call. The three language branches are exclusive, and
	 * every other block uses distinct keys.
	 */
	public void addDefaultItems(){
		// Key 54 is added for every app mode except papago and gosafe. Here the mode is read
		// directly from DalterexSDK.appMode rather than through OemUtils.
		if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gosafe) {
			items.put(54, new SettingItem("Camera.Menu.HoursType", 9000, 1, R.string.setting_table_name_24hour, -1,new String[]{"12H", "24H"}, new String[]{"12H", "24H"}));
		}
		if (OemUtils.isAppMode(AppMode.km99,AppMode.redtiger,AppMode.wolfbox,AppMode.hugologdash,AppMode.gkugo)) {
			// F9 is checked before F7N and F8, so it takes precedence if isModelIn accepts a model
			// for both. Key 230 exists only for the five app modes tested above.
			if(OemUtils.isModelIn(device, "F9")){
				// The two arrays pair by position: "SCHINESE" goes with "中文" and "ENGLISH" with
				// "English".
				items.put(230, new SettingItem("Camera.Menu.Language", 9002, 0, R.string.setting_table_name_language,-1,new String[]{"SCHINESE", "ENGLISH","JAPANESE"}, new String[]{"中文", "English","日本語"}));
			} else if(OemUtils.isModelIn(device, "F7N", "F8")){
				items.put(230, new SettingItem("Camera.Menu.Language", 9002, 0, R.string.setting_table_name_language,-1,new String[]{"ENGLISH","FRENCH","RUSSIAN","SPANISH","ITALIAN","SCHINESE", "JAPANESE","GERMAN","TURKISH"}, new String[]{"English","Français","Русский","Español","Italiano", "简体中文", "日本語","Deutsch","Türkçe"}));
			}else{
				items.put(230, new SettingItem("Camera.Menu.Language", 9002, 0, R.string.setting_table_name_language,-1,new String[]{"SCHINESE", "ENGLISH"}, new String[]{"简体中文", "English"}));
			}
		}
		if(OemUtils.isAppMode(AppMode.xbhk,AppMode.theta,AppMode.kaedear)){
			items.put(55,new SettingItem("Camera.Menu.LonLatStamp",9000,1,R.string.setting_table_name_osd_longitude,-1));
			items.put(56,new SettingItem("Camera.Menu.AngleStamp",9000,1,R.string.setting_table_name_osd_dip,-1));
			items.put(18,new SettingItem("Camera.Menu.SpeedStamp",9000,1,R.string.setting_table_name_speed_videowater,-1));
			items.put(57,new SettingItem("Camera.Menu.AzimuthStamp",9000,1,R.string.setting_table_name_osd_compass,-1));
			items.put(58,new SettingItem("Camera.Menu.AltitudeStamp",9000,1,R.string.setting_table_name_osd_altitude,-1));
			items.put(59,new SettingItem("Camera.Menu.PressureStamp",9000,1,R.string.setting_table_name_osd_pressure,-1));
			items.put(252,new SettingItem("Camera.Menu.PressureUnit",9005,0,R.string.setting_table_tire_unit,-1,
					new String[]{"Bar","Psi"}, new String[]{"Bar","Psi"}));
			// Keys 253, 254 and 256 pass null for the options argument, unlike 252, 255 and
			// -1882496130, which give two arrays.
			items.put(253,new SettingItem("Camera.Menu.HighPressureValue",9005,0,R.string.setting_table_tire_up_threshold,-1,null));
			items.put(254,new SettingItem("Camera.Menu.LowPressureValue",9005,0,R.string.setting_table_tire_low_threshold,-1,null));
			items.put(-1882496130,new SettingItem("Camera.Menu.TireInterchange",9005,1,R.string.setting_table_tire_exchange,-1,
					new String[]{"OFF","ON"}, new String[]{"OFF","ON"}));

			items.put(255,new SettingItem("Camera.Menu.TemperatureUnit",9005,0,R.string.setting_table_temp_unit,-1,new String[]{"C","F"}, new String[]{"°C","°F"}));
			items.put(256,new SettingItem("Camera.Menu.HighTemperatureValue",9005,0,R.string.setting_table_temp_up_threshold,-1,null));

			items.put(-542372252,new SettingItem("Camera.Menu.OverspeedAlarm",9002,0,R.string.setting_table_overspeed_promp,-1,
					new String[]{"OFF","30Km","40Km","50Km","60Km","80Km","100Km","110Km","120Km"}, new String[]{"OFF","30Km","40Km","50Km","60Km","80Km","100Km","110Km","120Km"}));
			// Both arrays run from -7Km to +8Km in steps of 1Km, giving 16 values with 0Km at
			// index 7.
			items.put(402514802,new SettingItem("Camera.Menu.AdjustSpeed",9002,0,R.string.setting_table_speed_adjust,-1,
					new String[]{"-7Km","-6Km","-5Km","-4Km","-3Km","-2Km","-1Km","0Km","+1Km","+2Km","+3Km","+4Km","+5Km","+6Km","+7Km","+8Km"}, new String[]{"-7Km","-6Km","-5Km","-4Km","-3Km","-2Km","-1Km","0Km","+1Km","+2Km","+3Km","+4Km","+5Km","+6Km","+7Km","+8Km"}));
		}

		items.put(60,new SettingItem("Camera.Menu.BreathControl",9002,1,R.string.setting_table_breathing_lamp,-1));
		items.put(-1906869160,new SettingItem("Camera.menu.GPSSwitch",9002,1,R.string.setting_table_gps_data,-1));
		// addExtraItems runs only for the LING_DU sp, after all the entries above.
		if (OemUtils.isSpIn(device, "LING_DU")) {
			addExtraItems();
		}
	}
	/**
	 * The lookup key is name.hashCode(), so only an entry stored under exactly that integer is
	 * relabeled; the names inside stored items are not searched.
	 */
	public final void setLabelByName(String name, int label){
		setLabel(name.hashCode(),label);
	}

	
}
