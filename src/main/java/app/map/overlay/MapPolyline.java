/*
 * Wraps a polyline from the Google or Baidu map SDK together with the VLatlng list it was built
 * from. It keeps that list and the drawn line in step when a point is appended or the whole path
 * is replaced. Each method tries the Google polyline first and changes only the list when neither
 * polyline is set. setPoints keeps a per-SDK coordinate list so it can pass the same list again on
 * later calls.
 */
package app.map.overlay;

import app.geo.PositionUtil;

import com.baidu.mapapi.map.Polyline;
import com.google.android.gms.maps.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.ArrayList;
import java.util.List;


public class MapPolyline<Google extends com.google.android.gms.maps.model.Polyline, Baidu extends Polyline>
{
    public Google googlePolyline;
    public Baidu baiduPolyline;

    /**
     * Created on the first setPoints call and passed to PositionUtil on every later call for the
     * same SDK.
     */
    public List<LatLng> googlePoints;
    public List<VLatlng> points;
    public List<com.baidu.mapapi.model.LatLng> baiduPoints;

    public MapPolyline(Google polyline,List<VLatlng> latLngList)
    {
        this.googlePolyline = polyline;
        this.points = latLngList;
    }

    public MapPolyline(Baidu polyline,List<VLatlng> latLngList)
    {
        this.baiduPolyline = polyline;
        this.points = latLngList;
    }

    public MapPolyline addPoint(VLatlng point)
    {
        // The list is held by reference, so this also appends to the list the caller passed in; a
        // null list throws here.
        points.add(point);
        if(googlePolyline != null)
        {
            List<LatLng> pointList = googlePolyline.getPoints();
            // The native line is changed by reading its points, appending the converted point and
            // writing the list back through setPoints.
            pointList.add(point.getGoogleLatLng());
            googlePolyline.setPoints(pointList);
        }
        else if(baiduPolyline != null)
        {
            List<com.baidu.mapapi.model.LatLng> pointList = baiduPolyline.getPoints();
            pointList.add(point.getBaiduLatLng());
            baiduPolyline.setPoints(pointList);
        }
        return this;
    }

    public void remove()
    {
        if(googlePolyline != null)
        {
            googlePolyline.remove();
        }
        else if(baiduPolyline != null)
        {
            baiduPolyline.remove();
        }

    }

    public MapPolyline setPoints(List<VLatlng> points)
    {
        this.points = points;
        if(googlePolyline != null)
        {
            if(googlePoints == null)
            {
                googlePoints = new ArrayList<>();
            }
            googlePolyline.setPoints(PositionUtil.toGoogleLatLngs(points,googlePoints));
        }
        else if(baiduPolyline != null)
        {
            if(baiduPoints == null)
            {
                baiduPoints = new ArrayList<>();
            }
            baiduPolyline.setPoints(PositionUtil.toBaiduLatLngs(points,baiduPoints));
        }
        return this;
    }
}
