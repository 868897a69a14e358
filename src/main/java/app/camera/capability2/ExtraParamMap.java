/*
 * Extends DefaultParamMap's table with entries for keys 7 and 8, added to the new map the parent
 * builds.
 */
package app.camera.capability2;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

public class ExtraParamMap extends DefaultParamMap {
    @Override
    public Map<Integer, Integer> buildIdMap() {
        Map<Integer,Integer > map = super.buildIdMap();
        map.put(7, 12);
        map.put(8, 13);

        return map;
    }
    public ExtraParamMap(Device dev) {
        super(dev);
    }
}
