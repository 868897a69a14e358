/*
 * Holds one map camera state (centre, zoom, rotation and tilt) outside either map SDK. It is built
 * from a Google CameraPosition or a Baidu MapStatus and can be converted back to either. Fields
 * left at INVALID are skipped on conversion, so the target SDK's builder defaults apply to them.
 * The setters return this, so calls can be chained.
 */
package app.maps.util;

import com.baidu.mapapi.map.MapStatus;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

public class MapCameraParams<Google extends CameraPosition, Baidu extends MapStatus> implements Cloneable {
    /**
     * Marks zoom, rotate or overlook as unset; the no-argument constructor starts all three here
     * and leaves target null.
     */
    public static final int INVALID = -9999;
    public VLatlng target;     ///< 中心点
    public float zoom;         ///< 缩放比
    public float rotate;       ///< 旋转角度
    public float overlook;     ///< 俯角

    public MapCameraParams() {
        this.zoom = INVALID;
        this.rotate = INVALID;
        this.overlook = INVALID;
    }
    
    public MapCameraParams(Google cameraPosition) {
        target = new VLatlng(cameraPosition.target);
        zoom = cameraPosition.zoom;
        // Google's bearing and tilt are stored as rotate and overlook.
        rotate = cameraPosition.bearing;
        overlook = cameraPosition.tilt;
    }

    public MapCameraParams(Baidu mapStatus) {
        target = new VLatlng(mapStatus.target);
        zoom = mapStatus.zoom;
        rotate = mapStatus.rotate;
        overlook = mapStatus.overlook;
    }

    public static MapCameraParams create() {
        return new MapCameraParams();
    }
    
    public MapStatus toMapStatus() {
        MapStatus.Builder builder = new MapStatus.Builder();
        if (target != null) {
            builder.target(target.getBaiduLatLng());
        }
        if (zoom != INVALID) {
            builder.zoom(zoom);
        }
        if (rotate != INVALID) {
            builder.rotate(rotate);
        }
        if (overlook != INVALID) {
            builder.overlook(overlook);
        }

        return builder.build();
    }


    public CameraPosition toCameraPosition() {
        try {
            CameraPosition.Builder builder = new CameraPosition.Builder();
            LatLng latLng = target != null ? target.getGoogleLatLng() : null;
            if (latLng != null) {
                builder.target(latLng);
            }
            if (zoom != INVALID) {
                builder.zoom(zoom);
            }
            if (rotate != INVALID) {
                builder.bearing(rotate);
            }
            // Tilt is passed on only when it is set and within 0 to 90 degrees; a value such as
            // 120 or -5 is dropped, and the builder default is used.
            boolean access = (overlook != INVALID && 0 <= overlook && overlook <= 90);
            if (access) {
                builder.tilt(overlook);
            }

            // Without a target the result is null. Any exception thrown while building is printed
            // and swallowed, and null is returned.
            return latLng != null ? builder.build() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the three floats, but target is set to the same VLatlng reference, so a clone shares
     * its centre object with the source.
     */
    public static MapCameraParams copyOf(MapCameraParams other) {
        return MapCameraParams.create()
                .setOverlook(other.overlook)
                .setRotate(other.rotate)
                .setZoom(other.zoom)
                .setTarget(other.target);
    }
    
    @Override
    public MapCameraParams clone() {
        return copyOf(this);
    }

    public MapCameraParams setOverlook(float overlook) {
        this.overlook = overlook;
        return this;
    }

    public MapCameraParams setTarget(VLatlng target) {
        this.target = target;
        return this;
    }
    
    public MapCameraParams setRotate(float rotate) {
        this.rotate = rotate;
        return this;
    }
    
    public MapCameraParams setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }
    
}
