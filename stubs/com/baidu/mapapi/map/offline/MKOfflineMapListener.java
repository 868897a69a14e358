/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. */
package com.baidu.mapapi.map.offline;

/** Events of the offline map packages; for TYPE_DOWNLOAD_UPDATE the state is the city id. */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
