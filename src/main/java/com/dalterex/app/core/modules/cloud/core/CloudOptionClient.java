/*
 * Contract for cloud upload clients: a blocking single upload that returns a response,
 * listener-driven single and batch uploads, and a call that stops all uploads.
 */
package com.dalterex.app.core.modules.cloud.core;

import java.util.List;

public interface CloudOptionClient {

    /***
     * 上传文件
     */
    boolean upload(CloudUploadRequest request, CloudUploadListener listener);

    /***
     * 上传文件
     */
    CloudUploadResponse upload(CloudUploadRequest request);

    /**
     * 上传多个文件
     */
    boolean uploadList(List<CloudUploadRequest> list, CloudUploadListener listener);

    /**
     * 停止上传
     */
    void stopAllUpload();
}
