/*
 * Wraps one circle overlay from either the Google or the Baidu map SDK and forwards center and
 * radius changes to whichever circle the constructor stored, converting the VLatlng for that SDK.
 * Google is tried first, and when neither circle is set the calls do nothing.
 */
package app.map.overlay;

import com.baidu.mapapi.map.Circle;
import com.dalterex.app.core.libs.maps.modle.VLatlng;


public class MapCircle<Google extends com.google.android.gms.maps.model.Circle, Baidu extends Circle>
{
    public Google googleCircle;
    public Baidu baiduCircle;

    public MapCircle(Google circle)
    {
        this.googleCircle = circle;
    }

    public MapCircle(Baidu circle)
    {
        this.baiduCircle = circle;
    }

    public void setCenter(VLatlng center)
    {
        if(googleCircle != null)
        {
            googleCircle.setCenter(center.getGoogleLatLng());
        }
        else if(baiduCircle != null)
        {
            baiduCircle.setCenter(center.getBaiduLatLng());
        }
    }

    /**
     * The int radius is handed unchanged to whichever SDK circle is present.
     */
    public void setRadius(int radius)
    {
        if(googleCircle != null)
        {
            googleCircle.setRadius(radius);
        }
        else if(baiduCircle != null)
        {
            baiduCircle.setRadius(radius);
        }
    }
}
