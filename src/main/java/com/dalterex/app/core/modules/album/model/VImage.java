/*
 * Holds the metadata of one image file for the album and keeps its thumbnail on disk. The File
 * constructor takes the name and absolute path, lets MediaFileNames.parseFileName work on this
 * object, then, only for a file that exists, records its size and builds the thumbnail.
 * getThumbnailPath derives a path under StorageMgr.APP_IMG_THUMB_PATH the first time it finds the
 * field blank and stores it, and thumbnail creation and delete both use that stored path.
 * getCloudId hands out the stored cloud id only while the session's cloud account is logged in.
 */
package com.dalterex.app.core.modules.album.model;

import locator.ServiceLocator;

import app.util.FileLogger;
import app.util.FileUtils2;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.util2.ImageUtils;
import app.share.StringUtils;

import java.io.File;

import app.media3.MediaFileNames;

public class VImage extends VBaseFile {
    private static final String TAG = "VImage";

    /**
     * Default text for latitude and longitude, so these fields start as non-null strings until a
     * setter or the full constructor replaces them.
     */
    private static final String NULL_LATITUDE = "0000.00000";
    private static final String NULL_LONGITUDE = "00000.00000";

    private Long id;
    private String localUrl;
    private String remoteUrl;
    private String name;
    private int fileAttr;
    private long fileSize;
    private int makeType = 6;
    private int postion = 0 ;
    private int mediaType;

    private String location;
    private int gpsType = 0;
    private String longitude = NULL_LONGITUDE;
    private String latitude = NULL_LATITUDE;
    private long createTime = 0l;
    /**
     * An empty path means none has been chosen yet; getThumbnailPath then derives and stores one.
     */
    private String thumbnailPath = "";
    private String datetime;
    private int section;
    private int status;
    private String cloudId;

    public VImage() {
        mediaType = 1;
    }

    /**
     * parseFileName receives this object only after name and localUrl are set; for a missing file
     * fileSize stays 0 and no thumbnail is made.
     */
    public VImage(File file) {
        mediaType = 1;
        name = file.getName();
        localUrl = file.getAbsolutePath();

        MediaFileNames.parseFileName(this);


        if (file.exists()) {
            fileSize = file.length();
            makeFileThumbnailAndDuration();
        }
    }

    /**
     * remoteUrl, datetime and section are not parameters, so they keep their defaults (null, null,
     * 0) here.
     */
    public VImage(Long id, String localUrl, String name,
                  int fileAttr, long fileSize, int makeType, int mediaType,
                  int postion, String location, int gpsType, String longitude, String latitude, long createTime,
                  String thumbnailPath,  int status, String cloudId) {
        super();
        this.id = id;
        this.localUrl = localUrl;
        this.name = name;
        this.fileAttr = fileAttr;
        this.fileSize = fileSize;
        this.makeType = makeType;
        this.mediaType = mediaType;
        this.postion = postion;
        this.location = location;
        this.gpsType = gpsType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
        this.thumbnailPath = thumbnailPath;
        this.status = status;
        this.cloudId = cloudId;
    }

    @Override
    public boolean delete() {
        // The thumbnail is removed whether or not the image itself was; status becomes 8 and true
        // is returned only when deleting the image file succeeded.
        boolean ret = FileUtils2.deleteFileByPath(localUrl);
        if (!StringUtils.isBlank(thumbnailPath)) {
            FileUtils2.deleteFileByPath(thumbnailPath);
        }
        if (ret) {
            status = 8;
        }
        return ret;
    }

    @Override
    public String getCloudId() {
        // When logged out, callers get an empty string while the stored cloudId is left untouched,
        // so it shows again after login.
        if (ServiceLocator.getInstance().session.cloudAccount.isLoggedIn()) {
            return cloudId;
        } else {
            return "";
        }
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getFileAttr() {
        return fileAttr;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int getGpsType() {
        return gpsType;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getLatitude() {
        return latitude;
    }

    @Override
    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    @Override
    public int getMakeType() {
        return makeType;
    }

    @Override
    public int getMediaType() {
        // Returns 1 whatever the mediaType field holds, including a value given to setMediaType or
        // the full constructor.
        return 1;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPostion() {
        return postion;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getThumbnailPath() {
        // A blank path is replaced once and then kept, so a later setName does not change it: the
        // name without its extension plus _thumb.jpg, e.g. IMG_001_thumb.jpg for IMG_001.jpg if
        // removeExtension drops .jpg.
        if (StringUtils.isBlank(thumbnailPath)) {
            setThumbnailPath(StorageMgr.APP_IMG_THUMB_PATH +
                    FileUtils2.removeExtension(getName()) + "_thumb.jpg");
        }
        return thumbnailPath;
    }

    @Override
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void setFileAttr(int fileAttr) {
        this.fileAttr = fileAttr;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGpsType(int gpsType) {
        this.gpsType = gpsType;
    }

    /**
     * This boxed overload lets id become null; compareTo then skips its id tie-break and the base
     * result stands.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    @Override
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public int compareTo(VBaseFile o) {
        // Ties in the base ordering are broken by id. This gives 1 when the other id is
        // larger, -1 when it is smaller and 0 when they are equal.
        int r = super.compareTo(o);
        if (r == 0) {
            if (o.getId() != null && id != null) {
                r = Long.compare(o.getId(), id);
            }
        }
        return r;
    }

    @Override
    public Boolean makeFileThumbnailAndDuration() {
        Boolean ret = false;
        do {
            if (StringUtils.isBlank(localUrl)) {
                break;
            }
            File tmp = new File(localUrl);
            if (!tmp.exists()) {
                break;
            }

            // getThumbnailPath also stores the derived path, so delete later removes the same file
            // made here.
            thumbnailPath = getThumbnailPath();
            if (!new File(thumbnailPath).exists()) {
                // 生成缩略图
                try {
                    ret = ImageUtils.scaleBitmapToFile(localUrl, thumbnailPath,
                            THUMB_WIDTH);
                } catch (Throwable e) {
                    ret = false;
                    FileLogger.errorException(TAG, e);
                }
            } else {
                ret = true;
                FileLogger.verbose(TAG, " file thumb is exist: " + thumbnailPath);
            }
        } while (false);
        return ret;
    }
}
