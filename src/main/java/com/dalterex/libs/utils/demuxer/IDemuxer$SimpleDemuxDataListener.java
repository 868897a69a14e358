package com.dalterex.libs.utils.demuxer;

/**
 * Receives raw video packets with pts and dts; the payload begins at dataOffset.
 */
public interface IDemuxer$SimpleDemuxDataListener {
    void onVideo(int type,byte[] data,long pts,long dts,int dataOffset);
}
