/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. */
package com.baidu.mapapi;

/** Coordinate system the map takes its LatLng values in. */
public enum CoordType {
    BD09LL,
    GCJ02
}
