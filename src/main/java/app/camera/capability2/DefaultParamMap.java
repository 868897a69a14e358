/*
 * Capability that builds a table from raw setting indices to parameter IDs in CameraParamIds,
 * passing the device on to GPBaseCapability. Each call to buildIdMap returns a new mutable
 * HashMap, so subclasses can add to it.
 */
package app.camera.capability2;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.HashMap;
import java.util.Map;

public class DefaultParamMap extends GPBaseCapability {
    @Override
    public Map<Integer, Integer> buildIdMap() {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0,0);
        map.put(1,3);
        map.put(2,5);

        // Keys 514 to 516 map to 0x0207 to 0x0209, the Format, Reset and Version constants.
        map.put(512,11);
        map.put(513,14);
        map.put(514,CameraParamIds.Format_ID);
        map.put(515,CameraParamIds.Reset_ID);
        map.put(516,CameraParamIds.Version_ID);
        map.put(517,CameraParamIds.gsensor_ID);
        map.put(518,CameraParamIds.timelapse_switch_ID);
        // name and  password
        map.put(CameraParamIds.WifiName_ID,CameraParamIds.WifiName_ID);
        map.put(CameraParamIds.WifiPasswd_ID,CameraParamIds.WifiPasswd_ID);
        return map;
    }

    public DefaultParamMap(Device dev) {
        super(dev);
    }


}
