/*
 * Builds the camera's table of setting entries and reacts when one of them changes. The
 * constructor passes the device to the parent table and then fills the table through initItems.
 * initItems puts each SettingItem into the inherited items table under an integer key. It collects
 * the AI entries in a separate LinkedHashMap, registered in groupedItems under the AI group
 * entry's key, and finishes by calling addNetworkItems and addTireItems. Network entries are added
 * only when the OemUtils check on the device passes. onSettingChanged posts an EventBus message
 * for the tire exchange entry and does nothing for any other key.
 */
package app.camera.menu;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;
import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

/**
 * Every entry is a SettingItem under an integer key. Most are built with five arguments: a key
 * string, two integer codes, a string resource id, and a second resource id that is -1 where there
 * is none.
 */
public class CameraSettingTable extends SettingTable {
    public CameraSettingTable(Device device) {
        super(device);
        // initItems runs only after super(device) has returned, because addNetworkItems, called at
        // its end, reads the device for its OemUtils check.
        initItems();
    }

    @Override
    public void onSettingChanged(SettingItem item) {
        // The literal must match the key string given to the tire exchange entry in addTireItems.
        // The match ignores case, so a key of "TIREINTER_CHANGE" also triggers the post. A null
        // key gives false from equalsIgnoreCase rather than an exception.
        if ("tireInter_change".equalsIgnoreCase(item.key)) {
            // The message goes to the default bus with a null payload, so subscribers can rely
            // only on the message type, not on any attached data.
            EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.TIRE_INFO_DATA_EXCHANGE, null));
        }
    }

    /**
     * These entries are added only when OemUtils.isSpIn accepts the device with the given string;
     * otherwise the table gets no network entries at all.
     */
    public final void addNetworkItems() {
        if (OemUtils.isSpIn(device, "PAINUOTE")) {
            items.put(1480014044, new SettingItem("ip_address", 9002, 5, R.string.setting_table_server_addr, -1));
            items.put(1996252313, new SettingItem("ip_port", 9002, 5, R.string.setting_table_server_port, -1));
            items.put(1110389931, new SettingItem("apn_name", 9002, 5, R.string.setting_table_apn, -1));
            items.put(1184111629, new SettingItem("apn_account", 9002, 5, R.string.setting_table_apn_username, -1));
            items.put(1406887099, new SettingItem("apn_password", 9002, 5, R.string.setting_table_apn_password, -1));
            items.put(106642798, new SettingItem("phone", 9002, 5, R.string.qrcode_bind_phone, -1));
            items.put(1286174866, new SettingItem("plate_number", 9002, 5, R.string.label_ky_plate_num, -1));
            // From this entry on, the second integer code is 0 instead of the 5 carried by the
            // address, port, APN, phone and plate number entries above.
            items.put(-107395846, new SettingItem("plate_color", 9002, 0, R.string.label_ky_plate_color, -1));
            items.put(1380264164, new SettingItem("platform_protocol", 9002, 0, R.string.label_platform_protocol, -1));
            items.put(1690690271, new SettingItem("sim_speed", 9002, 0, R.string.label_sim_speed, -1));
        }
    }
    /**
     * Adds the tire entries under code 9005, then a few further entries under code 9002. It is
     * called once, at the end of initItems.
     */
    public final void addTireItems() {
        //tire
        items.put(252, new SettingItem("pressure_unit", 9005, 0, R.string.setting_table_tire_unit, -1));
        items.put(253, new SettingItem("high_pressure_value", 9005, 0, R.string.setting_table_tire_up_threshold, -1));
        items.put(254, new SettingItem("low_pressure_value", 9005, 0, R.string.setting_table_tire_low_threshold, -1));
        // The key string "tireInter_change" is the one onSettingChanged compares against. Changing
        // it here without changing it there stops the exchange message from being posted.
        items.put(-1370650629, new SettingItem("tireInter_change", 9005, 1, R.string.setting_table_tire_exchange, -1));
        items.put(255, new SettingItem("temperature_unit", 9005, 0, R.string.setting_table_temp_unit, -1));
        items.put(256, new SettingItem("high_temperature_value", 9005, 0, R.string.setting_table_temp_up_threshold, -1));
        // This entry uses code 9002, unlike the 9005 of the tire entries above it. Its label
        // resource is also used by osw_speed in the AI group.
        items.put(-160347794, new SettingItem("over_speed_alarm", 9002, 0, R.string.setting_table_overspeed_promp, -1));
        //gps
        items.put(1215591319, new SettingItem("adjust_speed", 9002, 0, R.string.setting_table_speed_adjust, -1));
        //voltage trimming
        items.put(-1116081264, new SettingItem("voltage_adjust", 9002, 0, R.string.setting_table_voltage_trimming, -1));
    }

    /**
     * Fills the table in a fixed sequence: general entries, then the car, capture and AI groups,
     * and finally the network and tire entries.
     */
    public void initItems() {
        // The top-level keys are a mix of small integers and large positive or negative ones. Each
        // put here uses a key not used elsewhere in this class.
        this.items.put(251, new SettingItem("ir_mode", 9002, 0, R.string.setting_table_infrared_mode, -1));
        this.items.put(34, new SettingItem("voice_control", 9002, 0, R.string.setting_table_name_voice_ctrl, R.string.setting_table_name_voice_ctrl_hit));
        this.items.put(236, new SettingItem("wb", 9002, 0, R.string.setting_table_name_capture_whitebalance, -1));
        this.items.put(436, new SettingItem("fast_record", 9002, 0, R.string.setting_name_quick_rec, -1));
        this.items.put(448, new SettingItem("denoise", 9002, 1, R.string.setting_table_name_video_jiangzao, -1));
        this.items.put(240, new SettingItem("time_format", 9002, 0, R.string.lable_me_time_format, -1));
        this.items.put(54, new SettingItem("hour_type", 9002, 1, R.string.setting_table_name_24hour, -1));
        this.items.put(231, new SettingItem("drive_alert_time", 9002, 0, R.string.setting_table_name_driving_fatigue, -1));

        this.items.put(462, new SettingItem("summer_timer", 9002, 1, R.string.setting_daylight_time, -1));

        this.items.put(216, new SettingItem("screen_brightness", 9002, 0, R.string.setting_table_name_screen_light, -1));
        this.items.put(453, new SettingItem("sound_indicator", 9002, 1, R.string.label_promp_voice, -1));
        this.items.put(-1174801889, new SettingItem("gps_data", 9002, 1, R.string.setting_table_gps_data, -1));
        // This entry uses a different SettingItem constructor. It passes literal text and an empty
        // string where the other entries pass resource ids, followed by two nulls.
        this.items.put(793119258, new SettingItem("five_g_wifi", 9002, 1, "5G Wi-Fi", "", null, null));
        this.items.put(-2091848231, new SettingItem("wifi_channel", 9002, 0, R.string.label_wifi_channel, -1));

        this.items.put(-239853734, new SettingItem("fill_light", 9002, 0, R.string.setting_table_fill_light, -1));

        //car setting
        this.items.put(229, new SettingItem("lowbat_protect", 9003, 0, R.string.setting_table_name_voltage, R.string.modify_device_voltage_warnning));
        this.items.put(2075102822, new SettingItem("lowfps_rec", 9003, 0, R.string.setting_table_name_qucikvideo_duration, R.string.setting_table_name_qucikvideo_duration_hit));
        // The entries that follow share code 9000.
        this.items.put(457, new SettingItem("interior_record", 9000, 1, R.string.setting_table_in_car_record, -1));

        this.items.put(40, new SettingItem("back_mirror", 9000, 0, R.string.setting_table_name_rear_mirror, -1));
        this.items.put(241, new SettingItem("slow_action", 9000, 1, R.string.setting_table_name_slowmotion_play, -1));
        this.items.put(20, new SettingItem("anti_shake", 9000, 1, R.string.setting_table_name_anti_protect, -1));
        this.items.put(7, new SettingItem("auto_record", 9000, 1, R.string.setting_table_name_auto_record, -1));
        this.items.put(222, new SettingItem("osd_option", 9000, 0, R.string.setting_table_name_video_osd_item, -1));
        this.items.put(52, new SettingItem("gps_osd", 9000, 1, R.string.setting_name_osd_gps, -1));
        this.items.put(892343821, new SettingItem("video_flip_mirror", 9000, 0, R.string.setting_table_name_video_rotate, -1));
        this.items.put(-713046488, new SettingItem("rear_flip", 9000, 1, R.string.setting_name_rear_flip, -1));
        this.items.put(2129519970, new SettingItem("inside_mirror", 9000, 1, R.string.setting_table_insid_mirror, -1));
        this.items.put(51, new SettingItem("status_light", 9000, 1, R.string.setting_table_name_status_led, -1));
        this.items.put(501274553, new SettingItem("coordinate_osd", 9000, 1, R.string.setting_table_name_osd_longitude, -1));
        this.items.put(56, new SettingItem("angle_stamp", 9000, 1, R.string.setting_table_name_osd_dip, -1));
        this.items.put(18, new SettingItem("speed_osd", 9000, 1, R.string.setting_table_name_speed_videowater, -1));
        this.items.put(57, new SettingItem("azimuth_stamp", 9000, 1, R.string.setting_table_name_osd_compass, -1));
        this.items.put(58, new SettingItem("altitude_stamp", 9000, 1, R.string.setting_table_name_osd_altitude, -1));
        this.items.put(59, new SettingItem("pressure_stamp", 9000, 1, R.string.setting_table_name_osd_pressure, -1));
        this.items.put(-1091571017, new SettingItem("bsd_stamp", 9000, 1, R.string.setting_table_bsd_watermark, -1));


        // capture
        this.items.put(204, new SettingItem("image_size", 9001, 0, R.string.setting_name_capture_size, -1));
        this.items.put(249, new SettingItem("delay_shot", 9001, 0, R.string.setting_name_delay_shapshot, -1));
        this.items.put(441, new SettingItem("continue_shot", 9001, 0, R.string.setting_name_count_shapshot, -1));
        this.items.put(257, new SettingItem("shot_timelapse_rate", 9001, 0, R.string.setting_table_shot_timelapse_rate, -1));
        this.items.put(258, new SettingItem("shot_timelapse_time", 9001, 0, R.string.setting_table_shot_timelapse_time, -1));

        // ai group: the group entry and its child items share the same key
        this.items.put(1646115797, new SettingItem("setting.group.ai", 9002, 8, R.string.setting_table_ai_setting, -1));
        LinkedHashMap<Integer, SettingItem> aiItems = new LinkedHashMap<>();
        // The map is registered before it is filled. The same reference is stored, so every later
        // aiItems.put is visible through groupedItems as well.
        this.groupedItems.put(1646115797, aiItems);

        // vehicle body and camera mounting
        aiItems.put(7012, new SettingItem("car_type",           9100, 0, R.string.setting_table_adas_car_type, -1));
        // car_width is the only entry in the table with a third code of 7. The other mounting
        // entries use 0.
        aiItems.put(7000, new SettingItem("car_width",          9100, 7, R.string.setting_table_adas_car_width, -1));
        aiItems.put(7004, new SettingItem("camera_to_ground",   9100, 0, R.string.setting_table_adas_camera_to_ground, -1));
        aiItems.put(7005, new SettingItem("car_head_to_camera", 9100, 0, R.string.setting_table_adas_car_head_to_camera, -1));
        aiItems.put(7006, new SettingItem("camera_to_middle",   9100, 0, R.string.setting_table_adas_camera_to_middle, -1));

        // FCW
        aiItems.put(7001,  new SettingItem("fcw_speed",        9100, 0, R.string.setting_table_adas_fcw_speed, -1));

        // PCW
        aiItems.put(7002,  new SettingItem("pcw_speed",        9100, 0, R.string.setting_table_adas_pcw_speed, -1));

        // LDW
        aiItems.put(7003,  new SettingItem("ldw_speed",        9100, 0, R.string.setting_table_adas_plw_speed, -1));

        // PLW
        aiItems.put(-258315005,  new SettingItem("plw_speed",        9100, 0, R.string.setting_table_adas_plw_speed, -1));

        aiItems.put(-22276001, new SettingItem("ldw_sensitivity",  9100, 0, R.string.setting_table_ai_ldw, -1));
        aiItems.put(-2012576270, new SettingItem("hmw_sensitivity",  9100, 0, R.string.setting_table_adas_hmw_sensitivity, -1));
        aiItems.put(27906362, new SettingItem("fcw_sensitivity",  9100, 0,R.string.setting_table_ai_fcw, -1));
        aiItems.put(938658886, new SettingItem("rcw_sensitivity",  9100, 0, R.string.setting_table_ai_rear_collision, -1));
        aiItems.put(-2076444732, new SettingItem("pcw_sensitivity",  9100, 0, R.string.setting_table_ai_pcw, -1));
        aiItems.put(-732712592, new SettingItem("fmw_sensitivity",  9100, 0, R.string.setting_table_ai_start_warn, -1));
        // The five _en entries take keys 7007 to 7011, between the mounting keys and 7012 used by
        // car_type. They use third code 1, where the sensitivity entries use 0.
        aiItems.put(7007, new SettingItem("ldw_en",  9100, 1, R.string.setting_table_ai_ldw, -1));
        aiItems.put(7008, new SettingItem("hmw_en",  9100, 1, R.string.setting_table_adas_hmw_sensitivity, -1));
        aiItems.put(7009, new SettingItem("fcw_en",  9100, 1,R.string.setting_table_adas_fcw_sensitivity, -1));
        aiItems.put(7010, new SettingItem("pcw_en",  9100, 1, R.string.setting_table_adas_pcw_sensitivity, -1));
        aiItems.put(7011, new SettingItem("fmw_en",  9100, 1,R.string.setting_table_adas_fmw_sensitivity, -1));
        aiItems.put(-1765326930, new SettingItem("adas_draw",        9100, 0, R.string.setting_table_ai_adas_render, -1));

        //dms
        aiItems.put(-846763417, new SettingItem("tdw_sensitivity", 9100, 0, R.string.setting_table_ai_fw, -1));
        aiItems.put(370885875, new SettingItem("dw_sensitivity", 9100, 0, R.string.setting_table_ai_dw, -1));
        aiItems.put(1377441092, new SettingItem("sw_sensitivity", 9100, 0, R.string.setting_table_ai_smoke, -1));
        aiItems.put(-1400850329, new SettingItem("pw_sensitivity", 9100, 0, R.string.setting_table_ai_call, -1));
        aiItems.put(-842201384, new SettingItem("srw_sensitivity", 9100, 0, R.string.setting_table_ai_seatbelt, -1));
        aiItems.put(-614513253, new SettingItem("vrw_sensitivity", 9100, 0, R.string.setting_table_ai_look_down, -1));
        aiItems.put(-1361280016, new SettingItem("rudder_direction", 9100, 0, R.string.setting_table_ai_wheel, -1));
        aiItems.put(-475793575, new SettingItem("dms_draw", 9100, 0, R.string.setting_table_ai_dms_render, -1));

        //rdms
        aiItems.put(-1651785814, new SettingItem("lca_sensitivity", 9100, 0, R.string.setting_table_ai_lane_change, -1));
        aiItems.put(-367172149, new SettingItem("rdms_draw", 9100, 0, R.string.setting_table_ai_adas_rear_render, -1));

        //speed
        aiItems.put(1916319534, new SettingItem("rcw_speed",        9100, 0, R.string.setting_table_ai_rear_collision_speed, -1));
        aiItems.put(1825899922, new SettingItem("lca_speed",        9100, 0, R.string.setting_table_ai_lane_change_speed, -1));
        aiItems.put(44220943, new SettingItem("tdw_speed",        9100, 0, R.string.setting_table_ai_fw_speed, -1));
        aiItems.put(-744458853, new SettingItem("dw_speed",        9100, 0, R.string.setting_table_ai_distraction_speed, -1));
        aiItems.put(-372107604, new SettingItem("sw_speed",        9100, 0, R.string.setting_table_ai_smoke_speed, -1));
        aiItems.put(-1305571313, new SettingItem("pw_speed",        9100, 0, R.string.setting_table_ai_call_speed, -1));
        aiItems.put(481216320, new SettingItem("srw_speed",        9100, 0, R.string.setting_table_ai_seatbelt_speed, -1));
        aiItems.put(-646179773, new SettingItem("vrw_speed",        9100, 0, R.string.setting_table_ai_look_down_speed, -1));
        // osw_speed uses the same label resource as over_speed_alarm, which addTireItems puts in
        // the top-level table.
        aiItems.put(863909915, new SettingItem("osw_speed",        9100, 0, R.string.setting_table_overspeed_promp, -1));


        // Runs last, so the network entries, when the OemUtils check passes, and the tire entries
        // are added after everything above, including the AI group.
        addNetworkItems();
        addTireItems();
    }
}
