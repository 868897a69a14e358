/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. */
package com.baidu.mapapi.map.offline;

/** A city that has an offline package on the map server. */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public long size;
    public long dataSize;
}
