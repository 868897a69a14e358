/*
 * Describes one device file held in the cloud, with its local and remote locations derived from
 * its type, name and url. The local path puts images in the StorageMgr image directory and every
 * other type in the video directory. The remote URL passes through unchanged for images and
 * becomes a CacheSource cache key for other types. Ordering by compareTo puts the newest time
 * first. Download state is checked on disk at each call, and thumbnail questions go to CloudThumb.
 */
package com.dalterex.app.core.modules.netdev.model;

import proxy.cache.CacheSource;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileStatus;
import com.dalterex.app.core.modules.netdev.fw.FileType;

import app.share.StringUtils;

import java.io.File;
import java.io.Serializable;

public class CloudFile implements Comparable<CloudFile>, Serializable {
    public int category;
    private int section;
    //==============================================
    public long cfid;
    public long userid;
    public String certid;
    public int cloud;//CloudDeviceType
    public int event = EventType.UNKNOWN.event;
    public String name;
    public int type = FileType.unknown.type;
    //图片的缩略图就是图片
    public String url;
    public int camid = DeviceLens.unknown.camid;
    public long duration;
    public long size;
    public long time;
    public int status;
    private String datetime;

    public RemoteFile remoteFile;
    public VBaseFile localFile;

    public String getLocalUrl() {
        // Any type that is not image, including the unknown default, maps to the video directory.
        return (type == FileType.image.type) ? StorageMgr.USER_IMG_PATH + name : StorageMgr.USER_VIDEO_PATH + name;
    }

    public String getRemoteUrl() {
        // A blank url is returned as it is, and images use url directly because an image serves as
        // its own thumbnail.
        if (StringUtils.isBlank(url) || type == FileType.image.type) {
            return url;
        }
        return CacheSource.create(url).cacheKey;
    }

    @Override
    public int compareTo(CloudFile bean) {
        if (bean == null) {
            return -1;
        }
        // Descending by time: a later bean returns 1, so newer files sort first. A null argument
        // returns -1, so this object comes before it.
        return bean.time > time ? 1 : bean.time == time ? 0 : -1;
    }

    public String getDatetime() {
        return datetime;
    }


    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isDownloaded(){
        // Nothing is cached, so every call touches the filesystem.
        return new File(getLocalUrl()).exists();
    }

    public boolean isUploaded(){
        // Both a non-blank url and FINISH status are needed.
        return !StringUtils.isBlank(url) && status == FileStatus.FINISH.status;
    }

    /**
     * 某些时候本地生成的缩略图并没有上传
     * @return
     */
    public boolean hasUploadFlag(){
        return CloudThumb.hasUploadFlag(this);
    }

    public String getRemoteThumb(){
        return CloudThumb.getThumb(this);
    }
}
