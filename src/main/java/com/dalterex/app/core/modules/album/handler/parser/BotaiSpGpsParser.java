/*
 * Extracts GPS text lines from a video whose tail holds fixed 132-byte records, and writes them
 * one per line, tagged with the SP prefix, to an output file. Only phaserLocalFile does the
 * parsing. EDog association is handed to TrackAssociator, and both HTTP paths report false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.io.IoUtils;
import app.util.FileLogger;
import app.util.VideoUtils;

import app.download.HttpRangeDownloader;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.RandomAccessFile;

/**
 * Parses SP GPS lines stored in fixed-size blocks at the end of a video file.
 */
public class BotaiSpGpsParser implements IGpsParser{
    private static String TAG = "BotaiSpGpsParser";
    /**
     * Size of each trailing record: a 4-byte little-endian int followed by a text field of up to
     * 128 bytes.
     */
    private static final int BLOCK_SIZE = 132;

    /**
     * Returns the index of the first zero byte from start onward, or the array length when none is
     * found, so an unterminated field runs to the end of the block.
     */
    private int findStringEndPos(byte[] srcData, int start) {
        for (int i = start; i < srcData.length; i++) {
            if (srcData[i] == 0) {
                return i;
            }
        }
        return srcData.length;
    }

    @Override
    public boolean phaserLocalFile(String videoPath, String outputPath, int videoDuration) {
        long start = System.currentTimeMillis();
        int count = 0;
        boolean ret = true;
        RandomAccessFile raf = null;
        FileWriter fileWriter = null;
        try {
            raf = new RandomAccessFile(videoPath, "r");
            if (raf.length() <= 8) {
                return false;
            }
            // The very last block doubles as a header: its leading int is taken as the number of
            // records.
            raf.seek(raf.length() - BLOCK_SIZE);
            byte[] mBlockBuffer = new byte[BLOCK_SIZE];
            int numRead = raf.read(mBlockBuffer);
            if (numRead == BLOCK_SIZE) {
                int gpsCount = VideoUtils.readIntLE(mBlockBuffer, 0);
                if (gpsCount > 3 && gpsCount < 1000) {
                    fileWriter = new FileWriter(outputPath);
                    // The header block is itself the last of the gpsCount blocks read. With
                    // gpsCount 10, reading starts 1320 bytes before the end and the tenth block is
                    // the header.
                    raf.seek(raf.length() - gpsCount * BLOCK_SIZE);
                    for (int i = 0; i < gpsCount; i++) {
                        numRead = raf.read(mBlockBuffer);
                        int seg = VideoUtils.readIntLE(mBlockBuffer, 0);
                        // Each record's leading int must lie between its position i and gpsCount;
                        // the first record outside that range ends the loop.
                        if (seg >= i && seg <= gpsCount) {
                            if (numRead == BLOCK_SIZE) {
                                int startIdx = 4;
                                int endIdx = findStringEndPos(mBlockBuffer, startIdx);
                                String line = new String(mBlockBuffer, startIdx, endIdx - startIdx);
                                // Only non-blank text whose trimmed form starts with "20" is
                                // written; other blocks are skipped without ending the loop.
                                if (line.trim().length() > 0 && line.trim().startsWith("20")) {
                                    count++;
                                    fileWriter.write(IGpsParser.GPS_LINE_SP_FLAG + "BOTAI " + line);
                                    fileWriter.write("\n");
                                }
                            }
                            continue;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(e.getMessage(), e);
        } finally {
            IoUtils.closeFile(raf);
            IoUtils.closeQuietly(fileWriter);
        }
        FileLogger.verbose(TAG, "cost:" + (System.currentTimeMillis() - start) + ",count:" + count);
        // An error, a rejected count or zero accepted lines all yield false, even when the output
        // file was already created.
        if (count < 1) {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack vTrack) {
        return TrackAssociator.associateEDogTrack(this, remoteVideo, vTrack);
    }

    @Override
    public boolean phraseHttpTxt(Device device, VTrack vTrack) {
        return false;
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDownloader downloader, byte[] blockBuffer, int blockIdx, String offsetUrl, String localPath) {
        return false;
    }
}
