/*
 * Accumulates a latitude/longitude bounding box from points and picks a map zoom at which that box
 * fits a view of a given pixel size. extend grows the box and counts the points; the span getters,
 * getCenter and calcZoomLevel read it. Each of them treats a box with no point yet as invalid.
 */
package app.maps.util;

import app.util.FileLogger;

import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.ArrayList;

import app.map.controller.MapController;

public class MapBounds {

    /**
     * Counts only the points accepted by extend; calcZoomLevel treats a count of one specially.
     */
    public int pointCount;

    /**
     * Both corners stay null until the first valid point arrives; isValid tests only northEast.
     */
    public VLatlng northEast;
    public VLatlng southWest;

    // level 的缩放比例必须是由大到小.
    public static float calcZoomLevel(int width, int height, MapBounds bounds, MapType mapType) {
        float defaultZoom = 15;
        if (width <= 0 || height <= 0 || bounds == null || !bounds.isValid()) {
            return defaultZoom;
        }

        float zoom = defaultZoom;

        ArrayList<ZoomLevel> mapLevels = ZoomLevel.levelsFor(mapType);

        ZoomLevel lastLevelZoom = mapLevels.get(0);
        // Walks the levels in list order and keeps the last one whose span, scaled from its
        // reference size to width x height, still exceeds the box in both directions. The first
        // level that fails ends the walk; if even the first fails, it is kept. For example, Google
        // at 720x1134 with a box 0.05° wide and 0.03° tall: level 13 gives 0.0697 > 0.05 and 0.102
        // > 0.03, while level 14 gives 0.0348 < 0.05, so 13 is kept.
        for (ZoomLevel levelZoom : mapLevels) {
            double forH = levelZoom.degreesPerPixelY * width / levelZoom.mapWidth;
            double forV = levelZoom.degreesPerPixel * height / levelZoom.mapHeight;
            if (forH > bounds.getLngSpan() &&
                    forV > bounds.getLatSpan()) {
                lastLevelZoom = levelZoom;
            } else {
                break;
            }
        }

        // 单个点且已到最大级别时保持默认缩放
        if (bounds.pointCount != 1 || lastLevelZoom.zoom != mapLevels.get(mapLevels.size() - 1).zoom) {
            // A single point has zero spans, reaches the last level and keeps 15. Any other box
            // zooms out half a step, so 13 becomes 12.5.
            zoom = lastLevelZoom.zoom - 0.5f;
        }


        // The Google offset depends on the app's default map type, not on the mapType argument
        // used to choose the table, so 12.5 becomes 10.7.
        if (VMapView.getDefaultMapType() == MapType.GOOGLE) {
            return zoom - 1.8f;
        } else {
            FileLogger.verbose("VLatLngBounds", "zoom = " + zoom);
            return zoom;
        }
    }

    public VLatlng getCenter() {
        if (!isValid()) {
            return null;
        }
        // The centre is the plain midpoint of the two corners and takes northEast's gpsType.
        return new VLatlng((northEast.latitude + southWest.latitude) / 2,
                (northEast.longitude + southWest.longitude) / 2, northEast.gpsType);
    }

    public double getLatSpan() {
        if (!isValid()) {
            return 0;
        }
        return northEast.latitude - southWest.latitude;
    }

    public double getLngSpan() {
        if (!isValid()) {
            return 0;
        }
        return northEast.longitude - southWest.longitude;
    }

    public float getZoomForView(MapController mapController) {
        // Uses the reference view size stored at level 15 of the controller's table as the view
        // size.
        ZoomLevel zoomLevel = mapController.getZoomLevel(15);
        return calcZoomLevel(zoomLevel.mapWidth, zoomLevel.mapHeight, this, mapController.getMapType());
    }

    public boolean isValid() {
        return northEast != null;
    }

    public void extend(VLatlng latlng) {
        if (latlng == null) {
            return;
        }
        if (!latlng.isValid()) {
            return;
        }
        // Null or invalid points are neither counted nor added to the box.
        ++pointCount;
        if (northEast == null) {
            // Two separate objects are created, so later max/min updates to one corner never move
            // the other.
            northEast = new VLatlng(latlng);
            southWest = new VLatlng(latlng);
        } else {
            northEast.latitude = Math.max(northEast.latitude, latlng.latitude);
            northEast.longitude = Math.max(northEast.longitude, latlng.longitude);        
            southWest.latitude = Math.min(southWest.latitude, latlng.latitude);
            southWest.longitude = Math.min(southWest.longitude, latlng.longitude);        
        }
    }
}
