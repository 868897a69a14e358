/*
 * Scans a local video file for GPS records that follow a "freeGPS" marker and writes each decoded
 * record as one text line to an output file. phaserLocalFile reads the file in overlapping blocks,
 * roughly one per second of duration, and handles only the first marker in each block. On the
 * first marker of a run it picks a layout code from the bytes after the marker and keeps it in
 * dataType, and that code chooses the handle method for every later block. The handlers share
 * count (lines written) and errCount (records with an invalid date), and most throw once errCount
 * passes 5, which ends the scan. The other interface methods either return false or hand off to
 * TrackAssociator.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.download.HttpRangeDownloader;
import app.io.IoUtils;
import app.util.FileLogger;
import app.util.VideoUtils;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import app.share.StringUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class NvtSocGpsParser implements IGpsParser {
    private static String TAG = "NvtSocGpsParser";
    final int dataType_MEIXIN = 1;
    final int dataType_JINGUANG = 2;
    final int dataType_YUACHANG = 3;
    final int dataType_YOUQING = 4;
    final int dataType_LIANZHONGXIN = 5;
    final int dataType_JINGUANG_2 = 6;
    final int dataType_VIIDURE = 7;
    final int dataType_VIIDURE2 = 8;
    /**
     * Layout code for the current run, matching the dataType_ constants above; -1 means not yet
     * detected. It is set once, on the first marker of a phaserLocalFile call, and the last branch
     * of the dispatch can later switch it to 5.
     */
    int dataType = -1;
    /**
     * Number of lines that passed ParserUtils.isGpsLineValid and were written; phaserLocalFile
     * returns true only when this is at least 1.
     */
    int count = 0;
    /**
     * Counts records whose month and day fail isLineDataValid; only handleLianZhongXinData resets
     * it, to 0 after each line it writes.
     */
    int errCount = 0;

    @Override // com.dalterex.app.core.modules.album.handler.parser.IGpsParser
    public boolean phaserLocalFile(String srcPath, String outPath, int durationSec) {
        // Resetting the shared state lets a reused instance detect the layout again and count from
        // zero.
        this.dataType = -1;
        count = 0;
        errCount = 0;
        long startTime = System.currentTimeMillis();
        RandomAccessFile file = null;
        FileWriter writer = null;
        try {
            // The writer opens before the size check, so the output file is created or truncated
            // even when the method returns false early.
            writer = new FileWriter(outPath);
            file = new RandomAccessFile(srcPath, "r");
            long length = file.length();
            // Files of 1 MiB or less are rejected without scanning.
            if (length <= 1048576L) {
                return false;
            }
            // A duration outside 1..3600 falls back to 60. Example: length 60,000,000 and
            // durationSec 30 give 60,000,000 / 30 = 2,000,000 bytes per second, times 0.9 gives a
            // blockSize of 1,800,000.
            int blockSize = (int) (length / (durationSec <= 0 || durationSec > 3600 ? 60 : durationSec) * 0.9);
            // Continuing the example, 60,000,000 / 1,800,000 truncates to 33 blocks; bytes after
            // the last block's start are reached only through the 360-byte overlap.
            int blockCount = (int) (length / blockSize);
            // Each read runs 360 bytes past the block end, so a marker near the end of a block can
            // still have its record bytes inside the buffer.
            int bufferSize = blockSize + 360;
            byte[] buffer = new byte[bufferSize];
            for (int block = 0; block < blockCount; block++) {
                file.seek((long) block * blockSize);
                int read = file.read(buffer);
                // A read that fills less than half the buffer, as happens near the end of the
                // file, is skipped.
                if (read < bufferSize / 2) {
                    continue;
                }
                // Stopping 7 bytes before the end of the read data keeps all seven marker
                // comparisons inside the bytes actually read.
                for (int pos = 0; pos < read - 7; pos++) {
                    // look for the "freeGPS" marker
                    if (buffer[pos] != 102 || buffer[pos + 1] != 114 || buffer[pos + 2] != 101
                            || buffer[pos + 3] != 101 || buffer[pos + 4] != 71 || buffer[pos + 5] != 80
                            || buffer[pos + 6] != 83) {
                        continue;
                    }
                    // The record data starts 5 bytes after the end of the 7-byte marker.
                    pos += 7;
                    int dataPos = pos + 5;
                    // Detection runs once per call. The checks are ordered: specific byte patterns
                    // first, then layout 3 for any non-zero byte followed by three zero bytes, and
                    // layout 1 for everything else.
                    if (this.dataType == -1) {
                        // detect the data layout from the bytes following the marker
                        byte tag = buffer[dataPos];
                        if (tag == 103 && buffer[dataPos + 1] == 112 && buffer[dataPos + 2] == 115) {
                            this.dataType = 2;
                        } else if (tag == 74 && buffer[dataPos + 1] == 72 && buffer[dataPos + 2] == 84) {
                            this.dataType = 6;
                        } else if (tag == 89 && buffer[dataPos + 1] == 79 && buffer[dataPos + 2] == 85
                                || tag == 65 && buffer[dataPos + 1] == 69 && buffer[dataPos + 2] == 65
                                && buffer[dataPos + 3] == 69) {
                            this.dataType = 4;
                        } else if (tag == 86 && buffer[dataPos + 1] == 105 && buffer[dataPos + 2] == 105) {
                            this.dataType = 7;
                        } else if (tag == 86 && buffer[dataPos + 1] == 50 && buffer[dataPos + 2] == 105
                                && buffer[dataPos + 3] == 105) {
                            this.dataType = 8;
                        } else if (tag != 0 && buffer[dataPos + 1] == 0 && buffer[dataPos + 2] == 0
                                && buffer[dataPos + 3] == 0) {
                            this.dataType = 3;
                        } else {
                            this.dataType = 1;
                        }
                    }
                    // Layouts 2, 3 and 6 fall through to handleNvtData. When it returns null
                    // because the date was invalid, the same bytes are tried as layout 5, and if
                    // that yields a line, dataType becomes 5 for the rest of the run.
                    int dataType = this.dataType;
                    if (dataType == 1) {
                        handleMeixinXbData(writer, buffer, dataPos);
                    } else if (dataType == 4) {
                        handleYouQINData(writer, buffer, dataPos);
                    } else if (dataType == 5) {
                        handleLianZhongXinData(writer, buffer, dataPos);
                    } else if (dataType == 7) {
                        handleViidureData(writer, buffer, dataPos);
                    } else if (dataType == 8) {
                        handleV2iidureData(writer, buffer, dataPos);
                    } else if (StringUtils.isEmpty(handleNvtData(writer, buffer, dataPos))
                            && StringUtils.isNotEmpty(handleLianZhongXinData(writer, buffer, dataPos))) {
                        this.dataType = 5;
                    }
                    // Only the first marker in a block is decoded; the break moves the scan to the
                    // next block.
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, including the IOException a handler throws when errCount passes 5,
            // stops the scan here. Lines already written stay in the file, and the return value
            // still depends on count.
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(file);
            IoUtils.closeQuietly(writer);
        }
        FileLogger.verbose(TAG, "cost:" + (System.currentTimeMillis() - startTime) + ",count:" + count);
        return count >= 1;
    }

    @Override // com.dalterex.app.core.modules.album.handler.parser.IGpsParser
    public boolean phraseHttpTxt(Device device, VTrack vTrack) {
        // Reads nothing and always reports failure.
        return false;
    }

    @Override // com.dalterex.app.core.modules.album.handler.parser.IGpsParser
    public boolean phaserHttpFile(HttpRangeDownloader httpRangeDownloader, byte[] bytes, int length, String path, String outPath) {
        return false;
    }

    @Override // com.dalterex.app.core.modules.album.handler.parser.IGpsParser
    public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack vTrack) {
        // Passes this parser along with the video and track to TrackAssociator.
        return TrackAssociator.associateEDogTrack(this, remoteVideo, vTrack);
    }

    /**
     * Decodes one record for layouts 2, 3 and 6. It returns the formatted line even when
     * isGpsLineValid rejects it, and returns null only for an invalid date.
     */
    private String handleNvtData(FileWriter fileWriter, byte[] bytes, int offset) throws IOException {
        int dataType = this.dataType;
        // Layouts 2 and 6 carry 32 extra bytes before the time fields.
        if (dataType == 2 || dataType == 6) {
            offset += 32;
        }
        // stored hour is shifted by 8 hours
        int hour = VideoUtils.readIntLE(bytes, offset) + 8;
        offset += 4;
        int minute = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int second = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int year = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int month = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int day = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        String str;
        // The six little-endian ints are read in the order hour, minute, second, year, month and
        // day. When they are valid, rollDay's four results replace the year, month, day and
        // shifted hour.
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            int[] ymdh = GpsDataPhraseHandler.rollDay(year, month, day, hour);
            year = ymdh[0]; month = ymdh[1]; day = ymdh[2]; hour = ymdh[3];
            // A year of 2024 becomes 24 and is printed after the literal "20"; a year already
            // stored as 24 is left as it is.
            if (year > 2000) {
                year -= 2000;
            }
            // A status byte and the latitude and longitude reference characters follow the date;
            // one more byte is skipped, hence the offset += 2.
            byte status = bytes[offset];
            offset++;
            byte latRef = bytes[offset];
            offset++;
            byte lonRef = bytes[offset];
            offset += 2;
            float lat = VideoUtils.readFloatLE(bytes, offset);
            offset += 4;
            float lon = VideoUtils.readFloatLE(bytes, offset);
            offset += 4;
            // knots to km/h
            float speed = VideoUtils.readFloatLE(bytes, offset) * 1.852F;
            offset += 4;
            float angle = VideoUtils.readFloatLE(bytes, offset);
            offset += 4;
            int currentType = this.dataType;
            // Layout 2 appends a height, written as 0.0 when isHightInvalid rejects it, and layout
            // 6 appends x, y and z floats. The other layouts print dashes in those slots, so all
            // three formats have the same number of space-separated fields.
            if (currentType == 2) {
                float height = VideoUtils.readFloatLE(bytes, offset);
                float validHeight = GpsDataPhraseHandler.isHightInvalid(height) ? 0.0F : height;
                str = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f H:%.1f -", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), Integer.valueOf(latRef), Float.valueOf(lat), Integer.valueOf(lonRef), Float.valueOf(lon), Float.valueOf(speed), Float.valueOf(angle), Float.valueOf(validHeight));
            } else if (currentType == 6) {
                float x = VideoUtils.readFloatLE(bytes, offset);
                offset += 4;
                float y = VideoUtils.readFloatLE(bytes, offset);
                float z = VideoUtils.readFloatLE(bytes, offset + 4);
                str = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f - -", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), Integer.valueOf(latRef), Float.valueOf(lat), Integer.valueOf(lonRef), Float.valueOf(lon), Float.valueOf(speed), Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(angle));
            } else {
                str = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f - -", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), Integer.valueOf(latRef), Float.valueOf(lat), Integer.valueOf(lonRef), Float.valueOf(lon), Float.valueOf(speed), Float.valueOf(angle));
            }
            // A rejected line is neither written nor counted, yet it is still returned, so the
            // caller sees a non-empty string and does not try layout 5.
            if (ParserUtils.isGpsLineValid(str)) {
                fileWriter.write(str);
                fileWriter.write("\n");
                this.count++;
            }
        } else {
            // The sixth invalid date in a run (errCount reaching 6) throws. This handler never
            // resets errCount, so invalid dates add up across blocks.
            if (++this.errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
            str = null;
        }
        return str;
    }

    /**
     * The time fields start 76 bytes (32 + 44) past dataPos. After that the fields follow the same
     * order as handleNvtData, with no height or axis values.
     */
    private String handleViidureData(FileWriter fileWriter, byte[] bytes, int offset) throws IOException {
        int pos = offset + 32 + 44;
        int hour = VideoUtils.readIntLE(bytes, pos) + 8;
        pos += 4;
        int minute = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int second = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int year = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int month = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int day = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        if (!GpsDataPhraseHandler.isLineDataValid(month, day)) {
            if (++this.errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
            return null;
        }
        int[] ymdh = GpsDataPhraseHandler.rollDay(year, month, day, hour);
        year = ymdh[0]; month = ymdh[1]; day = ymdh[2]; hour = ymdh[3];
        // For example, 2023 becomes 23 and is printed as 2023 through the "20" prefix.
        int shortYear = year > 2000 ? year - 2000 : year;
        byte status = bytes[pos];
        pos++;
        byte latRef = bytes[pos];
        pos++;
        byte lonRef = bytes[pos];
        pos += 2;
        float lat = VideoUtils.readFloatLE(bytes, pos);
        pos += 4;
        float lon = VideoUtils.readFloatLE(bytes, pos);
        pos += 4;
        // knots to km/h
        float speed = VideoUtils.readFloatLE(bytes, pos) * 1.852f;
        float angle = VideoUtils.readFloatLE(bytes, pos + 4);
        String str = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f - -", Integer.valueOf(shortYear), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), Integer.valueOf(latRef), Float.valueOf(lat), Integer.valueOf(lonRef), Float.valueOf(lon), Float.valueOf(speed), Float.valueOf(angle));
        if (ParserUtils.isGpsLineValid(str)) {
            fileWriter.write(str);
            fileWriter.write("\n");
            this.count++;
        }
        return str;
    }

    /**
     * This layout stores the record as text starting 9 bytes past dataPos and ending where
     * findStringEndPos reports. The text is decoded with the platform default charset, written
     * unchanged if valid, and errCount is never touched.
     */
    private void handleV2iidureData(FileWriter fileWriter, byte[] bytes, int offset) throws IOException {
        int start = offset + 9;
        String str = new String(bytes, start, GpsDataPhraseHandler.findStringEndPos(bytes, start) - start);
        FileLogger.verbose(TAG, "line:" + str);
        if (ParserUtils.isGpsLineValid(str)) {
            fileWriter.write(str);
            fileWriter.write("\n");
            this.count++;
        }
    }

    /**
     * In this layout the latitude and longitude floats come first, at dataPos + 24, ahead of the
     * six time ints.
     */
    private void handleYouQINData(FileWriter fileWriter, byte[] bytes, int offset) throws IOException {
        int pos = offset + 24;
        float lat = VideoUtils.readFloatLE(bytes, pos);
        pos += 4;
        float lon = VideoUtils.readFloatLE(bytes, pos);
        pos += 4;
        int hour = VideoUtils.readIntLE(bytes, pos) + 8;
        pos += 4;
        int minute = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int second = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int year = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int month = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        int day = VideoUtils.readIntLE(bytes, pos);
        pos += 4;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            int[] ymdh = GpsDataPhraseHandler.rollDay(year, month, day, hour);
            year = ymdh[0]; month = ymdh[1]; day = ymdh[2]; hour = ymdh[3];
            if (year > 2000) {
                year -= 2000;
            }
            byte status = bytes[pos];
            pos++;
            byte latRef = bytes[pos];
            pos++;
            byte lonRef = bytes[pos];
            // After the longitude reference byte, 22 bytes (1 + 1 + 16 + 4) are skipped to reach
            // the speed float.
            pos += 1 + 1 + 16 + 4;
            // knots to km/h
            float speed = VideoUtils.readFloatLE(bytes, pos) * 1.852f;
            pos += 4;
            float angle = VideoUtils.readFloatLE(bytes, pos);
            // After the angle, 24 bytes are skipped to reach the three axis ints.
            pos += 4 + 20;
            float x;
            float y;
            float z;
            // The check uses the whole buffer's length, not the count of bytes read. When fewer
            // than 12 bytes remain, the axes are printed as zero.
            if (bytes.length >= pos + 12) {
                // The arithmetic is done in integers before the float conversion. A raw 100 gives
                // 1300 / 256 = 5, so x becomes 5.0, not 5.078.
                x = VideoUtils.readIntLE(bytes, pos) * 13 / 256;
                y = VideoUtils.readIntLE(bytes, pos + 4) * 13 / 256;
                z = VideoUtils.readIntLE(bytes, pos + 8) * 13 / 256;
            } else {
                x = 0.0f;
                y = 0.0f;
                z = 0.0f;
            }
            String str = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.2f y:%.2f z:%.2f A:%.1f - -", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), Integer.valueOf(latRef), Float.valueOf(lat), Integer.valueOf(lonRef), Float.valueOf(lon), Float.valueOf(speed), Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(angle));
            if (ParserUtils.isGpsLineValid(str)) {
                fileWriter.write(str);
                fileWriter.write("\n");
                this.count++;
            }
        } else if (++this.errCount > 5) {
            throw new IOException("the gps data error count > 5");
        }
    }

    /**
     * Decodes up to ten fixed-size records placed back to back. Each begins with 8 single bytes: a
     * head byte, year, month, day, hour, minute, second and a tail byte. When the date is invalid,
     * only those 8 bytes are consumed and the next record is read directly after them. This
     * handler never changes errCount.
     */
    private void handleMeixinXbData(FileWriter fileWriter, byte[] bytes, int offset) throws IOException {
        for (int record = 0; record < 10; record++) {
            byte headByte = bytes[offset++];
            byte year = bytes[offset++];
            byte month = bytes[offset++];
            byte day = bytes[offset++];
            byte hour = bytes[offset++];
            byte minute = bytes[offset++];
            byte second = bytes[offset++];
            byte tailByte = bytes[offset++];
            if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
                byte statusByte = bytes[offset++];
                byte latRef = bytes[offset++];
                byte lonRef = bytes[offset++];
                byte markerByte = bytes[offset++];
                // Printed as centiValue / 100 with one decimal place: 1234 becomes 12.34 and then
                // "12.3".
                int centiValue = VideoUtils.readShortLE(bytes, offset);
                offset += 2;
                // The flag byte is read, and the byte after it is skipped.
                byte flagByte = bytes[offset];
                offset += 2;
                // Coordinates are ints scaled by 10000; a raw 225432 becomes 22.5432.
                double lat = VideoUtils.readIntLE(bytes, offset) / 10000.0;
                offset += 4;
                double lon = VideoUtils.readIntLE(bytes, offset) / 10000.0;
                offset += 4;
                int firstInt = VideoUtils.readIntLE(bytes, offset);
                offset += 4;
                int secondInt = VideoUtils.readIntLE(bytes, offset);
                offset += 4;
                // A raw 5 is printed as 500.
                int scaledShort = VideoUtils.readShortLE(bytes, offset) * 100;
                offset += 2;
                int lastShort = VideoUtils.readShortLE(bytes, offset);
                offset += 2;
                // Unlike the other layouts, this line has no "km/h" unit and ends with four
                // integer fields: head byte, flag byte, scaled short and last short.
                String str = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %d %.2f %.1f - - - %.2f %d %d %d %d", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), Integer.valueOf(latRef), Double.valueOf(lat), Integer.valueOf(lonRef), Double.valueOf(lon), Integer.valueOf(markerByte), Double.valueOf(secondInt), Double.valueOf(centiValue / 100.0), Double.valueOf(firstInt), Integer.valueOf(headByte), Integer.valueOf(flagByte), Integer.valueOf(scaledShort), Integer.valueOf(lastShort));
                if (ParserUtils.isGpsLineValid(str)) {
                    fileWriter.write(str);
                    fileWriter.write("\n");
                    this.count++;
                } else {
                    // Only rejected lines are logged here; a rejected line is not counted.
                    FileLogger.warn(TAG, "latDouble error");
                }
            }
        }
    }

    /**
     * Decodes layout 5: six ints in the order year, month, day, hour, minute, second, followed by
     * 8-byte slots holding the reference ints and little-endian doubles. The other handlers use
     * different field orders and widths.
     */
    private String handleLianZhongXinData(FileWriter fileWriter, byte[] bytes, int offset) throws IOException {
        int year = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int month = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int day = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int hour = VideoUtils.readIntLE(bytes, offset) + 8;
        offset += 4;
        int minute = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        int second = VideoUtils.readIntLE(bytes, offset);
        offset += 4;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            int[] ymdh = GpsDataPhraseHandler.rollDay(year, month, day, hour);
            year = ymdh[0]; month = ymdh[1]; day = ymdh[2]; hour = ymdh[3];
            int shortYear = year > 2000 ? year - 2000 : year;
            int latRef = VideoUtils.readIntLE(bytes, offset);
            // Each reference is an int sitting in an 8-byte slot; only its first 4 bytes are read.
            offset += 8;
            double lat = VideoUtils.readDouble64LE(bytes, offset);
            offset += 8;
            int lonRef = VideoUtils.readIntLE(bytes, offset);
            offset += 8;
            double lon = VideoUtils.readDouble64LE(bytes, offset);
            offset += 8;
            double speed = VideoUtils.readDouble64LE(bytes, offset);
            offset += 8;
            double angle = VideoUtils.readDouble64LE(bytes, offset);
            offset += 8;
            double height = VideoUtils.readDouble64LE(bytes, offset);
            offset += 8;
            // A single flag byte takes up a full 8-byte slot before the x, y and z doubles.
            byte flag = bytes[offset];
            offset += 8;
            double x = VideoUtils.readDouble64LE(bytes, offset);
            offset += 8;
            double y = VideoUtils.readDouble64LE(bytes, offset);
            double z = VideoUtils.readDouble64LE(bytes, offset + 8);
            // The reference ints are printed with %c, so their values act as character codes.
            String str = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f H:%.1f -", Integer.valueOf(shortYear), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), Integer.valueOf(latRef), Double.valueOf(lat), Integer.valueOf(lonRef), Double.valueOf(lon), Double.valueOf(speed), Double.valueOf(x), Double.valueOf(y), Double.valueOf(z), Double.valueOf(angle), Double.valueOf(height));
            FileLogger.verbose(TAG, "LINE:" + str);
            if (ParserUtils.isGpsLineValid(str)) {
                fileWriter.write(str);
                fileWriter.write("\n");
                this.count++;
                // A written line clears errCount, so the throw below counts only invalid dates
                // since the last line written here.
                this.errCount = 0;
            }
            return str;
        }
        // The throw requires a detected layout; while dataType is -1 an invalid date only returns
        // null. A null return leaves the caller's current layout unchanged.
        if (++this.errCount > 5 && this.dataType != -1) {
            throw new IOException("the gps data error count > 5");
        }
        return null;
    }
}
