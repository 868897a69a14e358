/*
 * Scans a video in 188000-byte chunks for embedded JSON objects that begin with {"H. It turns each
 * object into a space-separated GPS text line and writes the valid lines to an output file.
 * phaserLocalFile drives the scan and phraseOneBlockGpsJson does the conversion. The two share the
 * count and errCount fields, which each scan resets, so one instance should run one scan at a
 * time. EDog association goes to TrackAssociator, and both HTTP paths report false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.io.IoUtils;
import app.util.FileLogger;

import app.download.HttpRangeDownloader;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public class ICatchSocGpsParser implements IGpsParser{
    private static String TAG = "ICatchSocGpsParser";
    private static final int BLOCK_SIZE = 188000;
    private final byte[] tsDataBuffer = new byte[BLOCK_SIZE];
    /**
     * Lines written and invalid records seen in the current scan; both are reset at the start of
     * phaserLocalFile.
     */
    int count = 0;
    int errCount = 0;

    /**
     * Returns the index of the first byte equal to flag at or after offset, or -1 when there is
     * none.
     */
    public static int findStringEndPos(byte[] buffer, int offset, char flag) {
        for (int i = offset; i < buffer.length; i++) {
            if (buffer[i] == flag) {
                return i;
            }
        }
        return -1;
    }

    private String phraseOneBlockGpsJson(JSONObject jsonObject) throws IOException{
        StringBuilder sb = new StringBuilder();
        String y = jsonObject.optString("MYear");
        String M = jsonObject.optString("MMonth");
        String d = jsonObject.optString("MDay");

        // Records with an invalid month or day are skipped, and the sixth such record throws,
        // which ends the whole scan while keeping lines already written. A missing or non-numeric
        // month or day makes Integer.valueOf throw and likewise ends the scan.
        if (!GpsDataPhraseHandler.isLineDataValid(Integer.valueOf(M), Integer.valueOf(d))) {
            if (++errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
            return null;
        }
        String H = jsonObject.optString("MHour");
        String min = jsonObject.optString("MMinute");
        String sec = jsonObject.optString("MSecond");
        String lat_dir = jsonObject.optString("NS");
        String lat = jsonObject.optString("OLatitude");
        String lng_dir = jsonObject.optString("EW");
        String lng = jsonObject.optString("OLongitude");
        // Speed arrives as a string; after the conversion below, 10 knots becomes 18.52 km/h.
        float speed = Float.valueOf(jsonObject.optString("Speed"));
        // knots to km/h
        speed *= 1.852f;

        // Output shape: y/M/d H:min:sec NS:lat EW:lng speed km/h x:.. y:.. z:.. followed by three
        // dash placeholders.
        sb.append(y).append("/").append(M).append("/").append(d)
                .append(" ").append(H).append(":").append(min).append(":").append(sec)

                .append(" ").append(lat_dir).append(":").append(lat)
                .append(" ").append(lng_dir).append(":").append(lng)
                .append(" ").append(speed).append(" ").append("km/h")

                .append(" ").append("x:")
                .append(jsonObject.optString("GsensorX"))
                .append(" ").append("y:")
                .append(jsonObject.optString("GsensorY"))
                .append(" ").append("z:")
                .append(jsonObject.optString("GsensorZ"))

                .append(" ").append("-")
                .append(" ").append("-")
                .append(" ").append("-");
        return sb.toString();
    }

    @Override
    public boolean phaserLocalFile(String videoPath, String outputPath, int videoDuration) {
        RandomAccessFile raf = null;
        FileWriter fileWriter = null;
        boolean ret = true;
        count = 0;
        errCount = 0;
        try {
            raf = new RandomAccessFile(videoPath, "r");
            long fileSize = raf.length();
            if (fileSize <= BLOCK_SIZE) {
                return false;
            }

            // A positive duration replaces the file size as the byte limit, at 100000 bytes per
            // minute. For example, 180 seconds gives 300000, so two chunks are read. The limit is
            // checked only before each read.
            if (videoDuration > 0) {
                fileSize = videoDuration * 100000 / 60;
            }
            fileWriter = new FileWriter(outputPath);
            for (int i = 0; i < fileSize;) {
                int readCount = raf.read(tsDataBuffer);
                if (readCount < 0) {
                    break;
                }
                // find start flag: {"H
                // find end flag: }
                for (int j = 0, gpsStart = 0, end = readCount - 3; j < end;) {
                    // The loop stops three bytes short of readCount, so the three-byte check stays
                    // within the bytes just read.
                    if (tsDataBuffer[j] == '{' && tsDataBuffer[j + 1] == '\"'
                            && tsDataBuffer[j + 2] == 'H') {
                        gpsStart = j;
                        int gpsEndPos = findStringEndPos(tsDataBuffer, gpsStart, '}');
                        // An object whose closing brace is not in this chunk is dropped: the inner
                        // loop breaks and scanning resumes with the next chunk.
                        if (gpsEndPos > 0) {
                            String gpsInfo = new String(tsDataBuffer, gpsStart, gpsEndPos - gpsStart + 1);
                            FileLogger.verbose(TAG, "gps info:" + gpsInfo);
                            String gpsLine = phraseOneBlockGpsJson(new JSONObject(gpsInfo));
                            if (ParserUtils.isGpsLineValid(gpsLine)) {
                                fileWriter.write(gpsLine);
                                fileWriter.write("\n");
                                count++;
                            }
                            // Scanning resumes just past the closing brace.
                            j = gpsEndPos + 1;
                        } else {
                            break;
                        }
                    } else {
                        j++;
                    }
                }
                i += readCount;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeFile(raf);
            IoUtils.closeQuietly(fileWriter);
        }
        FileLogger.verbose(TAG, "phrase data count :" + count);
        // The result is true whenever at least one line was written, even if an exception ended
        // the scan early.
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
