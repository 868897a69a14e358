/*
 * Wraps one marker from the Google or Baidu map SDK behind a single API for removing it, changing
 * its icon, and moving or rotating it. Each method acts on whichever marker the constructor
 * stored, trying Google first, and does nothing when both are null. Equality and hashing depend
 * only on the wrapped markers.
 */
package app.map.overlay;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.dalterex.app.core.libs.maps.modle.VLatlng;


public class MapMarker<Google extends com.google.android.gms.maps.model.Marker, Baidu extends Marker> {
    public Google googleMarker;
    public Baidu baiduMarker;
    /**
     * Free-form label carried with the marker; equals and hashCode do not compare it.
     */
    public String tag;

    public MapMarker(Google marker) {
        this.googleMarker = marker;
    }

    public MapMarker(Baidu marker) {
        this.baiduMarker = marker;
    }

    public void remove() {
        if (googleMarker != null) {
            googleMarker.remove();
        } else if (baiduMarker != null) {
            baiduMarker.remove();
        }
    }


    public void setIcon(Bitmap icon) {
        // A null or recycled bitmap is skipped without error, which leaves the current icon in
        // place.
        if (icon != null && !icon.isRecycled()) {
            if (googleMarker != null) {
                googleMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));
            } else if (baiduMarker != null) {
                baiduMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            }
        }
    }

    public void setPosition(VLatlng position) {
        // Reads the marker's current rotation and passes it back, so moving the marker keeps its
        // heading.
        if (googleMarker != null) {
            setPositionAndRotation(position,googleMarker.getRotation());
        } else if (baiduMarker != null) {
            setPositionAndRotation(position,baiduMarker.getRotate());
        }
    }

    public void setPositionAndRotation(VLatlng position, float rotation) {
        if(googleMarker != null) {
            googleMarker.setRotation(rotation);
            googleMarker.setPosition(position.getGoogleLatLng());
        }else if(baiduMarker != null){
            baiduMarker.setRotate(rotation);
            baiduMarker.setPosition(position.getBaiduLatLng());
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MapMarker mapMarker = (MapMarker) o;

        // Two wrappers are equal when their Google markers are equal and their Baidu markers are
        // equal, with null matching only null; tag is ignored.
        if (googleMarker != null ? !googleMarker.equals(mapMarker.googleMarker) : mapMarker.googleMarker != null)
            return false;
        return baiduMarker != null ? baiduMarker.equals(mapMarker.baiduMarker) : mapMarker.baiduMarker == null;

    }

    @Override
    public int hashCode()
    {
        // Mirrors equals: a Google-only wrapper whose marker hashes to h gives 31*h, and a
        // Baidu-only wrapper gives the Baidu marker's hash.
        int result = googleMarker != null ? googleMarker.hashCode() : 0;
        result = 31 * result + (baiduMarker != null ? baiduMarker.hashCode() : 0);
        return result;
    }
}
