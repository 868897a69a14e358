package com.dalterex.app.core.modules.cloud.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retention only, so these int codes are not checked at runtime. Download codes sit in 1..5
 * and upload codes in 101..106, so the two ranges never overlap.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CloudFileStatus {
    //下载状态
    //等待下载
    int DOWN_STATUS_WAIT = 1;
    //下载中
    int DOWN_STATUS_DOWNING = 2;
    //取消下载
    int DOWN_STATUS_CANCEL = 3;
    //下载完成
    int DOWN_STATUS_DONE = 4;
    //下载失败
    int DOWN_STATUS_FAILED = 5;

    //上传状态
    //等待上传
    int UPLOAD_STATUS_WAIT = 101;
    //上传中
    int UPLOAD_STATUS_UPLOADING = 102;
    //取消上传
    int UPLOAD_STATUS_CANCEL = 103;
    //上传完成
    int UPLOAD_STATUS_DONE = 104;
    //上传失败
    int UPLOAD_STATUS_FAILED = 105;
    //上传暂停
    int UPLOAD_STATUS_PAUSE = 106;
}
