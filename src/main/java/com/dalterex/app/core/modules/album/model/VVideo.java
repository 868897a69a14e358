/*
 * Holds the metadata of one video file for the album, with the same file, location, status and
 * cloud fields as an image plus duration, start and end times, a code rate and an attached pip
 * video. The File constructor takes the name and absolute path, lets MediaFileNames.parseVideoName
 * work on this object, then, for a file that exists, records its size and fills in duration and
 * thumbnail. makeFileThumbnailAndDuration reads the duration through VideoUtils, tries an
 * ImageUtils frame for the thumbnail and falls back to VideoLib extraction. getCloudId hands out
 * the stored id only while the session's cloud account is logged in.
 */
package com.dalterex.app.core.modules.album.model;

import android.graphics.Bitmap;

import locator.ServiceLocator;

import app.util.FileLogger;
import app.util.FileUtils2;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.video.VideoLib;

import app.util2.ImageUtils;
import app.share.StringUtils;
import app.util.VideoUtils;

import java.io.File;

import app.media3.MediaFileNames;

public class VVideo extends VBaseFile {
    private static final String TAG = "VVideo";

    public static final int CODE_RATE_BIG = 1;
    public static final int CODE_RATE_NORMAL = 3;
    public static final int CODE_RATE_SMALL = 2;

    public static final String NULL_LATITUDE = "0000.00000";
    public static final String NULL_LONGITUDE = "00000.00000";
    /**
     * Fixed at 0 for every video; this class has no setter for it.
     */
    private static final int gpsType = 0;

    // 文件基本属性
    private Long id;
    private String localUrl;
    private String remoteUrl;
    private String name;
    private int fileAttr;

    private long fileSize;
    private int makeType = 6;
    private int mediaType;

    // 用户属性
    private boolean isDeleted = false;
    private int postion = 0;

    // 视频参数
    private long duration = 0l; // 视频时长
    /**
     * Set only through setPipVideo; neither constructor fills it and delete does not touch it.
     */
    private VVideo pipVideo;

    // 地址参数
    private String location;
    private String longitude = NULL_LONGITUDE;
    private String latitude = NULL_LATITUDE;

    // 创建时间
    private long createTime = 0l;

    // 视频扩展属性
    private String thumbnailPath = "";
    /**
     * 视频码率: 1:big: 2:small: 3:normal
     */
    private int codeRate = CODE_RATE_NORMAL;
    /**
     * 视频开始时间
     */
    private long startTime = 0;
    private long endTime = 0;

    private String datetime;
    private int section;
    private int status;
    private String cloudId;

	public VVideo() {
        mediaType = 2;
	}

	/**
	 * parseVideoName receives this object only after name and localUrl are set; for a missing file
	 * fileSize and duration stay 0 and no thumbnail is made.
	 */
	public VVideo(File file) {
        mediaType = 2;
        name = file.getName();
		localUrl = file.getAbsolutePath();

        MediaFileNames.parseVideoName(this);


        if (file.exists()) {
            fileSize = file.length();
            // 生成视频缩略图
            makeFileThumbnailAndDuration();
        }

	}

	/**
	 * mediaType is stored from the argument, but getMediaType still returns 2; datetime and
	 * section keep their defaults.
	 */
	public VVideo(int codeRate, long startTime, long endTime, long duration, Long id, String localUrl, String remoteUrl,
                  String name, int fileAttr, long fileSize, int makeType, int mediaType, boolean isDeleted, int postion,
                  String location, String longitude, String latitude, long createTime,
                  String thumbnailPath, int status, String cloudId) {
        super();
        this.codeRate = codeRate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
		this.id = id;
		this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.name = name;
        this.fileAttr = fileAttr;
        this.fileSize = fileSize;
        this.makeType = makeType;
        this.mediaType = mediaType;
        this.isDeleted = isDeleted;
        this.postion = postion;
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
        this.thumbnailPath = thumbnailPath;
        this.status = status;
        this.cloudId = cloudId;
    }

