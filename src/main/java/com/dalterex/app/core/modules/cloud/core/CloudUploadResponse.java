/*
 * Holds the outcome of one upload: the remote path, or a region, key and bucket, plus the request
 * that produced it. ObsCloudClient fills in only the request and the remote path.
 */
package com.dalterex.app.core.modules.cloud.core;

import android.text.TextUtils;

public class CloudUploadResponse {

    private String remotePath;
    private String region;
    private String key;
    private String bucket;
    private CloudUploadRequest request;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getRegion() {
        return region;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public CloudUploadRequest getRequest() {
        return request;
    }

    public void setRequest(CloudUploadRequest request) {
        this.request = request;
    }

    /**
     * True when remotePath is non-empty, or when both key and bucket are non-empty; region is
     * never consulted. A response whose remotePath is null or "" and which has no key stays false,
     * as after a failed or unhandled ObsCloudClient upload.
     */
    public boolean success(){
        return !TextUtils.isEmpty(remotePath)||(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(bucket));
    }

    @Override
    public String toString() {
        return "CloudUploadResponse{" +
                "request=" + request +
                ", remotePath='" + remotePath + '\'' +
                ", region='" + region + '\'' +
                ", key='" + key + '\'' +
                ", bucket='" + bucket + '\'' +
                '}';
    }
}
