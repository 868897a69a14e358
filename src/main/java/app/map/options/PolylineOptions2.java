package app.map.options;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** A line through points for either map, with its colour and width in pixels. */
public class PolylineOptions2 {
    private List<VLatlng> points = new ArrayList<>();
    public int color = 0xFF2074FF;
    public int width = 8;

    public PolylineOptions2 points(List<VLatlng> points) {
        this.points = points == null ? new ArrayList<>() : points;
        return this;
    }

    public PolylineOptions2 setPoints(List<VLatlng> points) {
        return points(points);
    }

    public List<VLatlng> getPoints() {
        return points;
    }

    public PolylineOptions2 color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions2 setColor(int color) {
        return color(color);
    }

    public PolylineOptions2 width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions2 setWidth(int width) {
        return width(width);
    }

    public PolylineOptions toGoogleOptions() {
        List<LatLng> list = new ArrayList<>(points.size());
        for (VLatlng p : points) {
            list.add(p.getGoogleLatLng());
        }
        return new PolylineOptions().addAll(list).color(color).width(width);
    }

    public com.baidu.mapapi.map.PolylineOptions toBaiduOptions() {
        List<com.baidu.mapapi.model.LatLng> list = new ArrayList<>(points.size());
        for (VLatlng p : points) {
            list.add(p.getBaiduLatLng());
        }
        return new com.baidu.mapapi.map.PolylineOptions().points(list).color(color).width(width);
    }
}
