/*
 * Holds a map point of interest's position and title. The Baidu constructor converts the SDK
 * point's position into a VLatlng and uses the point's name as the title.
 */
package app.maps.util;

import com.baidu.mapapi.map.MapPoi;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * 地图兴趣点信息
 */
public class PoiInfo {

    public VLatlng position;
    public String title;

    public PoiInfo(MapPoi baiduPoi) {
        this(new VLatlng(baiduPoi.getPosition()), baiduPoi.getName());
    }

    public PoiInfo(VLatlng position, String name) {
        this.position = position;
        this.title = name;
    }

    public VLatlng getPosition() {
        return position;
    }

}
