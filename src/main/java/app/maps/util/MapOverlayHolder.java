package app.maps.util;

import com.baidu.mapapi.map.Marker;

import app.maps.google.GoogleMarker;

/**
 * Wraps either a Baidu or a Google marker as a plain Object; callers must check the type before
 * casting.
 */
public class MapOverlayHolder implements Cloneable {
    public Object overlayObject;

    public MapOverlayHolder(Marker overlay) {
        overlayObject = overlay;
    }

    public MapOverlayHolder(GoogleMarker o) {
        this.overlayObject = o;
    }
}
