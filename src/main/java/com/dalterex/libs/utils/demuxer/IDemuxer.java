package com.dalterex.libs.utils.demuxer;

/**
 * Demuxer callbacks.
 */
public interface IDemuxer {

    /**
     * Receives raw video packets with pts and dts; the payload begins at dataOffset.
     */
    interface SimpleDemuxDataListener {
        void onVideo(int type,byte[] data,long pts,long dts,int dataOffset);
    }
}
