/*
 * Wraps a Baidu or a Google map marker in one Object field, so either kind can be held the same
 * way; callers must cast it back.
 */
package app.maps.util;

import com.baidu.mapapi.map.Marker;


public class MapOverlayHolder implements Cloneable {
    public Object overlayObject;

    public MapOverlayHolder(Marker overlay) {
        overlayObject = overlay;
    }

    public MapOverlayHolder(com.google.android.gms.maps.model.Marker o) {
        this.overlayObject = o;
    }
}
