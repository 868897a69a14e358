/*
 * Builds and reads camera settings for one device family through the shared ICatchManager property
 * client. fillOptions turns the device's lists (resolutions, file durations, power-off and
 * screen-saver times, OSD items, speed units, camera counts) into parallel option and label arrays
 * in device.params. loadCapability then maps each current device value to an index in those
 * arrays. Because of this, the options should be filled before values are loaded. A changed speed
 * unit is also written to the app's saved config.
 */
package app.capability;

import android.app.Application;

import locator.ServiceLocator;
import app.client.CameraSettingsApi;
import app.icatch.ICatchManager;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;

public class PioneerCapability extends DeviceCapability{

    public final String tag = "PioneerICatchCapability";

    public PioneerCapability(Device device) {
        super(device);
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        // Only the speed unit id is overridden. All other ids keep the values from the base
        // defaults.
        speedUnitId = 55225;//重定向 speedUnitId
    }

    @Override
    public void fillOptions(Device device) {
        DeviceParamInfo params = device.params;
        Application application = ServiceLocator.getInstance().application;
        ICatchManager mgr = ICatchManager.getInstance();
        CameraSettingsApi api = mgr.propertyClient;

        // api is used without a null check here, unlike in loadCapability, so a property client
        // must already exist when this is called.
        List<String> qualityStrs = api.getResolutionList();
        if (qualityStrs != null && qualityStrs.size() > 0){
            List<DeviceParamInfo.RecordResolutionInfo> valueList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            // Entries whose short name is blank are skipped. info.index still holds the position
            // in the device's full list, so indexes can have gaps, while nameList and valueList
            // stay aligned.
            for (int i = 0; i < qualityStrs.size(); i++){
                String name0 = qualityStrs.get(i);
                String brief = ICatchUtils.getVideoSizeWithFps(name0);
                if (!StringUtils.isBlank(brief)){
                    DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
                    info.index = i;
                    info.name = brief;
                    info.value = name0;
                    nameList.add(brief);
                    valueList.add(info);
                }
            }
            params.videoGraphicQCOptions = valueList;
            String brand = device.model;
            String productLine = device.sp;
            // For this one model and product-line pair, labels are rewritten from the first
            // character of their last space-separated word. For example, a label ending in a word
            // that starts with '3' becomes "2K+1080P". Labels with one word, or an unmapped
            // character, are kept as they are.
            if (("TR1PRO".equalsIgnoreCase(brand) || "TR1".equalsIgnoreCase(brand))
                    && "GKUVISION".equalsIgnoreCase(productLine)){
                List<String> filteredTitles = new ArrayList<>();
                for(String s : nameList){
                    String[] vs = s.split("\\s");
                    if(vs.length > 1){
                        char brief = vs[vs.length-1].trim().charAt(0);
                        String continuousCap = "";
                        switch(brief){
                            case '0':
                                continuousCap = "4K+2K";
                                break;
                            case '1':
                                continuousCap = "4K+1080P";
                                break;
                            case '2':
                                continuousCap = "2K+2K";
                                break;
                            case '3':
                                continuousCap = "2K+1080P";
                                break;
                            case '4':
                                continuousCap = "1080P+1080P";
                                break;
                            case '5':
                                continuousCap = "4K+1080P+1080P";
                                break;
                            case '6':
                                continuousCap = "2K+1080P+1080P";
                                break;
                            case '7':
                                continuousCap = "1080P+1080P+1080P";
                                break;
                            default:
                                break;
                        }
                        filteredTitles.add(continuousCap.length() > 0 ? continuousCap : s);
                    }else{
                        filteredTitles.add(s);
                    }
                }

                params.videoGraphicQCLabels = filteredTitles.toArray(new String[filteredTitles.size()]);
            }
            else {
                params.videoGraphicQCLabels = nameList.toArray(new String[nameList.size()]);
            }
        }


        List<Integer> options = api.getIntList(55077);
        if (options != null && options.size() > 0){
            params.recordFileDurationOptions = ICatchUtils.toStringArray(options);
            params.recordFileDurationLabels = new String[options.size()];
            for (int i = 0; i < options.size(); i++){
                int seconds = options.get(i);
                // Durations come in seconds and are shown in whole minutes, using integer
                // division. For example, 180 gives "3MIN" and 90 gives "1MIN".
                params.recordFileDurationLabels[i] = seconds/60 + "MIN";
            }
        }


        options = api.getIntList(55073);
        if (options != null && options.size() > 0){
            params.autoPowerOffDurationOptions = ICatchUtils.toStringArray(options);
            params.autoPowerOffDurationLabels = new String[options.size()];
            for (int i = 0; i < options.size(); i++){
                int seconds = options.get(i);
                // A zero duration means the feature is disabled, so it is labelled "OFF". Any
                // other value is shown in seconds, for example 60 gives "60SEC".
                if (seconds == 0){
                    params.autoPowerOffDurationLabels[i] = "OFF";
                }else {
                    params.autoPowerOffDurationLabels[i] = seconds + "SEC";
                }
            }
        }

        options = api.getIntList(55072);
        if (options != null && options.size() > 0){
            params.autoScreenSaverDurationOptions = ICatchUtils.toStringArray(options);
            params.autoScreenSaverDurationLabels = new String[options.size()];
            for (int i = 0; i < options.size(); i++){
                int seconds = options.get(i);
                if (seconds == 0){
                    params.autoScreenSaverDurationLabels[i] = "OFF";
                }else {
                    params.autoScreenSaverDurationLabels[i] = seconds + "SEC";
                }
            }
        }

        options = api.getOsdItemList();
        if (options != null && options.size() > 0){
            params.videoOsdItemOptions = ICatchUtils.toStringArray(options);
            // Exactly two OSD options get two labels. Any other non-empty count gets the
            // three-label set, whatever the actual size.
            if (options.size() == 2){
                params.videoOsdItemLabels = new String[]{"OFF", "Date"};
            }else{
                params.videoOsdItemLabels = new String[]{"OFF", "Date", "Time and Logo"};
            }
        }

        if (hasSetting(api, speedUnitId, true)){
            List<String> list = api.getStringList(speedUnitId);
            if (list != null && list.size() > 0){
                params.speedUnitLabels = list.toArray(new String[list.size()]);
                params.speedUnitOptions = list.toArray(new String[list.size()]);
            }else {
                // If the device exposes the speed unit setting but returns no list, fixed labels
                // are used with option values "1" and "2".
                params.speedUnitLabels = new String[]{"KM/H", "MPH"};
                params.speedUnitOptions = new String[]{"1", "2"};
            }
        }


        // The camera-count options are replaced only when the device returns a non-empty list.
        // Otherwise the earlier options stay.
        if (hasSetting(api, camNumId, true)){
            List<Integer> newList = api.getIntList(camNumId);
            if (newList != null && newList.size() > 0){
                params.camNumOptions = ICatchUtils.toStringArray(newList);
            }
        }


        fillExtraOptions(api);
    }

