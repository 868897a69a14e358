/*
 * Holds one track download's remote path, local save path and status code, which starts at
 * STATUS_INIT.
 */
package com.dalterex.app.core.modules.album.model;

public class DownTrakInfo {
    public String remotePath;
    public String savePath;
    public int status=STATUS_INIT;
    private static final int STATUS_INIT=1;
    private static final int STATUS_DOWNING=2;
    private static final int STATUS_FAILED=3;
    private static final int STATUS_FINISHED=4;
}
