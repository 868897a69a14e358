/*
 * Serializable issue type entry with a numeric id and a description, ordered by id so that lists
 * of types can be sorted. It repeats Feedback's catalog and type constants with the same values.
 */
package com.dalterex.app.core.modules.msger.model;

import java.io.Serializable;

/**
 * 问题类型
 */
public class IssueType implements Serializable, Comparable<IssueType> {

    private static final long serialVersionUID = 1L;
    /**
     * 应用反馈的问题分类：功能问题或其他问题
     */
    public static final int CATALOG_ISSUE = 0;
    public static final int CATALOG_SUGGEST = 1;

    /**
     * 问题类型：相册分享、设备连接、设备预览、设备回放下载、设备存储、硬件问题、其他问题
     */
    public static final int TYPE_ALBUM_SHARE = 2;
    public static final int TYPE_DEVICE_CONNECT = 3;
    public static final int TYPE_DEVICE_PREVIEE = 4;
    public static final int TYPE_DEVICE_DOWNLOAD = 5;
    public static final int TYPE_DEVICE_STORAGE = 6;
    public static final int TYPE_DEVICE_HARDWARE = 7;
    public static final int TYPE_OTHER = 1;

    public long id;
    public String des;

    @Override
    public int compareTo(IssueType type) {
        long thisValue = this.id;
        long anotherValue = type.id;
        // Compares the two ids as longs instead of subtracting them, so no int overflow can occur;
        // for example, ids 3 and 7 give -1, and equal ids give 0.
        return (thisValue < anotherValue ? -1 : (thisValue == anotherValue
            ? 0 : 1));
    }
}
