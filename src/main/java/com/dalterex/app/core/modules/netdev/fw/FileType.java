/*
 * Classifies a file as image, video, audio or unknown, either from a stored type code or from a
 * file name checked with FileUtils2.
 */
package com.dalterex.app.core.modules.netdev.fw;

import app.util.FileUtils2;
import app.share.StringUtils;

public enum FileType {

    unknown(0, ""),

    // 图片文件
    image(1, ".jpg"),

    // 视频文件
    video(2, ".mp4"),

    // 语音文件
    audio(3, "mp3"),

    // 文档文件
    text(4, ".txt");

    public final int type;
    public final String suffix;

    FileType(int type, String suffix) {
        this.type = type;
        this.suffix = suffix;
    }

    public static FileType get(int type) {
        for (FileType fileType : values()) {
            if (fileType.type == type) return fileType;
        }
        return unknown;
    }

    public static FileType get(String fileName) {
        if (StringUtils.isEmpty(fileName)) return unknown;

        // The checks run in this order, so a name that passes several of them takes the first
        // match. text is never returned here, and empty or null names give unknown.
        if (FileUtils2.isImageFile(fileName)) return image;
        else if (FileUtils2.isVideoFile(fileName)) return video;
        else if (FileUtils2.isMediaFile(fileName)) return audio;
        else return unknown;
    }
}
