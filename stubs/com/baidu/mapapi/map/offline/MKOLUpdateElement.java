/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

/** The local state of one city's offline package. */
public class MKOLUpdateElement {
    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public long size;
    public long serversize;
    public int ratio;
    public int status = UNDEFINED;
    public boolean update;
    public LatLng geoPt;
}
