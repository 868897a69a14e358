/*
 * Abstract base for a local media file, holding its local and remote URLs, name, times, type
 * codes, location strings, size and status. Subclasses supply the cloud id, thumbnail path,
 * position, media type, deletion and thumbnail-and-duration generation. Two instances are equal
 * only with the same class and localUrl, and compareTo sorts newer createTime first. Static
 * helpers derive a thumbnail path from a local URL and classify makeType codes.
 */
package com.dalterex.app.core.modules.album.model;

import app.util.FileUtils2;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.share.StringUtils;

import java.io.File;
import java.io.Serializable;

public abstract class VBaseFile implements Comparable<VBaseFile>,Serializable  {
    private static String TAG = "VBaseFile";

    /**
     * Placeholder strings that latitude and longitude hold until set.
     */
    public static final String NULL_LATITUDE = "0000.00000";
    public static final String NULL_LONGITUDE = "00000.00000";
    public static final int MEDIA_TYPE_IMAGE=1;
    public static final int MEDIA_TYPE_VIDEO=2;
    public static final int MEDIA_TYPE_GPS=3;

    public static final int UNKNOWN_CAM = 0;
    public final static int FRONT_CAM = 1;
    public final static int REAR_CAM = 2;
    public final static int LEFT_CAM=3;
    public final static int RIGHT_CAM=4;
    public final static int INNER_CAM=5;
    public final static int OUT_CAM=6;

    /**
     * makeType codes. The numbering does not follow declaration order (TYPE_DEV_RECYCLE is 5,
     * TYPE_OTHER is 6), and makeType starts as TYPE_OTHER.
     */
    public final static int TYPE_GSENSOR = 1;
    public final static int TYPE_BTN = 2;
    public final static int TYPE_SNAPSHOT = 3;
    public final static int TYPE_QUICK_RECORD =4;
    public final static int TYPE_OTHER = 6;
    public final static int TYPE_DEV_RECYCLE = 5;
    public final static int TYPE_PARK = 8;
    public final static int TYPE_EDIT =7;
    public final static int TYPE_OVERLAY =9;
    public final static int TYPE_TYPE_AUDIO =10;

    /**
     * Status codes for the status field; isDownloaded tests only for END_LOCAL_EXIST.
     */
    public final static int END_NEED_DOWNLOAD=1;
    public final static int END_DOWNLOAD_FINISH=2;
    public final static int END_SPACE_SMALL=3;
    public final static int END_DOWNLOAD_TIMEOUT=4;
    public final static int END_INVALID_SZIE=5;
    public final static int END_LOCAL_EXIST=6;
    public final static int END_RESOURCE_NULL=7;
    public final static int END_DELETED_BYUSER=8;

    /**
     * Matches video or img, then 16 characters from digits, '-' or a literal '|', then a digit
     * run, the literal text u_b_p_r_t_o and one of u, o or d. The parts are joined by underscores,
     * each in its own group.
     */
    protected final static  String NAME_PATTERN = "(video|img)_([0-9|-]{16})_([0-9]+)_(u_b_p_r_t_o)_(u|o|d)";

    public final static String SNAPSHOT_SUFFIX="_snap.jpg";

    public final static String TMP_FILE_SUFFIX="_tmp.mp4";

    public final static String TMP_IMG_FILE_SUFFIX="_tmp.jpg";

    public final static String THUMB_SUFFIX="_thumb.jpg";

    public final static String THUMB_BIG_SUFFIX="_bigthumb.jpg";

    /**
     * Default thumbnail size, 384 by 216 for a 16:9 shape. These are static but not final, so a
     * change applies everywhere.
     */
    public static int THUMB_WIDTH = 384;
    public static int THUMB_HEIGHT = 216;

    public final static int INVALID_FILE_SZIE=1024;

    /**
     * Boxed, so it stays null until setId is called and getId can return null.
     */
    private Long id;
    /**
     * local main
     */
    private String localUrl;
    private String location;
    private String name;
    private String datetime;

    private int makeType=TYPE_OTHER;
    private int mediaType=-1;
    private long createTime=0;
    private String thumbnailPath="";
    private String remoteUrl;
    private boolean isDeleted=false;
    private int gpsType=0;
    private String longitude=NULL_LONGITUDE;
    private String latitude=NULL_LATITUDE;
    private int section;
    /**
     * the size of file
     */
    private long fileSize;
    /**
     * Holds one of the END_ codes; it is public, so it can change without setStatus.
     */
    public int status;

