/*
 * Carries the inputs for one upload: the local file, a FileType that chooses how the remote key is
 * built, a free-form parameter and a bucket name. Each setter returns this, so a request can be
 * built in one chained expression. ObsCloudClient reads the file, type and parameter, and casts
 * the parameter to String as the user name for log and avatar uploads. It does not read the
 * bucket.
 */
package com.dalterex.app.core.modules.cloud.core;

import java.io.File;

/**
 * 上传请求参数
 **/
public class CloudUploadRequest {
    /***
     * 本地文件
     */
    private File localFile;
    /***
     * 文件类型
     */
    private FileType fileType;
    /***
     * 参数
     */
    private Object parameter;
    /**
     * 存储桶
     */
    private String bucket;

    public String getBucket() {
        return bucket;
    }

    public FileType getFileType() {
        return fileType;
    }

    public File getLocalFile() {
        return localFile;
    }

    public Object getParameter() {
        return parameter;
    }

    public CloudUploadRequest setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public CloudUploadRequest setFileType(FileType fileType) {
        this.fileType = fileType;
        return this;
    }

    public CloudUploadRequest setLocalFile(File localFile) {
        this.localFile = localFile;
        return this;
    }

    public CloudUploadRequest setParameter(Object parameter) {
        this.parameter = parameter;
        return this;
    }

    @Override
    public String toString() {
        return "CloudUploadRequest{" +
                "localFile=" + localFile +
                ", fileType=" + fileType +
                ", parameter=" + parameter +
                ", bucket='" + bucket + '\'' +
                '}';
    }
}
