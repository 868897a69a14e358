/*
 * Event-bus message for album and media-resource events, with a fixed Object payload type and int
 * IDs that senders put in msgId to say which event occurred, such as resource counts, thumbnails,
 * local, remote or cloud file deletes, downloads and uploads. Both constructors forward to
 * EventBusMsg, the second also setting the des text; neither sets param2.
 */
package com.dalterex.app.core.fw.msg;

public class AlbumEBusMsg extends EventBusMsg<Object>{

    public AlbumEBusMsg(int msgId, Object param) {
        super(msgId, param);
    }

    public AlbumEBusMsg(int msgId, String des, Object param) {
        super(msgId, des, param);
    }

    /**
     * All IDs here are distinct and lie between 0x30401 and 0x30A02, so none collides with the
     * phone, camera, user or config message IDs defined alongside.
     */
    public static final int RESOURCE_COUNT_CHANGED = 0x30901;               /**资源数量发生改变*/
    public static final int RESOURCE_ALL_THUMB_CRETED = 0x30801;            /**资源缩略图创建完成（包括视频和图片）*/
    public static final int RESOURCE_LOCAL_FILE_DELETED = 0x30902;          /**删除本地文件成功*/
    public static final int RESOURCE_REMOTE_FILE_DELETED = 0x30903;         /**删除远端文件成功*/
    public static final int RESOURCE_REPORT_IMAGE_DELETE = 0x30904;         /**删除标记图片成功*/
    public static final int RESOURCE_REMOTE_FILE_COPY_STATUS = 0x30905;     /**远端文件拷贝状态*/
    public static final int RESOURCE_LOCAL_FILE_DELETE_IN_SYSTEM = 0x30906; /**已删除的本地文件是否还在系统数据库中查询到*/
    public static final int RESOURCE_CLOUD_FILE_DELETED = 0x30907;          /**删除云端文件成功*/
    public static final int RESOURCE_CLOUD_FILE_DOWNLOAD_SUCCESS = 0x30908; /**拉取云端原图成功*/
    public static final int RESOURCE_CLOUD_FILE_UPLOAD_SUCCESS = 0x30909;   /**上传标记点图片成功*/
    public static final int RESOURCE_REMOTE_FILE_LIST_CHANGE = 0x30505;     /**远端文件列表改变通知*/
    public static final int RESOURCE_HAS_NEW_REMOTE_FILE = 0x30507;         /**有新的远端文件下载通知*/
    public static final int RESOURCE_IMG_NEED_DOWNLOAD = 0x30600;           /**远端图片需要去下载*/
    public static final int START_AUTO_DOWNLOAD_IMAGE = 0x30506;            /**开始自动下载图片*/
    /**
     * The LOACL_ names must be used as spelled, since a public constant's name is part of every
     * reference to it.
     */
    public static final int LOACL_RESOURCE_DOWNLOAD_START = 0x30401;        /**本地资源下载开始*/
    public static final int LOACL_RESOURCE_DOWNLOAD_FINISH = 0x30402;       /**本地资源下载完成*/
    public static final int LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH = 0x30403; /**本地缩略图下载完成*/
    public static final int LOACL_RESOURCE_GPS_OR_GYRO_FINISH = 0x30404;    /**幽灵模式GPS陀螺仪数据下载*/
    public static final int LOACL_RESOURCE_FILTER_VIDEO_FINISH = 0x30405;   /**过滤视频列表完成通知*/
    public static final int LOCAL_RESOURCE_ALG_FINISH = 0x30406;            /**本地资源算法执行完成*/
    public static final int CLOUD_REMOTE_FILE_THUMB = 0x30A01;              /**拉取远端文件缩略图*/
    public static final int CLOUD_REMOTE_FILE_DOWNLOAD = 0x30A02;           /**拉取远端文件*/

}
