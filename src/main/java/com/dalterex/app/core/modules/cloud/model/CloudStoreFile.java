/*
 * One cloud-stored file record, the row type CloudStoreDaoPlus reads, with its key, name, size,
 * creation time and status. The media kind is worked out from the file name. The local path comes
 * from an attached VBaseFile, or else is built from the StorageMgr image or video folder, and
 * isDownloaded checks that path on disk. Records are equal by key plus file name and sort newest
 * first.
 */
package com.dalterex.app.core.modules.cloud.model;

import app.util.FileUtils2;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.util.Objects;

/**
 * 云存储文件
 **/

public class CloudStoreFile implements Comparable<CloudStoreFile> {
    public String key;
    public String filename;
    public String driveRootFolder;
    public String localUrl;
    public String link;
    public String thumbnail_link;
    public long size;
    public long createTime;
    public int status;

    /**
     * Video is checked before image, so a name FileUtils2 reports as both gives 2. Any name it
     * recognises as neither gives 0.
     */
    public int getMediaType(){
        if(FileUtils2.isVideoFile(filename)){
            return 2;
        }else if(FileUtils2.isImageFile(filename)){
            return 1;
        }
        return 0;
    }

    public VBaseFile localFile;
    /**
     * Prefers the attached VBaseFile's path. Without one it checks the path from getLocalUrl,
     * which also overwrites the localUrl field.
     */
    public boolean isDownloaded(){
        if(localFile!=null){
            return FileUtils2.isPathExists(localFile.getLocalUrl());
        }else{
            return FileUtils2.isPathExists( getLocalUrl());
        }
    }

    public long curOptSize;

    /**
     * Recomputes localUrl on every call and stores it, replacing any value given to the
     * constructor or to setLocalUrl. Type 0 files fall into the video folder. For a name
     * FileUtils2 treats as an image, such as x.jpg, the result is USER_IMG_PATH + x.jpg.
     */
    public String getLocalUrl() {
        if(localFile!=null){
            localUrl = localFile.getLocalUrl();
        }else{
            if(getMediaType()==1){
                localUrl = StorageMgr.USER_IMG_PATH+filename;
            }else{
                localUrl = StorageMgr.USER_VIDEO_PATH+filename;
            }
        }
        return localUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudStoreFile that = (CloudStoreFile) o;
        // Equality ignores id, size and status, so two rows with the same key and name compare
        // equal. hashCode uses the same two fields.
        return Objects.equals(key, that.key) && Objects.equals(filename, that.filename);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, filename);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long id;


    @Override
    public String toString() {
        return "CloudStoreFile{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", filename='" + filename + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", size=" + size +
                ", createTime=" + createTime +
                ", status=" + status +
                '}';
    }

    public CloudStoreFile(Long id, String key, String filename, String localUrl, long size, long createTime, int status) {
        this.id = id;
        this.key = key;
        this.filename = filename;
        this.localUrl = localUrl;
        this.size = size;
        this.createTime = createTime;
        this.status = status;
    }

    @Override
    public int compareTo(CloudStoreFile f) {
        // The arguments are swapped so that the newest file sorts first. With createTime 200 and
        // 100, Long.compare(100, 200) is -1, so the 200 file comes first.
        return Long.compare(f.getCreateTime(), getCreateTime());
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFilename() {
        return filename;
    }

    public String getKey() {
        return key;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CloudStoreFile() {
    }
}
