/*
 * Describes a file on the camera together with its local download and copy state. Local paths for
 * the saved file, temporary download, converted mp4 and both thumbnails are built from name plus a
 * StorageMgr folder. The download and thumbnail paths are cached in fields on first use. localFile
 * links the downloaded VBaseFile, and localDeleted clears that link. Sorting puts newer createTime
 * first, then lower postion.
 */
package com.dalterex.app.core.modules.album.model;

import app.util.FileUtils2;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.share.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

public class RemoteFile implements Comparable<RemoteFile>, Serializable {
    public final static int REMOTE_VALID_VIDEO_SIZE = 8000000;
    public final static int MEDIA_TYPE_IMAGE = 1;
    public final static int MEDIA_TYPE_VIDEO = 2;

    //download status
    public final static int DOWN_STATUS_WAIT = 1;
    public final static int DOWN_STATUS_DOWNING = 2;
    public final static int DOWN_STATUS_CANCEL = 3;
    public final static int DOWN_STATUS_DONE = 4;
    public final static int DOWN_STATUS_FAILED = 5;
    public final static int DOWN_STATUS_ANALYZING = 6;
    /**
     * Copy codes reuse the numbers 1 to 4 of the download codes. Compare copyStatus only with
     * COPY_STATUS constants and downStatus only with DOWN_STATUS ones.
     */
    public final static int COPY_STATUS_WAIT = 1;
    public final static int COPY_STATUS_COPYING = 2;
    public final static int COPY_STATUS_CANCEL = 3;
    public final static int COPY_STATUS_DONE = 4;
    public final static int COPY_STATUS_FAILED_FULL = 5;
    public final static int COPY_STATUS_FAILED_UNPLUGIN = 6;
    public final static int COPY_STATUS_FAILED = 7;
    /**
    文件名称
     */
    public String name;
    /**
     *文件绑定的section
     */
    public int section;
    //文件在section中映射的postion
    public int postion;
    // index of the file in the camera's own file list
    public int index;
    /**
     * 1:image
     * 2:video
     */
    public int mediaType=-1;
    public int fromSocType=-1;
    public int makeType=5;
    public int folderType=0;

    public ICatchFile iCatchFile;
    public long createTime;
    public String remoteUrl;
    public String remoteOrginUrl;

    public String thumbnailRemotePath;  // remote thumbail path
    public String thumbnailLocalPath;
    public String thumbnailBigLocalPath;
    public boolean isNeedDownBigThumb=false;

    public String datetime;

    public VBaseFile localFile;

    public int downStatus=DOWN_STATUS_WAIT;
    public long downedSize=0;
    public String downloadPath;

    public int copyStatus=COPY_STATUS_WAIT;
    public long copySize=0;

    public long fileSize;
    /**
     * Drops the link to the local copy and resets progress, so isDownloaded turns false and the
     * file is waiting again.
     */
    public void localDeleted(){
        localFile=null;
        downedSize=0;
        this.downStatus=DOWN_STATUS_WAIT;
    }
    /**
     * Same folder and base name as getSavedPath, with the extension replaced by .mp4 through
     * FileUtils2.removeExtension.
     */
    public String getConvertSavedPath(){
        return FileUtils2.removeExtension(getSavedPath())+".mp4";
    }
    /**
     * The first call pins downloadPath to getSavedPath, so later changes to name, mediaType or
     * makeType do not move it. A non-empty downloadPath set beforehand wins.
     */
    public String getDownloadDestPath(){
        if(StringUtils.isEmpty(downloadPath)){
            downloadPath=this.getSavedPath();
        }
        return downloadPath;
    }
    /**
     * Image is checked first, so an image with the audio makeType still goes to the image folder.
     * Anything neither image nor audio goes to the video folder.
     */
    public String getSavedPath() {
        if(this.mediaType==MEDIA_TYPE_IMAGE){
            return StorageMgr.USER_IMG_PATH+this.toMyFileNameFromat();
        }else if(this.makeType==VBaseFile.TYPE_TYPE_AUDIO){
            return StorageMgr.APP_AUDIO_PATH+this.toMyFileNameFromat();
        }
        return StorageMgr.USER_VIDEO_PATH+this.toMyFileNameFromat();
    }
    public String toMyFileNameFromat(){
        return name;
    }

    public String getTmpDownloadDestPath(){
        return StorageMgr.TEMP_CACHE_FILE_PATH+this.toMyFileNameFromat();
    }

    /**
     * Cached after the first call: DEV_IMG_THUMB_PATH plus name without its extension plus
     * _thumb.jpg. getBigThumbnailLocalPath does the same with _bigthumb.jpg.
     */
    public String getThumbnailLocalPath() {
        if(StringUtils.isEmpty(thumbnailLocalPath)){
            thumbnailLocalPath = StorageMgr.DEV_IMG_THUMB_PATH + FileUtils2.removeExtension(name)+"_thumb.jpg";
        }
        return thumbnailLocalPath;
    }

    public String getBigThumbnailLocalPath() {
        if(StringUtils.isEmpty(thumbnailBigLocalPath)){
            thumbnailBigLocalPath = StorageMgr.DEV_IMG_THUMB_PATH + FileUtils2.removeExtension(name)+"_bigthumb.jpg";
        }
        return thumbnailBigLocalPath;
    }

    /**
     * 是否有缩略图存在
     */
    public boolean isSomeThumbnailBigExists() {
        return isThumbnailExists()||isThumbnailBigExists();
    }

    public boolean isThumbnailExists() {
        return new File(getThumbnailLocalPath()).exists();
    }
    public boolean isThumbnailBigExists() {
        return new File(this.getBigThumbnailLocalPath()).exists();
    }
    /**
     * Needs all three: a linked local file that is not flagged deleted and is still present on
     * disk.
     */
    public boolean isDownloaded() {
        return localFile!=null&&!localFile.isDeleted()&&new File(localFile.getLocalUrl()).exists();
    }

    //just copy thumb to localfilefolder
    public boolean copyThumbToLocalFile() {
        // isThumbnailExists fills thumbnailLocalPath through getThumbnailLocalPath, and the copy
        // below reads that field directly. Returns true if the target already exists, the copy
        // result otherwise, and false when there is no device thumbnail.
        if(isThumbnailExists()){
            String thumbToolPath=StorageMgr.APP_IMG_THUMB_PATH+FileUtils2.removeExtension(name)+"_thumb"+".jpg";
            File thumbFile=new File(thumbToolPath);
            if(!thumbFile.exists()){
                return FileUtils2.copyFile(this.thumbnailLocalPath,thumbToolPath);}
            return true;
        }
        return false;
    }

    /**
     * Identity is createTime plus both remote URLs; name and postion are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteFile)) return false;
        RemoteFile that = (RemoteFile) o;
        return createTime == that.createTime &&
                Objects.equals(remoteUrl, that.remoteUrl) &&
                Objects.equals(remoteOrginUrl, that.remoteOrginUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, createTime, remoteUrl, remoteOrginUrl);
    }

    /**
     * Newer createTime sorts first, and equal times sort by ascending postion. E.g. both at time
     * 5, this at pos 2 and other at pos 1 gives 1, so this comes after.
     */
    @Override
    public int compareTo(RemoteFile o) {
        int result=1;
        if(o.createTime>createTime){
            result=1;
        }else if(o.createTime==this.createTime){
            if(o.postion<postion){
                result=1;
            }else if(o.postion>postion){
                result=-1;
            }else{
                result=0;
            }
        }else{
            result=-1;
        }
        return result;
    }

}