    private int fileAttr;

    /**
     * Uses only localUrl, the field equals compares, so equal objects hash alike; a null localUrl
     * hashes to 31.
     */
    @Override
    public int hashCode() {
        return 31 + ((getLocalUrl() == null) ? 0 : getLocalUrl().hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so instances of two different subclasses never match even
        // with the same localUrl.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final VBaseFile other = (VBaseFile) obj;

        // Two files whose localUrl is null both count as equal.
        if (getLocalUrl() == null) {
            if (other.getLocalUrl() != null) {
                return false;
            }
        } else if (!getLocalUrl().equals(other.getLocalUrl())) {
            return false;
        }

        return true;
    }
    public abstract String getCloudId();

    public abstract void setCloudId(String cloudId);

    public abstract String getThumbnailPath();
    public abstract Boolean makeFileThumbnailAndDuration();
    public abstract int getPostion();
    public abstract int getMediaType();
    public abstract void setPostion(int postion);

    /**
     * Strips the folder and extension from localUrl and adds _thumb.jpg under APP_IMG_THUMB_PATH.
     * Files with the same base name in different folders therefore share one thumbnail path.
     */
    public static String getThumbnailPath(String localUrl){
        return  StorageMgr.APP_IMG_THUMB_PATH + FileUtils2.removeExtension(FileUtils2.getFileName(localUrl)) + THUMB_SUFFIX;

    }
    public boolean exists(){
        // A localUrl that StringUtils.isEmpty rejects counts as missing without a disk check.
        if(StringUtils.isEmpty(this.getLocalUrl())){
            return false;
        }else{
            return new File(getLocalUrl()).exists();
        }
    }

    public abstract boolean delete();
    /**
     * Reads only the status code, not the disk; exists does the file check.
     */
    public boolean isDownloaded(){
        return this.getStatus()== END_LOCAL_EXIST;
    }
    public long getCreateTime() {
        return createTime;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public String getLocalUrl() {
        return localUrl;
    }
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }


    public String getRemoteUrl() {
        return remoteUrl;
    }


    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }


    public Long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getDatetime() {
        return datetime;
    }


    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }


    public void setLocation(String location) {
        this.location = location;
    }


    public int getMakeType() {
        return makeType;
    }


    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }


    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


    public int getStatus() {
        return status;
    }



    public void setStatus(int status) {
        this.status = status;
    }




    public String getLocation() {
        return location;
    }


    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }


    public int getSection() {
        return section;
    }


    public void setSection(int section) {
        this.section = section;
    }


    public long getFileSize() {
        return fileSize;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    public int getGpsType() {
        return gpsType;
    }


    public String getLongitude() {
        return longitude;
    }


    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public String getLatitude() {
        return latitude;
    }


    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public boolean thumbnaiExists(){
        // When the subclass reports no thumbnail path, the static localUrl-based path is stored
        // through setThumbnailPath. The check then reads getThumbnailPath again.
        if(StringUtils.isEmpty(this.getThumbnailPath())){
            this.setThumbnailPath(this.getThumbnailPath(this.getLocalUrl()));
        }
        return new File(this.getThumbnailPath()).exists();
    }

    public int getFileAttr() {
        return fileAttr;
    }

    public void setFileAttr(int fileAttr) {
        this.fileAttr = fileAttr;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }


    /**
     * A null argument gives -1, placing this before it, and equal createTime gives 0 whatever the
     * localUrl. E.g. this at time 5 against 8 gives 1, so the older file sorts after.
     */
    @Override
    public int compareTo(VBaseFile o) {
        if(o==null) return -1;
        if(o.getCreateTime()>this.getCreateTime()){
            return 1;
        }else if(o.getCreateTime()==this.getCreateTime()){
            return 0;
        }
        return -1;
    }
    public static boolean isWarnFile(int fileType) {
        return fileType == TYPE_GSENSOR;
    }
    public static boolean isParkFile(int type){
        return type==TYPE_PARK;
    }
    /**
     * Button and snapshot files both count as events; TYPE_GSENSOR is reported by isWarnFile
     * instead.
     */
    public static boolean isEventFile(int type) {
        return type == TYPE_BTN||type==TYPE_SNAPSHOT;
    }

    public static boolean isRecycleFile(int type) {
        return type == TYPE_DEV_RECYCLE;
    }
}
