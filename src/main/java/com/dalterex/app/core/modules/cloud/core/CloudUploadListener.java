package com.dalterex.app.core.modules.cloud.core;

/**
 * Callbacks for one transfer; files are identified by their local path, errors by key.
 */
public interface CloudUploadListener {


    /***
     * 事件开始
     */
    void onStart(String localFile);

    /***
     * 事件开始
     */
    void onStart(String key, String localFile);


    /**
     * 传输进度
     * @param currentSize
     * @param totalSize
     */
    void onProgress(String localFile, Long currentSize, Long totalSize);

    /***
     * 上传成功
     * @param response
     */
    void onSuccess(CloudUploadResponse response);

    /***
     * 上传取消
     */
    void onCancel(String localFile);

    /***
     * 上传失败
     * @param exception
     */
    void onError(String key,Exception exception);

}
