/*
 * Turns JSON replies from a camera into values on the device's DeviceParamInfo and on the items of
 * the shared DalterexSDK.settingTable. handleIgnoredWithGps reads the "MainTopic" capability
 * listing and fills the speed-unit and park-mode option arrays, passing every other command to
 * applyItemOptions. updateDeviceParams then reads "CurrentValues" and turns each Id into an index
 * into those arrays or item labels, so it depends on the capability pass having filled them. A
 * setting item is found by comparing its table key with cmd.hashCode(). Other handlers record
 * resolution options, the RTSP camera id, the power-supply mode and which cameras are online.
 */
package album.files;

import android.text.TextUtils;

import app.util.JsonUtils;
import app.util.FileLogger;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import app.camera.device.SettingItem;
import app.cmd.LabeledItem;
import app.util2.CollectionUtils;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclass of MStarDeviceMsgHelper whose overrides read JSON bodies by casting the BaseRspMsg
 * argument to JsonRspBase.
 */
public class DeviceMsgHandler extends MStarDeviceMsgHelper {

    /**
     * Applies the device's current values: commands 1071, 1002, 1020 and 1009 go to
     * DeviceParamInfo fields, and every other command goes to the matching settingTable item.
     */
    @Override
    public void updateDeviceParams(Device device, Map<String, String> data, BaseRspMsg src) {
        JsonRspBase msg = (JsonRspBase) src;
        if(msg!=null && null!=msg.json){
            // The default branch reaches into settingTable through applyCurrentValue, so nothing
            // is applied without it.
            if(null==DalterexSDK.settingTable){
                return;
            }
            JSONArray values = msg.json.optJSONArray("CurrentValues");
            if (null==values) {
                return;
            }
            DeviceParamInfo params = device.params;
            for (int i = 0; i < values.length(); i++) {
                JSONObject objItem = values.optJSONObject(i);
                if (objItem == null) {
                    continue;
                }
                String cmd = objItem.optString("Cmd");
                String id = objItem.optString("Id");
                // An entry needs both Cmd and Id; entries missing either are skipped and the rest
                // are still processed.
                if (TextUtils.isEmpty(cmd)|| TextUtils.isEmpty(id)) {
                    continue;
                }
                switch (cmd) {
                    case "1071":
                        // Stores a position in parkModeOptions, which holds the raw device ids,
                        // not the renamed labels.
                        params.parkMode = DeviceParamInfo.indexOf(params.parkModeOptions, id);
                        break;
                    case "1002":
                        selectVideoGraphicQc(id,params);
                        break;
                    case "1020":
                        // speedUnitLabels and speedUnitOptions are one shared array (see
                        // handleIgnoredWithGps), so the index found here also selects the label
                        // below.
                        int unitValue = DeviceParamInfo.indexOf(params.speedUnitOptions, id);
                        params.speedUnit=unitValue;
                        if (unitValue >= 0) {
                            String unitLabelValue = params.speedUnitLabels[unitValue];
                            // Writes the unit to the app config and saves it only when the
                            // device's label differs from the stored one, ignoring case; a blank
                            // label is never stored.
                            if(!StringUtils.isBlank(unitLabelValue)&&!unitLabelValue.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())){
                                DalterexSDK.configMgr.config.setSpeedUnit(unitLabelValue);
                                ConfigMgr configMgr = DalterexSDK.configMgr;
                                configMgr.configDao.save(configMgr.config);
                            }
                        }
                        break;
                    case "1009":
                        // ON gives 1, OFF gives 0 (case ignored), and any other Id leaves -1.
                        int microphone=-1;
                        if(id.equalsIgnoreCase("ON")){
                            microphone= 1;
                        }else if(id.equalsIgnoreCase("OFF")){
                            microphone =0;
                        }
                        params.voiceMicrophone=microphone;
                        break;
                    default:
                        applyCurrentValue(cmd,id);
                        break;
                }
            }
        }
    }

    /**
     * Each "Option" Id becomes a RecordResolutionInfo whose index is its position, so for Ids
     * ["4K","1080P"] the entries are 4K at 0 and 1080P at 1. The same Ids, in the same order,
     * become the label array.
     */
    @Override
    public void handleRecordResolutionCapability(Device device, Map<String, String> data, BaseRspMsg src) {
        JsonRspBase msg = (JsonRspBase) src;
        if (msg != null && msg.json != null) {
            JSONArray values = msg.json.optJSONArray("Option");
            List<String> ids = JsonUtils.toStringListByKey(values, "Id");

            // With no Ids the previous options and labels stay in place rather than being cleared.
            if (CollectionUtils.isEmpty(ids)) {
                return;
            }
            List<DeviceParamInfo.RecordResolutionInfo> list = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                DeviceParamInfo.RecordResolutionInfo item = new DeviceParamInfo.RecordResolutionInfo();
                item.name = ids.get(i);
                item.index = i;
                list.add(item);
            }
            DeviceParamInfo params = device.params;
            params.videoGraphicQCOptions = list;
            params.videoGraphicQCLabels = ids.toArray(new String[0]);
        }
    }

    @Override
    public void handleRtspPreview(Device device, Map<String, String> data) {
        DeviceParamInfo params = device.params;
        // The data map is read with the lower-cased form of CUSTOM_RTSP. The id stored here is
        // later matched by handleIgnoredPair.
        params.originCamId = data.get(CUSTOM_RTSP.toLowerCase());
    }

    @Override
    public void handleIgnoredSingle(Device device, BaseRspMsg msg) {
        DeviceParamInfo params = device.params;
        // A successful reply sets 1 and any failure sets 0.
        params.powerSupplyMode = msg.isSuccess() ? 1 : 0;
    }

    @Override
    public void handleIgnoredPair(Device device, BaseRspMsg src1, BaseRspMsg src2) {
        // Returns without changing anything when this device's command map has no camera-number
        // entry.
        LabeledItem item = device.cmdMap.getItems().get(AbsApi.Media_Play_GetCameraNum.name());
        if (item == null) {
            return;
        }
        DeviceParamInfo params = device.params;
        boolean b1 = src1.isSuccess();
        boolean b2 = src2.isSuccess();
        // When both replies fail, only the front camera is reported online and the preview
        // parameters are dropped; camNumOptions is left as it was.
        if (!b1 && !b2) {
            params.camOnlineOptions = new boolean[]{true, false, false};
            params.camNumIndex = 0;
            params.camPreviewParams = null;
        } else {
            // The three arrays line up by position: front uses "4" and is always online, rear uses
            // "5" and src1's result, rear2 uses "6" and src2's result.
            params.camPreviewParams = new String[]{"4", "5", "6"};
            params.camNumOptions = new String[]{"front", "rear", "rear2"};
            params.camOnlineOptions = new boolean[]{true, b1, b2};
            // Looks up the originCamId recorded by handleRtspPreview among the camera-number
            // item's values, and falls back to the front camera when it is absent.
            params.camNumIndex = DeviceParamInfo.indexOf(item.items, params.originCamId);
            if (params.camNumIndex == -1) {
                params.camNumIndex = 0;
            }
        }
    }


    /**
     * Sets the selection of the first settingTable item whose key equals cmd.hashCode(), then
     * stops. With labels the index is the Id's position in them; type 5 items keep the raw Id as
     * their value with index 0; all others are ON/OFF toggles, giving 1, 0 or -1.
     */
    public final void applyCurrentValue(String cmd, String id) {
        for(Map.Entry<Integer, SettingItem> items: DalterexSDK.settingTable.getAllItems().entrySet()) {
            Integer key = items.getKey();
            SettingItem item = items.getValue();
            if (item == null || key==null||key != cmd.hashCode()) {
                continue;
            }
            if (null!=item.labels) {
                item.selectedIndex = DeviceParamInfo.indexOf(item.labels, id);
            } else {
                if(item.type==5){
                    item.selectedIndex=0;
                    item.value=id;
                }else{
                    int index=-1;
                    if(id.equalsIgnoreCase("ON")){
                        index=1;
                    }else if(id.equalsIgnoreCase("OFF")){
                        index=0;
                    }
                    item.selectedIndex=index;
                }

            }
            break;
        }
    }


    /**
     * Preview source key whose lower-cased form handleRtspPreview reads from the data map.
     */
    private static final String CUSTOM_RTSP = "Camera.Preview.Source.1.Camid";

    /**
     * Replaces the labels and options of the settingTable item whose key equals cmd.hashCode()
     * with the Ids in the item's "Option" array. Only the first match is updated.
     */
    public final void applyItemOptions(String cmd, JSONObject item) {
        if(TextUtils.isEmpty(cmd)){
            return;
        }
        for (Map.Entry<Integer, SettingItem> items : DalterexSDK.settingTable.getAllItems().entrySet()) {
            Integer key = items.getKey();
            SettingItem sitem = items.getValue();
            if (sitem == null || key==null||key != cmd.hashCode()) {
                continue;
            }
            if(key==1507455||key==1507640){// these two command hashes are excluded
                continue;
            }
            try {
                JSONArray values = item.optJSONArray("Option");
                List<String> ids = JsonUtils.toStringListByKey(values, "Id");
                // An empty or missing Option list clears both arrays, so applyCurrentValue then
                // treats the item as type 5 or as an ON/OFF toggle.
                if (CollectionUtils.isEmpty(ids)) {
                    sitem.labels = null;
                    sitem.options = null;

                } else {
                    // Reorders a two-entry ["ON","OFF"] list to ["OFF","ON"], so OFF sits at index
                    // 0 and ON at index 1, the same numbering the toggle branch of
                    // applyCurrentValue uses.
                    if (ids.size() == 2) {
                        String id1 = ids.get(0);
                        String id2 = ids.get(1);
                        if (id1.equalsIgnoreCase("ON") && id2.equalsIgnoreCase("OFF")){
                            Collections.reverse(ids);
                        }
                    }
                    sitem.labels = ids.toArray(new String[0]);
                    // Options and labels share one array, so an index chosen from labels is also
                    // valid for options.
                    sitem.options = sitem.labels;
                }
            } catch (Exception e) {
                // A failure is only logged; the loop still stops at this matching item.
                FileLogger.error("LingduMStarDeviceMsgHel","the param is invalid:"+e.getMessage());
            }
            break;
        }
    }

    @Override
    public void handleIgnoredWithGps(Device device, Map<String,String> parms, BaseRspMsg src){
        JsonRspBase msg = (JsonRspBase) src;
        if(msg!=null && null!=msg.json){
            if(null==DalterexSDK.settingTable){
                return;
            }
            JSONArray values = msg.json.optJSONArray("MainTopic");
            if (null==values) {
                return;
            }
            DeviceParamInfo params = device.params;
            for (int i = 0; i < values.length(); i++) {
                JSONObject item = values.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                 JSONArray sitems = item.optJSONArray("Item");
                if (sitems == null) {
                    continue;
                }
                for (int j = 0; j < sitems.length(); j++) {
                    JSONObject iitem = sitems.optJSONObject(j);
                    if(null==iitem){
                        continue;
                    }
                    String cmd = iitem.optString("Cmd");
                    if (TextUtils.isEmpty(cmd)) {
                        continue;
                    }
                    if(cmd.equals("1020")){
                        JSONArray ids = iitem.optJSONArray("Option");
                        List<String> options = JsonUtils.toStringListByKey(ids, "Id");
                        // When the Option list cannot be read, the previous arrays are kept.
                        if (options != null) {
                            params.speedUnitLabels = options.toArray(new String[0]);
                            params.speedUnitOptions= params.speedUnitLabels;
                        }
                    }
                    else if(cmd.equals("1071")){
                        JSONArray ids = iitem.optJSONArray("Option");
                        List<String> options = JsonUtils.toStringListByKey(ids, "Id");
                        if (options != null) {
                            params.parkModeOptions = options.toArray(new String[0]);
                            // The labels are a separate copy, so the renaming below changes only
                            // the displayed text and leaves parkModeOptions holding the raw ids
                            // that updateDeviceParams looks up.
                            params.parkModeLabels=Arrays.copyOf(params.parkModeOptions,params.parkModeOptions.length);
                            StringUtils.replaceIgnoreCase(params.parkModeLabels,new String[]{"TimeLapse1fps","Collision"}, new String[]{"timelapse","CollisionDetection"});
                        }
                    }else{
                        applyItemOptions(iitem.optString("Cmd"), iitem);
                    }
                }
            }
        }
    }


}
