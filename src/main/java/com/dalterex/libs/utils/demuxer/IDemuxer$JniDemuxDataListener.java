/*
 * Native demuxer callbacks: packet type with key-frame flag, and video dimensions.
 */
package com.dalterex.libs.utils.demuxer;

public interface IDemuxer$JniDemuxDataListener {
    void onRevData(int type, boolean isKeyFrame);
    void onVideoInfo(int width,int height,int frameRate);
}
