/*
 * Lists the command actions, each with its wire label, timeout in milliseconds, priority and
 * persistent flag. CmdRequest sends the label and, for requests, the timeout. fromLabel maps a
 * received label back to a constant.
 */
package net.welrolor;

import app.share.StringUtils;

public enum CommandType {
    /**
     * Constructor arguments are label, timeout ms, priority and persistent. Every constant has
     * priority 1, and only the two user-message constants are not persistent.
     */
    P2P_UNREACHABLE("unreachable", 0, 1, true),
    BASESTATUS("req_basestatus", 2000, 1, true),
    WAKEUP("req_wakeup", 2000, 1, true),
    SNAPSHOT("req_snapshot", 10000, 1, true),
    FILE_LIST("req_filelist", 10000, 1, true),
    FILE_DELETE("req_filedel", 3000, 1, true),
    UPLOAD_THUMB("req_upload_thumb", 25000, 1, true),
    UPLOAD_FILE("req_upload_file", 5000, 1, true),
    UPLOAD_CANCEL("req_upload_cancel", 5000, 1, true),
    UPLOAD_PROGRESS("box_upload_progress", 0, 1, true),
    PREVIEW_START("req_preview_start", 5000, 1, true),
    PREVIEW_STOP("req_preview_stop", 0, 1, true),
    PREVIEW_KEEP("req_preview_keep", 0, 1, true),
    PREVIEW_GET_INFO("req_preview_getinfo", 5000, 1, true),
    PREVIEW_SET_CAM("req_preview_setcam", 5000, 1, true),
    P2P_UPLOAD("p2p_upload", 5000, 1, true),
    DOWNLOAD("p2p_download", 5000, 1, true),
    APP_USER_MSG("userMessage", 0, 1, false),
    APP_USER_MSV("userMissive", 0, 1, false);

    public final String label;
    public final int priority;
    public final boolean persistent;
    public final long timeoutMs;

    CommandType(String label, long timeoutMs, int priority, boolean persistent) {
        this.label = label;
        this.timeoutMs = timeoutMs;
        this.priority = priority;
        this.persistent = persistent;
    }

    public static CommandType fromLabel(String label) {
        // Labels that StringUtils.isEmpty accepts return null without a scan.
        if (StringUtils.isEmpty(label)) return null;
        // Linear scan with exact, case-sensitive matching; an unknown label returns null.
        for (CommandType type : values()) {
            if (type.label.equals(label)) return type;
        }
        return null;
    }
}
