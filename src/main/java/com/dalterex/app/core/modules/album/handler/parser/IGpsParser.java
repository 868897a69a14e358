/*
 * Contract for GPS parsers, each reporting success as a boolean: from a local video file, from an
 * HTTP range download, from a device track text, or by associating a stored EDog track with a
 * remote video.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.download.HttpRangeDownloader;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

public interface IGpsParser {
    public static final String GPS_LINE_SP_FLAG = "SP:";

    boolean phaserLocalFile(String localFileExt, String outfile, int videoDuration);

    boolean phaserHttpFile(HttpRangeDownloader downloader, byte[] gpsBuffer, int offset, String offsetUrl, String localOffsetFile);

    boolean phraseHttpTxt(Device device, VTrack remoteTrack);

    boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack dstVTrack);

}