	@Override
	public boolean delete() {
		// The thumbnail is removed whether or not the video itself was; status becomes 8 and true
		// is returned only when deleting the video file succeeded.
		boolean ret = FileUtils2.deleteFileByPath(localUrl);
        if (!StringUtils.isBlank(thumbnailPath)) {
			FileUtils2.deleteFileByPath(thumbnailPath);
        }
        if (ret) {
            status = 8;
        }
        return ret;
	}

	public int getCodeRate() {
		return codeRate;
	}

    @Override
    public String getCloudId() {
        // When logged out, callers get an empty string while the stored cloudId stays, so it shows
        // again after login.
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

    /**
     * When makeFileThumbnailAndDuration fills it, this is getVideoDuration2 divided by 1000 and
     * truncated, e.g. 65432 becomes 65; otherwise 0 unless set.
     */
    public long getDuration() {
		return duration;
	}

	public long getEndTime() {
		return endTime;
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
	public Long getId() {
		return id;
	}

    /**
     * Separate from status: delete sets status to 8 but leaves isDeleted unchanged.
     */
    public boolean getIsDeleted() {
		return isDeleted;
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
		// Returns 2 whatever the mediaType field holds.
		return 2;
	}

	@Override
	public String getName() {
        return name;
    }

    public VVideo getPipVideo() {
		return pipVideo;
    }

    @Override
    public int getPostion() {
        return postion;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

	public long getStartTime() {
		return startTime;
	}

    @Override
    public int getStatus() {

        return status;
    }

    @Override
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCodeRate(int codeRate) {
		this.codeRate = codeRate;
	}

    @Override
    public void setCreateTime(long createTime) {
		this.createTime = createTime;
    }

    public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@Override
	public void setFileAttr(int fileAttr) {
		this.fileAttr = fileAttr;
	}

	@Override
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

    public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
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

    public void setPipVideo(final VVideo pipVideo) {
        this.pipVideo = pipVideo;
    }

    @Override
    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public void setRemoteUrl(String uri) {
        this.remoteUrl = uri;
    }

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getThumbnailPath() {
        // A blank path is replaced once and kept: the name without extension plus _thumb.jpg in
        // the same folder VImage uses, so an image and a video whose names differ only in
        // extension map to the same thumbnail file.
        if (StringUtils.isBlank(thumbnailPath)) {
            setThumbnailPath(StorageMgr.APP_IMG_THUMB_PATH +
                    FileUtils2.removeExtension(getName()) + "_thumb.jpg");
        }
        return thumbnailPath;
    }

    @Override
    public void setThumbnailPath(String thumb) {
        this.thumbnailPath = thumb;
    }

    @Override
    public int compareTo(VBaseFile o) {
        // Ties in the base ordering give 0 both ways, so a sort keeps their order: the front and
        // rear recordings of one moment stay as the PiP list puts them, the front first.
        return super.compareTo(o);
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

            // A positive duration, e.g. from the full constructor, is kept and not read again.
            if (duration <= 0) {
                duration = VideoUtils.getVideoDuration2(localUrl) / 1000;
            }
            thumbnailPath = getThumbnailPath();
            // makeType 10 takes the else branch: no thumbnail is made, yet true is returned and
            // the exists message logged.
            if (makeType != 10
                    && !new File(thumbnailPath).exists()) {
                Bitmap bitmap = ImageUtils.createVideoThumbnail(localUrl, THUMB_WIDTH, THUMB_HEIGHT);
                // When ImageUtils gives no frame, VideoLib extracts one with the size string
                // THUMB_WIDTH x THUMB_HEIGHT (320x180 for values 320 and 180), and a return code
                // of 0 counts as success.
                if (bitmap == null) {
                    ret = (VideoLib.getInstance().extractImgFromVideo(localUrl, thumbnailPath,
                            THUMB_WIDTH + "x" + THUMB_HEIGHT, 0) == 0);
                } else {
                    // The outcome of saveBitmap is not checked, and unlike VImage nothing here
                    // catches exceptions, so they reach the caller, including the File
                    // constructor.
                    ImageUtils.saveBitmap(bitmap, thumbnailPath);
                    ret = true;
                }
            } else {
                FileLogger.verbose(TAG, " file thumb is exist: " + thumbnailPath);
                ret = true;
            }
        } while (false);
        return ret;
    }
}
