/*
 * Holds timing and file size for one live stream, plus one PushStreamCam entry per camera.
 */
package com.dalterex.app.core.modules.netdev.model;

import java.util.List;

public class PushStreamInfo {
    public long svrtime;
    public long apitime;
    public long duration;
    public long filesize;
    public List<PushStreamCam> camList;
}
