/*
 * Download events, each keyed by file name, with progress as a float rate and speed as a long;
 * registered through W18DVToolApi.setDownloadCallbackListener.
 */
package com.lanterel.api;

/**
 *
 * <p>下载回调监听
 */
public interface W18DLToolCallbackListener {

    void downloadStartRtn(String fileName);

    void downloadProgressRtn(String fileName, float fltRate);

    void downloadFailRtn(String fileName);

    void downloadSuccessRtn(String fileName);

    void downloadSpeedRtn(String fileName, long lngSpeed);

    void downloadCancelRtn(String fileName);

}
