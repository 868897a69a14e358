/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. */
package com.baidu.mapapi.map;

/** Options that BaiduMap.addOverlay turns into an overlay. */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
