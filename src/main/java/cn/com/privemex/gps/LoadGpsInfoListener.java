/*
 * Callbacks for a GPS loading run: at start, for each loaded point, with the full list at the end,
 * and on failure.
 */
package cn.com.privemex.gps;

import java.util.List;

public interface LoadGpsInfoListener {
    /***
     * 加载开始时调用
     */
    void onStart();
    /***
     * 单次加载完成时调用
     */
    void onGPSInfo(GPSInfo editGpsInfo);
    /***
     * 加载结束
     */
    void onComplete(List<GPSInfo> editGpsInfoList);

    /***
     * 加载出错时调用
     */
    void onError(Exception e);

}
