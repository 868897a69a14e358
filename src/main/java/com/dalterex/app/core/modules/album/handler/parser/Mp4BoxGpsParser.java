/*
 * Extracts GPS fixes from an MP4 video into a text file, one line per fix, and reports success
 * when at least one valid line was written. IsoFile parses the box tree. Each child of the first
 * movie box whose type contains "gps" is read as an index of (offset, size) entries that point at
 * binary records elsewhere in the file, and each record is decoded by handleLianZhongXinData. If
 * no such box exists, a top-level "skip" box is validated instead and its fixed-size text records
 * go through phraseBytesDataBlock. count and errCount are reset per call, but dataType is not, so
 * a detected format carries over to later calls on the same instance.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util2.CollectionUtils;
import app.share.StringUtils;
import app.util2.TextUtils2;
import app.download.HttpRangeDownloader;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.VideoUtils;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MovieBox;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Mp4BoxGpsParser implements IGpsParser {
    private static final int BLOCK_BUFFER_SIZE = 128;
    private static final String TAG = "Mp4BoxGpsParser";
    /**
     * Number of valid lines written during the current phaserLocalFile call; both decoders
     * increment it and the method's result is count >= 1.
     */
    private int count = 0;
    private int errCount = 0;
    /**
     * Stays -1 until an untagged block decodes to a non-blank line, then becomes
     * dataType_LIANZHONGXIN so later untagged blocks skip detection.
     */
    private int dataType = -1;
    private static final int dataType_LIANZHONGXIN = 5;

    /**
     * Writes to gpsFilePath only if a usable box is found. Any exception is logged, not thrown, so
     * lines written before a failure still count toward the result.
     */
    @Override
    public boolean phaserLocalFile(String videoPath, String gpsFilePath, int detail) {
        this.count = 0;
        this.errCount = 0;
        FileWriter gpsFileWriter = null;
        IsoFile videoIsoFile = null;
        RandomAccessFile iFile = null;
        try {
            videoIsoFile = new IsoFile(videoPath);
            boolean isFind = false;
            List<MovieBox> movies = videoIsoFile.getBoxes(MovieBox.class);
            if (movies != null && movies.size() > 0) {
                MovieBox movie = movies.get(0);
                List<Box> boxes = movie.getBoxes();
                if (boxes != null) {
                    for (Box b : boxes) {
                        FileLogger.verbose(TAG, b.getType() + ":" + b.getOffset() + ",size:" + b.getSize());
                        // The match is a substring test on each direct child's type, and every
                        // matching child is processed in turn.
                        if (b.getType().contains("gps")) {
                            isFind = true;
                            // get gps_index offset and size;
                            long index_offset = b.getOffset();
                            if (index_offset > 0) {
                                iFile = new RandomAccessFile(videoPath, "r");
                                gpsFileWriter = new FileWriter(gpsFilePath);
                                RandomAccessFile finalIFile = iFile;

                                iFile.seek(index_offset);
                                long gpsIndexDataSize = b.getSize();
                                FileLogger.verbose(TAG, "gpsIndexDataSize:" + gpsIndexDataSize);
                                // Index boxes of 1 MiB or more are skipped without reading, which
                                // bounds the buffer allocation.
                                if (gpsIndexDataSize > 0 && gpsIndexDataSize < (1024 * 1024)) {
                                    byte[] dataBuffer = new byte[(int) gpsIndexDataSize];
                                    iFile.read(dataBuffer);
                                    byte[] gpsDataBlock = null;
                                    // The buffer starts at the box's own offset, so the entry
                                    // count sits at byte 12 (big-endian) and the 8-byte entries
                                    // start at byte 16. With a count of 3, entries are read at 16,
                                    // 24 and 32.
                                    long lineCount = VideoUtils.readIntBEAt(dataBuffer, 3 * 4);
                                    FileLogger.verbose(TAG, "gps line count:" + lineCount);
                                    int index = 4 * 4;
                                    long videoFileLength = finalIFile.length();
                                    for (int i = 0; i < lineCount; i++) {
                                        // Stops when the declared count runs past the bytes
                                        // actually read.
                                        if (index + 8 > dataBuffer.length) {
                                            break;
                                        }
                                        int gps_offset = VideoUtils.readIntBEAt(dataBuffer, index);
                                        index += 4;
                                        int gps_size = VideoUtils.readIntBEAt(dataBuffer, index);
                                        index += 4;
                                        // The size is compared with the bytes remaining after the
                                        // offset. The first entry that falls outside the file ends
                                        // the whole loop rather than being skipped.
                                        if (gps_offset < 0 || gps_size <= 0 || gps_offset > videoFileLength
                                                || gps_size > videoFileLength - gps_offset) {
                                            FileLogger.verbose(TAG, "gps block out of range, offset:" + gps_offset + ",size:" + gps_size);
                                            break;
                                        }
                                        finalIFile.seek(gps_offset);
                                        if (gpsDataBlock == null) {
                                            gpsDataBlock = new byte[gps_size];
                                        }
                                        finalIFile.read(gpsDataBlock);
                                        // blocks tagged "LOOK" keep their data at offset 24
                                        if (gpsDataBlock[16] == 'L' && gpsDataBlock[17] == 'O'
                                                && gpsDataBlock[18] == 'O' && gpsDataBlock[19] == 'K') {
                                            this.handleLianZhongXinData(gpsFileWriter, gpsDataBlock, 24);
                                        } else {
                                            // While the format is still unknown, each untagged
                                            // block is tried at offset 16. A null result (month or
                                            // day rejected) leaves dataType at -1, so the next
                                            // block tries again.
                                            if (this.dataType == -1) {
                                                String str = this.handleLianZhongXinData(gpsFileWriter, gpsDataBlock, 16);
                                                if (StringUtils.isNotBlank(str)) {
                                                    this.dataType = dataType_LIANZHONGXIN;
                                                }
                                            } else if (this.dataType == dataType_LIANZHONGXIN) {
                                                this.handleLianZhongXinData(gpsFileWriter, gpsDataBlock, 16);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!isFind) {
                // Fallback: the first top-level box whose type contains "skip", compared
                // case-insensitively.
                Box skipBox = CollectionUtils.find(videoIsoFile.getBoxes(), item -> {
                    String type = item.getType().toLowerCase();
                    return type.contains("skip");
                });
                if (skipBox != null && skipBox.getOffset() > 0) {
                    iFile = new RandomAccessFile(videoPath, "r");
                    iFile.seek(skipBox.getOffset());
                    long gpsIndexDataSize = skipBox.getSize();
                    FileLogger.verbose(TAG, "skipBox gpsIndexDataSize:" + gpsIndexDataSize);
                    if (gpsIndexDataSize > 0 && gpsIndexDataSize < (1024 * 1024)) {
                        byte[] buf = new byte[(int) gpsIndexDataSize];
                        iFile.read(buf);
                        // The last 8 bytes must be the marker "&&&&" followed by an int equal to
                        // the buffer length. For example, a 4096-byte box must end with "&&&&" and
                        // then 4096.
                        if (new String(buf, buf.length - 8, 4).equalsIgnoreCase("&&&&") &&
                                buf.length == TextUtils2.readInt32(buf, buf.length - 4)) {
                            FileLogger.verbose(TAG, "get gps all block data success.");
                            // read head gps data;
                            long headDataSize = TextUtils2.readInt32(buf, 0);
                            if (headDataSize != buf.length) {
                                FileLogger.verbose(TAG, "get file gps headDataSize size error:" + headDataSize + "/" + buf.length);
                                return false;
                            }
                            String ftag = new String(buf, 4, 4);
                            if (!ftag.equalsIgnoreCase("skip")) {
                                FileLogger.verbose(TAG, "get file gps headDataSize flag error:" + ftag);
                                return false;
                            }
                            String subFlag = new String(buf, 8, 2);
                            if (subFlag.equals("FH")) {
                            } else if (ftag.equals("****")) {
                            } else {
                                // The writer is created only here, so no output file is produced
                                // when any of the checks above fail.
                                gpsFileWriter = new FileWriter(gpsFilePath);
                                phraseBytesDataBlock(buf, 28, gpsFileWriter);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        } finally {
            IoUtils.closeQuietly(gpsFileWriter);
            IoUtils.closeQuietly(iFile);
            IoUtils.closeQuietly(videoIsoFile);
        }
        // A parse failure that happens after some lines were written still yields true.
        boolean ret = this.count >= 1;
        FileLogger.verbose(TAG, "gps count:" + this.count + ",ret:" + ret);
        return ret;
    }

    /**
     * Decodes one little-endian record starting at index. It holds six ints for date and time,
     * then at +24 ns, lat at +32, ew at +40, lon at +48, speed at +56, alt at +64, heading at +72,
     * a state byte at +80 and accX/Y/Z at +88, +96 and +104. ns and ew are 4-byte ints in 8-byte
     * slots. It returns the formatted line even when that line fails validation, or null if the
     * month/day check fails; only lines that pass validation are written and counted.
     */
    private String handleLianZhongXinData(FileWriter gpsFileWriter, byte[] dataBuffer, int index) throws IOException {
        String line = null;
        int year = VideoUtils.readIntLE(dataBuffer, index);
        index += 4;
        int month = VideoUtils.readIntLE(dataBuffer, index);
        index += 4;
        int day = VideoUtils.readIntLE(dataBuffer, index);
        index += 4;
        int hour = VideoUtils.readIntLE(dataBuffer, index);
        // stored hour is shifted by 8 hours
        hour = hour + 8;
        index += 4;
        int min = VideoUtils.readIntLE(dataBuffer, index);
        index += 4;
        int sec = VideoUtils.readIntLE(dataBuffer, index);
        index += 4;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            // Calendar normalises the shifted hour into the next day. For example, 2023/12/31 with
            // hour 18 becomes 26, which rolls over to 2024/01/01 02. Minutes and seconds are kept
            // from the record, not from the calendar.
            if (hour >= 24) {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.clear();
                cal.set(year, month - 1, day, hour, 0);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                day = cal.get(Calendar.DAY_OF_MONTH);
                hour = cal.get(Calendar.HOUR_OF_DAY);
            }
            // The year is reduced to two digits because the format prefixes a literal "20": 2024
            // becomes 24 and prints as "2024".
            if (year > 2000) {
                year -= 2000;
            }
            int ns = VideoUtils.readIntLE(dataBuffer, index);
            index += 8;
            double lat = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            int ew = VideoUtils.readIntLE(dataBuffer, index);
            index += 8;
            double lon = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            double km_speed = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            double alt = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            double heading = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            byte someState = dataBuffer[index];
            index += 8;
            double accX = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            double accY = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            double accZ = VideoUtils.readDouble64LE(dataBuffer, index);
            index += 8;
            // ns and ew are printed with %c, so the stored ints are their character codes.
            // Altitude and heading come after the accelerometer values in the output line.
            line = String.format(Locale.ENGLISH,
                    "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f H:%.1f -",
                    year, month, day, hour, min, sec, ns, lat, ew, lon, km_speed, accX, accY, accZ, alt, heading);
            FileLogger.verbose(TAG, "LINE:" + line);
            if (ParserUtils.isGpsLineValid(line)) {
                gpsFileWriter.write(line);
                gpsFileWriter.write("\n");
                this.count++;
                this.errCount = 0;
            }
        }
        return line;
    }

    /**
     * Each record starts with a 4-byte length that is read but not used, followed by text ended
     * where findStringEndPos stops. The body adds 4 to i and the loop adds 128, so records start
     * 132 bytes apart: from offset 28 they are read at 28, 160, 292 and so on.
     */
    private void phraseBytesDataBlock(byte[] buf, int offset, FileWriter gpsFileWriter) throws IOException {
        for (int i = offset; i <= buf.length - 132; i += 128) {
            long gpsLen = TextUtils2.readInt32(buf, i);
            i += 4;
            int end = GpsDataPhraseHandler.findStringEndPos(buf, i);
            String line = new String(buf, i, end - i);
            FileLogger.verbose(TAG, "get gps line:" + line);
            if (ParserUtils.isGpsLineValid(line)) {
                gpsFileWriter.write(line);
                gpsFileWriter.write("\n");
                this.count = this.count + 1;
            }
        }
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo video, VTrack track) {
        // Track association is shared logic, and this parser is passed in as its source.
        return TrackAssociator.associateEDogTrack(this, video, track);
    }

    @Override
    public boolean phraseHttpTxt(Device device, VTrack track) {
        // HTTP text parsing is not supported by this parser and always reports failure.
        return false;
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDownloader downloader, byte[] buf, int dataLen, String localVideoPath, String gpsPath) {
        // Parsing over HTTP is not supported by this parser and always reports failure.
        return false;
    }
}
