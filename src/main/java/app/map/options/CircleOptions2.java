package app.map.options;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.google.android.gms.maps.model.CircleOptions;

/** A circle for either map: centre, radius in metres, fill and outline. */
public class CircleOptions2 {
    public VLatlng center;
    public double radius;
    public int fillColor;
    public int strokeColor;
    public int strokeWidth;

    public CircleOptions2 center(VLatlng center) {
        this.center = center;
        return this;
    }

    public CircleOptions2 radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions2 fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions2 strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions2 strokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions toGoogleOptions() {
        CircleOptions o = new CircleOptions().radius(radius).fillColor(fillColor)
                .strokeColor(strokeColor).strokeWidth(strokeWidth);
        if (center != null) o.center(center.getGoogleLatLng());
        return o;
    }

    public com.baidu.mapapi.map.CircleOptions toBaiduOptions() {
        com.baidu.mapapi.map.CircleOptions o = new com.baidu.mapapi.map.CircleOptions()
                .radius((int) Math.round(radius)).fillColor(fillColor)
                .stroke(new com.baidu.mapapi.map.Stroke(strokeWidth, strokeColor));
        if (center != null) o.center(center.getBaiduLatLng());
        return o;
    }
}