    @Override
    public BaseRspMsg loadCapability(Device device) {
        ICatchManager mgr = ICatchManager.getInstance();
        CameraSettingsApi api = mgr.propertyClient;
        if (api == null){
            return new BaseRspMsg();
        }

        DeviceParamInfo params = device.params;
        List<DeviceParamInfo.RecordResolutionInfo> valueList = params.videoGraphicQCOptions;
        String str = api.getString(54789);
        // The current resolution string is matched case-insensitively against each option's raw
        // value. If nothing matches, videoGraphicQC keeps its previous value. The list is iterated
        // without a null check, so fillOptions must already have set it.
        for (DeviceParamInfo.RecordResolutionInfo info: valueList){
            if (info.value.equalsIgnoreCase(str)){
                params.videoGraphicQC = info;
                break;
            }
        }



        int cur_duration = api.getIntValue(55077);
        // The current duration in seconds is turned into a position in the duration options.
        params.recordFileDuration = DeviceParamInfo.indexOf(params.recordFileDurationOptions, cur_duration);

        cur_duration = api.getIntValue(micId);
        // The microphone value is stored raw, not as an index.
        params.voiceMicrophone = cur_duration;

        // When OSD options exist, the current value is stored as an index into them. Otherwise the
        // raw value goes into a separate field.
        if (params.videoOsdItemOptions != null){
            params.videoOsdItem = DeviceParamInfo.indexOf(params.videoOsdItemOptions, api.getVideoOsd());
        }else{
            params.videoOsd = api.getVideoOsd();
        }

        if (hasSetting(api, speedUnitId, true)){
            int cur = api.getIntValue(speedUnitId);
            params.speedUnit = DeviceParamInfo.indexOf(params.speedUnitOptions, cur);

            //如果speed unit有修改，直接修改本地的Config
            if (params.speedUnit >= 0 && params.speedUnitLabels != null){
                String label0 = params.speedUnitLabels[params.speedUnit];
                if (!StringUtils.isBlank(label0)){
                    String cachedLabel = DalterexSDK.configMgr.config.getSpeedUnit();
                    // The config is saved only when the label actually differs from the cached
                    // one. This avoids a write on every load.
                    if (!label0.equalsIgnoreCase(cachedLabel)){
                        FileLogger.verbose(tag, "set speed unit:"+label0);
                        DalterexSDK.configMgr.config.setSpeedUnit(label0);
                        ConfigMgr configMgr = DalterexSDK.configMgr;
                        configMgr.configDao.save(configMgr.config);
                    }
                }
            }
        }

        if (hasSetting(api, camNumId, false)){

            if (params.camNumOptions != null){
                int index = api.getIntValue(camNumId);
                params.camNumIndex = DeviceParamInfo.indexOf(params.camNumOptions, index);
            }
        }

        // The base class reads its remaining values after the settings specific to this class.
        super.loadValues(api);
        afterLoad(device);
        return new BaseRspMsg();
    }

    @Override
    public void afterLoad(Device device) {

    }

    @Override
    public void onReset(Device device) {

    }
}
