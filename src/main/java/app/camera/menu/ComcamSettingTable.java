/*
 * Fills the items map inherited from SettingTable with one SettingItem per setting. Each entry is
 * stored under an integer key and built from a string code, two integers and one or two string
 * resources. Most entries are added unconditionally. Three choices depend on the app mode or on
 * the device: whether the "9140" item goes under key 1746836 or key 47, whether key 218 is
 * present, and whether key 467 is present. The constructor runs the whole fill, so a new instance
 * is complete as soon as it is built.
 */
package app.camera.menu;

import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Declares no fields of its own; everything it adds lives in the items map and the device
 * reference inherited from SettingTable.
 */
public class ComcamSettingTable extends SettingTable {

	/**
	 * initItems is called after super(cm), so the inherited state it reads and writes is set up by
	 * SettingTable first, and callers receive a table that is already filled.
	 */
	public ComcamSettingTable(Device cm) {
		super(cm);
		initItems();
	}
	
	/**
	 * Public and not guarded, so a second call puts every key again. A key chosen by a different
	 * branch in an earlier call (1746836 or 47, 218, 467) is not removed by this method.
	 */
	public void initItems(){
		// The same "9140" item goes under key 1746836 when the app mode is comcam and under key 47
		// otherwise. Exactly one of the two keys is filled per call, so code that looks this entry
		// up must use the key that matches the mode.
		if(OemUtils.isAppMode(AppMode.comcam)){
			items.put(1746836, new SettingItem("9140", 9002, 1, R.string.setting_table_name_awakening, R.string.setting_table_name_awakening_hit));
		}else{
			items.put(47, new SettingItem("9140", 9002, 1, R.string.setting_table_name_vibration_rec, R.string.setting_table_name_vibration_rec_hit));
		}
		items.put(433, new SettingItem("2040", 9000, 0, R.string.setting_name_time_lapse, -1));
		items.put(50, new SettingItem("9036", 9000, 0, R.string.setting_table_name_cycle_rec, -1));
		items.put(434, new SettingItem("9021", 9000, 0, R.string.setting_table_name_pivtimer, -1));
		items.put(435, new SettingItem("9034", 9002, 1, R.string.label_sonsor_rotate, -1));
		// Key 218 is added if isG10OrCapable accepts the device or if the app mode is comcam or
		// akeeyo. For any other combination the table has no entry under 218.
		if(OemUtils.isG10OrCapable(device) || OemUtils.isAppMode(AppMode.comcam,AppMode.akeeyo)){
			items.put(218, new SettingItem("3007", 9002, 0, R.string.setting_name_auto_poweroff,R.string.setting_name_auto_poweroff_hit));
		}
		items.put(436, new SettingItem("9008", 9002, 1, R.string.setting_name_quick_rec, -1));
		items.put(437, new SettingItem("9022", 9000, 0, R.string.rec_type_5, -1));
		items.put(438, new SettingItem("9144", 9002, 0, R.string.setting_name_vibration_reminder, -1));
		items.put(207, new SettingItem("9145", 9003, 0, R.string.setting_table_name_qucikvideo, -1));

		items.put(238, new SettingItem("9146", 9002, 0, R.string.setting_table_name_timezone, -1));
		items.put(439, new SettingItem("9009", 9001, 0, R.string.setting_table_name_exp_duration, -1));
		items.put(249, new SettingItem("9010", 9001, 0, R.string.setting_name_delay_shapshot, -1));
		items.put(440, new SettingItem("1012", 9001, 0, R.string.snapshot_type_3, -1));
		items.put(441, new SettingItem("9015", 9001, 0, R.string.setting_name_count_shapshot, -1));
		items.put(442, new SettingItem("9016", 9002, 0, R.string.setting_table_name_baohedu, -1));
		items.put(443, new SettingItem("9017", 9002, 0, R.string.setting_table_name_duibidu, -1));
		items.put(204, new SettingItem("9037", 9001, 0, R.string.setting_name_capture_size, -1));
		items.put(444, new SettingItem("9018", 9002, 0, R.string.setting_name_test_light, -1));
		items.put(235, new SettingItem("9020", 9001, 0, R.string.setting_table_name_capture_osditem, -1));
		items.put(445, new SettingItem("9025", 9002, 1, R.string.setting_table_name_yuyan_jiaozheng, -1));
		// Keys 445 and 446 carry the same label resource but different codes and second integers
		// ("9025" with 9002, "9019" with 9001). They are two distinct entries despite the shared
		// label.
		items.put(446, new SettingItem("9019", 9001, 1, R.string.setting_table_name_yuyan_jiaozheng, -1));
		items.put(234, new SettingItem("1009", 9002, 0, R.string.setting_table_name_capture_iso, -1));
		items.put(236, new SettingItem("1007", 9002, 0, R.string.setting_table_name_capture_whitebalance, -1));
		// This entry passes one integer fewer than its neighbours between the code and the label,
		// so it goes through a different SettingItem constructor.
		items.put(245, new SettingItem("1008", 9002, R.string.setting_table_name_video_color, -1));
		items.put(233, new SettingItem("1006", 9002, 0, R.string.setting_table_name_capture_sharpness, -1));
		items.put(220, new SettingItem("9031", 9001, 0, R.string.setting_table_name_capture_res, -1));
		items.put(447, new SettingItem("9038", 9000, 0, R.string.setting_table_name_fov, -1));

		items.put(457,new SettingItem("9156",9000,1,R.string.setting_table_in_car_record,-1));
		items.put(1746844,new SettingItem("9148",9000,0,R.string.setting_table_inner_color_mod,-1));
		items.put(458,new SettingItem("9147",9000,1,R.string.setting_table_flip_front,-1));

		items.put(448,new SettingItem("9042",9002,0,R.string.setting_table_name_video_jiangzao,-1));
		items.put(449,new SettingItem("9043",9002,0,R.string.setting_table_name_img_light,-1));
		items.put(450,new SettingItem("9044",9000,4,R.string.setting_table_name_audio_volumn,-1));

		items.put(468,new SettingItem("9046",9002,1,R.string.setting_table_quick_capture,-1));
		items.put(1745882,new SettingItem("9047",9002,1,R.string.setting_table_lossless_video,-1));
		items.put(1745883,new SettingItem("9048",9002,1,R.string.setting_table_hdr,-1));
		items.put(1745884,new SettingItem("9049",9002,0,R.string.table_gyro_stabilization,-1));
		items.put(451,new SettingItem("9035",9002,1,R.string.setting_table_name_audio_jiangzao,-1));
		items.put(216,new SettingItem("9040",9002,4,R.string.setting_table_name_screen_light,-1));
		items.put(452,new SettingItem("9039",9002,1,R.string.setting_table_name_led_switch,-1));
		items.put(453,new SettingItem("9041",9002,1,R.string.label_promp_voice,-1));
		items.put(459,new SettingItem("9151",9002,0,R.string.setting_table_overspeed_promp,-1));
		items.put(460,new SettingItem("9152",9002,0,R.string.setting_table_display,-1));
		items.put(461,new SettingItem("9153",9002,1,R.string.setting_table_forced_recording,R.string.setting_table_forced_recording_hit));
		items.put(243,new SettingItem("9154",9002,0,R.string.setting_table_name_hourclock,-1));
		items.put(248,new SettingItem("9155",9002,0,R.string.setting_table_name_hud_mode,-1));
		items.put(463,new SettingItem("9157",9000,0,R.string.setting_table_name_ev_front,-1));
		items.put(464,new SettingItem("9158",9000,0,R.string.setting_table_name_ev_rear,-1));


		items.put(1746898,new SettingItem("9160",9002,0,R.string.setting_table_shock,R.string.setting_table_shock_hit));
		items.put(1746899,new SettingItem("9161",9002,0,R.string.setting_table_buzzer,R.string.setting_table_buzzer_hit));
		items.put(1746900,new SettingItem("9162",9002,0,R.string.setting_table_record_light,R.string.setting_table_record_light_hit));
		items.put(1746903,new SettingItem("9165",9002,1,R.string.setting_table_name_rear_lens,R.string.setting_table_name_rear_lens_hit));
		items.put(1746876,new SettingItem("9159",9002,0,R.string.setting_table_gps_mode,-1));


		items.put(462,new SettingItem("9163",9002,1,R.string.setting_daylight_time,-1));
		// setLabel in ModelTwoSettingTable also targets key 465, but it acts on that table's own
		// items, not on this one.
		items.put(465,new SettingItem("9166",9000, 5, R.string.label_ky_plate_num,-1));

		// 声控
		items.put(34, new SettingItem("9121",9002,1,R.string.setting_table_name_voice_ctrl,-1));
		items.put(1746905, new SettingItem("9167",9002,0,R.string.setting_voice_command,-1));
		items.put(1746906,new SettingItem("9168", 9002, 0, R.string.setting_table_name_timeformat,-1));
		items.put(1746907,new SettingItem("9169",9000,1,R.string.setting_table_name_osd_longitude,-1));
		items.put(1746929,new SettingItem("9170",9000,1,R.string.setting_model_osd,-1));

		items.put(1746931,new SettingItem("9172",9002,1,R.string.setting_table_charging_start_up,R.string.setting_table_charging_start_up_hit));
		items.put(1746932,new SettingItem("9173",9000,1,R.string.setting_table_mirror_preview,R.string.setting_table_mirror_preview_hint));
		items.put(1746933,new SettingItem("9174",9002,1,R.string.setting_table_screen_off,-1));
		items.put(1746934,new SettingItem("9175",9002,1,R.string.setting_table_name_screensaver,R.string.setting_table_name_screensaver_hint));
		// Key 467 depends on OemUtils.isSpIn(device, "ARK"). When that returns false the entry is
		// absent, and no other key takes its place.
		if (OemUtils.isSpIn(device,"ARK")) {
			items.put(467,new SettingItem("9096",9002,1,R.string.setting_table_plate_recognition,-1));
		}
		items.put(1626717, new SettingItem("5046", 9002, 1, R.string.setting_table_lock_video_reminder, -1));

		items.put(1746936, new SettingItem("9177", 9000, 1, R.string.setting_table_record_while, -1));
		items.put(1746937, new SettingItem("9178", 9000, 0, R.string.setting_table_mic_source, -1));
		items.put(1746938, new SettingItem("9179", 9002, 1, R.string.setting_table_shock_sensitization, -1));
		items.put(1746935, new SettingItem("9176",9002,0,R.string.label_wifi_channel,-1));
		items.put(469, new SettingItem("9180", 9002, 0, R.string.setting_table_off_after_stop, -1));
		items.put(1746961,new SettingItem("9181",9002,0,R.string.setting_table_lock_mode,-1));
	}
}
