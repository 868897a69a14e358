package app.map.options;

import android.view.View;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map marker for either map: position, icon (a drawable or a view), anchor, rotation and
 * z-order, and a tag (text) that the added marker carries. Setters come in both the plain and the set
 * form; each returns this.
 */
public class MarkerOptions2 {
    public VLatlng position;
    public int iconRes;
    public View iconView;
    public float anchorX = 0.5f;
    public float anchorY = 1f;
    public float rotate;
    public float zIndex;
    public String tag;

    public MarkerOptions2 position(VLatlng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions2 setPosition(VLatlng position) {
        return position(position);
    }

    public MarkerOptions2 icon(int resId) {
        this.iconRes = resId;
        this.iconView = null;
        return this;
    }

    public MarkerOptions2 setIcon(int resId) {
        return icon(resId);
    }

    public MarkerOptions2 setIconRes(int resId) {
        return icon(resId);
    }

    public MarkerOptions2 setIconView(View view) {
        this.iconView = view;
        return this;
    }

    public MarkerOptions2 anchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
        return this;
    }

    public MarkerOptions2 setAnchor(float x, float y) {
        return anchor(x, y);
    }

    public MarkerOptions2 rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions2 setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions toGoogleOptions() {
        MarkerOptions o = new MarkerOptions()
                .anchor(anchorX, anchorY)
                .rotation(rotate)
                .zIndex(zIndex);
        if (position != null) o.position(position.getGoogleLatLng());
        if (iconView != null) {
            o.icon(BitmapDescriptorFactory.fromBitmap(MapIcons.fromView(iconView)));
        } else if (iconRes != 0) {
            o.icon(BitmapDescriptorFactory.fromResource(iconRes));
        }
        return o;
    }

    public com.baidu.mapapi.map.MarkerOptions toBaiduOptions() {
        com.baidu.mapapi.map.MarkerOptions o = new com.baidu.mapapi.map.MarkerOptions()
                .anchor(anchorX, anchorY)
                .rotate(rotate);
        if (position != null) o.position(position.getBaiduLatLng());
        if (iconView != null) {
            o.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(iconView));
        } else if (iconRes != 0) {
            o.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(iconRes));
        }
        return o;
    }
}
