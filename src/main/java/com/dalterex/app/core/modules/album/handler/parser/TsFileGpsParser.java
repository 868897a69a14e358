/*
 * Pulls GPS records out of transport-stream video files by walking them in 188-byte packets,
 * picking out the packets whose leading bytes mark GPS data, decoding each payload in one of
 * several binary or text layouts, and writing every line that passes ParserUtils.isGpsLineValid to
 * a text file, one per line. phaserLocalFile reads a local file through RandomAccessFile, works
 * out the payload layout from the first GPS packets, and keeps it in dataType so later packets go
 * straight to the matching decoder. The deprecated phaserHttpFile fetches byte ranges through
 * HttpRangeDownloader instead and decodes only with handleLianZhongXinData. The decoders share
 * errCount; once bad month/day values push it past five they throw IOException, which the caller's
 * catch logs, ending the scan. Either scan returns true when at least one line was written.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.download.HttpRangeDownloader;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.VideoUtils;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class TsFileGpsParser implements IGpsParser
{
    private static final String TAG = "TsFileGpsParser";

    /**
     * Codes stored in dataType to remember which payload layout was recognised; the switch in
     * phaserLocalFile and the one in handleJinGuangData both branch on them, so each must stay
     * distinct.
     */
    final int dataType_MEIXIN = 1;
    final int dataType_JINGUANG = 2;
    final int dataType_YUACHANG = 3;
    final int dataType_LIANZHONGXIN = 4;
    final int dataType_JINGUANG_2 = 5;
    final int dataType_VII = 6;
    final int dataType_LIANZHONGXIN_LOOKING = 7;
    final int dataType_LANBO = 8;

    /**
     * -1 means no layout detected yet. The value carries over from packet to packet within a scan,
     * and only phaserLocalFile resets it.
     */
    int dataType = -1;
    /**
     * Lines written by phaserLocalFile; its result is count >= 1.
     */
    int count = 0;
    /**
     * Failed month/day checks shared by all decoders; the sixth failure since the last reset
     * throws IOException.
     */
    int errCount = 0;
    /**
     * Packet size of the transport stream, and also the payload length read after a GPS header.
     */
    private static final int TS_DATA_COUNT = 188;
    private static final int TS_FLAG_COUNT = 3;
    private static final String TS_VII_FLAG = "VV-GPSINFO";
    /**
     * Bytes read after the header in the fallback branch; the last ten of them (indexes 17 to 26)
     * are compared with TS_VII_FLAG.
     */
    private static final int TS_VII_FLAG_COUNT = 27;
    private static final int BLOCK_SIZE = 188;

    /**
     * These buffers are reused for every packet, so a short read leaves bytes from an earlier
     * packet behind; every read is therefore checked against the full buffer length before use.
     */
    private final byte[] tsFlagBuffer = new byte[TS_FLAG_COUNT];
    private final byte[] tsViiFlagBuffer = new byte[TS_VII_FLAG_COUNT];
    private final byte[] tsDataBuffer = new byte[TS_DATA_COUNT];
    /**
     * Size of the text payload read from packets whose header is 0x47 0x01 0xE4.
     */
    private final byte[] tsMstar844XDataBuffer = new byte[74];

    public TsFileGpsParser()
    {

    }

    /**
     * Walks a remote file packet by packet with HTTP range requests. Each packet costs one 3-byte
     * request for its header and, when the header matches, one 188-byte request for the payload.
     * Unlike phaserLocalFile, it stops at the first packet without the GPS header.
     */
    @Override
    @Deprecated
    public boolean phaserHttpFile(HttpRangeDownloader d, byte[] gpsBytes, int fileSize, String url, String destTxt)
    {
        // With an unknown size, 10,000,000 bytes serves as the upper bound; the loop still ends
        // sooner at the first non-GPS packet.
        if (fileSize <= 0)
        {
            fileSize = 10 * 1000 * 1000;
        }

        FileWriter fileWriter = null;
        int writeCount = 0;
        try
        {
            fileWriter = new FileWriter(destTxt);
            String lineStr;
            int blockIndex = 0;
            // The condition tests the position left by the previous pass; the start of the current
            // packet is recomputed at the top, for example blockIndex 2 gives pos 376.
            for (int pos = 0; (pos + BLOCK_SIZE) < fileSize; )
            {
                pos = BLOCK_SIZE * blockIndex;
                blockIndex++;
                byte[] b = d.downloadRange(url, true, pos, TS_FLAG_COUNT);
                if (b == null || b.length != TS_FLAG_COUNT)
                {
                    // A failed or short download skips only this packet, and the loop goes on with
                    // the next one.
                    continue;
                }

                if (b[0] == 0x47 && b[1] == 0x43 && b[2] == 0)
                {
                    // The payload is fetched from 10 bytes into the packet, so packet 3 yields a
                    // request at 564 + 10 = 574.
                    pos += 10;
                    b = d.downloadRange(url, true, pos, TS_DATA_COUNT);
                    if (b == null || TS_DATA_COUNT != b.length)
                    {
                        continue;
                    }

                    // Offset 0 because the downloaded array begins exactly at the payload.
                    lineStr = handleLianZhongXinData(b, 0);
                    if (ParserUtils.isGpsLineValid(lineStr))
                    {
                        fileWriter.write(lineStr);
                        fileWriter.write("\n");
                        writeCount++;
                    }
                }
                else
                {
                    // stop at the first block without the GPS flag
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including the decoder's IOException after too many bad dates, ends
            // the loop here; lines already written stay in the file and still count.
            FileLogger.errorException(TAG, e);
        }
        finally
        {
            IoUtils.closeQuietly(fileWriter);
        }
        // True when at least one valid line was written.
        return writeCount >= 1;
    }

    /**
     * Scans a local file packet by packet and recognises three header kinds: 0x47 0x43 0x00 with a
     * binary or text payload in several layouts, 0x47 0x01 0xE4 with a text sentence, and any
     * other header followed by the TS_VII_FLAG tag. Returns false without creating destTxt when
     * the file is not longer than one packet.
     */
    @Override
    public boolean phaserLocalFile(String tsPath, String destTxt, int fileSize)
    {
        // Clears the layout and counters so nothing from an earlier scan on this instance carries
        // over.
        dataType = -1;
        count = 0;
        errCount = 0;
        RandomAccessFile f = null;
        FileWriter fileWriter = null;
        try
        {
            f = new RandomAccessFile(tsPath, "r");
            String lineStr = "";
            long length = f.length();
            if (length > BLOCK_SIZE)
            {
                fileWriter = new FileWriter(destTxt);
                int index = 0;
                int blockIndex = 0;
                while (true)
                {
                    // For blockIndex k (k >= 1) this tests 188 * k >= length. With length 400,
                    // packets at 0, 188 and 376 are read, and the loop stops at 564. The last
                    // packet is partial, and the length checks on its reads drop it.
                    index += BLOCK_SIZE;
                    if (index >= length)
                    {
                        break;
                    }

                    index = BLOCK_SIZE * blockIndex;
                    blockIndex++;
                    // Seeking each time is required because the branches below read different
                    // amounts and leave the file pointer in different places.
                    f.seek(index);
                    int readCount = f.read(tsFlagBuffer);

                    if (readCount == TS_FLAG_COUNT)
                    {
                        if (tsFlagBuffer[0] == 0x47 && tsFlagBuffer[1] == 0x43
                                && tsFlagBuffer[2] == 0)
                        {
                            lineStr = "";
                            // The payload is the 188 bytes right after the 3-byte header, that is,
                            // packet offsets 3 to 190.
                            readCount = f.read(tsDataBuffer);
                            if (readCount == tsDataBuffer.length)
                            {
                                int startPos = 0;
                                // Marker scanning runs only while the layout is still unknown or
                                // was itself found by a marker. Once MEIXIN, YUACHANG or
                                // LIANZHONGXIN is chosen, later packets skip the scan and decode
                                // from fixed offset 7.
                                if (dataType == -1 || dataType == dataType_JINGUANG || dataType == dataType_JINGUANG_2 || dataType == dataType_VII
                                        || dataType == dataType_LIANZHONGXIN_LOOKING || dataType == dataType_LANBO)
                                {
                                    // Stopping at readCount - 5 keeps i + 4 inside the buffer. At
                                    // each position the patterns are tried in order and the first
                                    // match wins. The JINGUANG patterns start at the marker
                                    // itself, while the VII, LOOKING and LANBO patterns start 7, 8
                                    // and 4 bytes past it. When no position matches, startPos
                                    // stays 0 and dataType keeps its earlier value.
                                    for (int i = 0; i < readCount - 5; i++)
                                    {
                                        if (tsDataBuffer[i] == 0x67 && tsDataBuffer[i + 1] == 0x70 && tsDataBuffer[i + 2] == 0x73 && tsDataBuffer[i + 3] == 0x5F
                                                && tsDataBuffer[i + 4] == 0x76)
                                        {
                                            startPos = i;
                                            dataType = dataType_JINGUANG;
                                            break;
                                        }
                                        else if (tsDataBuffer[i] == 0x4A && tsDataBuffer[i + 1] == 0x48 && tsDataBuffer[i + 2] == 0x54)
                                        {
                                            startPos = i;
                                            dataType = dataType_JINGUANG_2;
                                            break;
                                        }
                                        else if (tsDataBuffer[i] == 0x56 && tsDataBuffer[i + 1] == 0x69 && tsDataBuffer[i + 2] == 0x69)
                                        {
                                            startPos = i + 7;
                                            dataType = dataType_VII;
                                            break;
                                        }
                                        else if (tsDataBuffer[i] == 0x4C && tsDataBuffer[i + 1] == 0x4F && tsDataBuffer[i + 2] == 0x4F && tsDataBuffer[i + 3] == 0x4B)
                                        {
                                            startPos = i + 8;
                                            dataType = dataType_LIANZHONGXIN_LOOKING;
                                            break;
                                        }
                                        else if (tsDataBuffer[i] == 0x01 && tsDataBuffer[i + 1] == (byte) 0xbf)
                                        {
                                            startPos = i + 4;
                                            dataType = dataType_LANBO;
                                            break;
                                        }
                                    }
                                }

                                // If no marker was found, the layout is guessed from fixed bytes:
                                // zeros at indexes 1 and 2, with byte 8 neither 0x41 nor 0x42,
                                // select YUACHANG, and anything else selects MEIXIN.
                                if (dataType == -1)
                                {
                                    if (tsDataBuffer[1] == 0x00 && tsDataBuffer[2] == 0x00 && tsDataBuffer[8] != 0x41 && tsDataBuffer[8] != 0x42)
                                    {
                                        dataType = dataType_YUACHANG;
                                    }
                                    else
                                    {
                                        dataType = dataType_MEIXIN;
                                    }
                                }

                                if (dataType != -1)
                                {
                                    switch (dataType)
                                    {
                                        case dataType_MEIXIN:
                                        {
                                            lineStr = handleMeixinXbData(tsDataBuffer, 7);
                                            break;
                                        }
                                        case dataType_YUACHANG:
                                        {
                                            // YUACHANG packets are tried with handleNvtData first.
                                            // If that yields nothing, the LIANZHONGXIN layout is
                                            // tried at the same offset, and a hit switches
                                            // dataType so later packets go straight to it.
                                            lineStr = handleNvtData(tsDataBuffer, 7);

                                            if (StringUtils.isBlank(lineStr))
                                            {
                                                lineStr = handleLianZhongXinData(tsDataBuffer, 7);
                                                if (StringUtils.isNotBlank(lineStr))
                                                {
                                                    dataType = dataType_LIANZHONGXIN;
                                                }
                                            }

                                            break;
                                        }
                                        case dataType_JINGUANG:
                                        case dataType_JINGUANG_2:
                                        {
                                            lineStr = handleJinGuangData(tsDataBuffer, startPos);
                                            break;
                                        }
                                        case dataType_LIANZHONGXIN:
                                        {
                                            lineStr = handleLianZhongXinData(tsDataBuffer, 7);
                                            break;
                                        }
                                        case dataType_LIANZHONGXIN_LOOKING:
                                        {
                                            // The LOOKING marker always sets startPos to at least
                                            // 8, so 0 means this packet lacked the marker and is
                                            // skipped.
                                            if (startPos > 0)
                                            {
                                                lineStr = handleLianZhongXinData(tsDataBuffer, startPos);
                                            }
                                            break;
                                        }
                                        case dataType_VII:
                                        {
                                            // The VII payload is already text, taken from startPos
                                            // up to the position
                                            // GpsDataPhraseHandler.findStringEndPos returns.
                                            lineStr = new String(tsDataBuffer, startPos, GpsDataPhraseHandler.findStringEndPos(tsDataBuffer, startPos) - startPos);
                                            break;
                                        }
                                        case dataType_LANBO:
                                        {
                                            // The LANBO payload is text handed to parseVideoGPRMC
                                            // for conversion into the output line format.
                                            lineStr = ParserUtils.parseVideoGPRMC(
                                                    new String(tsDataBuffer, startPos, GpsDataPhraseHandler.findStringEndPos(tsDataBuffer, startPos) - startPos));
                                            break;
                                        }
                                    }

                                    // Logged before validation, so null or rejected lines also
                                    // show up in the log.
                                    FileLogger.verbose(TAG, lineStr);
                                    // Only lines passing isGpsLineValid are written, each followed
                                    // by a newline, and only these raise count.
                                    if (ParserUtils.isGpsLineValid(lineStr))
                                    {
                                        fileWriter.write(lineStr);
                                        fileWriter.write("\n");
                                        count++;
                                    }
                                }

                            }
                        }
                        else if (tsFlagBuffer[0] == 0x47 && tsFlagBuffer[1] == 0x01
                                && tsFlagBuffer[2] == (byte) 0xe4)
                        {
                            //skip 1 bytes
                            f.skipBytes(1);
                            // After the 3-byte header and the skipped byte, the 74 bytes cover
                            // packet offsets 4 to 77. They are decoded as text with the platform
                            // default charset.
                            readCount = f.read(tsMstar844XDataBuffer);
                            if (readCount == tsMstar844XDataBuffer.length)
                            {
                                String gpsPhraseText = new String(tsMstar844XDataBuffer);
                                if (gpsPhraseText.length() > 0)
                                {
                                    FileLogger.verbose(TAG, gpsPhraseText);
                                    lineStr = ParserUtils.parseVideoGPRMC(gpsPhraseText);

                                    if (ParserUtils.isGpsLineValid(lineStr))
                                    {
                                        fileWriter.write(lineStr);
                                        fileWriter.write("\n");
                                        count++;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // For other headers, the 27 bytes at packet offsets 3 to 29 are read,
                            // and offsets 20 to 29 are checked for TS_VII_FLAG.
                            if (f.read(tsViiFlagBuffer) == TS_VII_FLAG_COUNT)
                            {
                                String flag = new String(tsViiFlagBuffer, 17, 10);

                                if (flag.contains(TS_VII_FLAG))
                                {
                                    // The GPS text follows from packet offset 30. The first byte
                                    // of the buffer is skipped, and the text runs to the position
                                    // findStringEndPos returns.
                                    int tsDataCount = f.read(tsDataBuffer);
                                    if (tsDataCount == tsDataBuffer.length)
                                    {
                                        lineStr = new String(tsDataBuffer, 1, GpsDataPhraseHandler.findStringEndPos(tsDataBuffer, 1) - 1);
                                        if (ParserUtils.isGpsLineValid(lineStr))
                                        {
                                            FileLogger.verbose(TAG, lineStr);
                                            fileWriter.write(lineStr);
                                            fileWriter.write("\n");
                                            count++;
                                        }
                                    }
                                }

                            }

                        }
                    }
                }
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // A throw from a decoder after too many bad dates ends the scan here. The result still
            // depends only on the lines written before it.
            FileLogger.errorException(TAG, e);
        }
        finally
        {
            IoUtils.closeRandomAccessFile(f);
            IoUtils.closeQuietly(fileWriter);
        }

        // True when at least one line was written, even if the scan stopped early on an exception.
        boolean ret = count >= 1;
        FileLogger.verbose(TAG, "gps count:" + count + ",ret:" + ret);
        return ret;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo video, VTrack eDogTrack)
    {
        // The matching of a video to an eDog track is delegated to TrackAssociator, which receives
        // this parser.
        return TrackAssociator.associateEDogTrack(this, video, eDogTrack);
    }

    @Override
    public boolean phraseHttpTxt(Device device, VTrack eDogTrack)
    {
        // Returns false unconditionally.
        return false;
    }

    /**
     * The record starts 32 bytes past startPos. It holds six little-endian 32-bit ints in the
     * order hour, minute, second, year, month, day; then a status byte, two indicator bytes and
     * one skipped byte; then four floats for lat, lon, speed and angle. After these come three
     * floats x, y, z for JINGUANG_2 or one height float for JINGUANG. The variant comes from the
     * dataType field, so any other value returns null.
     */
    private String handleJinGuangData(byte[] data, int pos) throws IOException
    {
        pos += 0x20;
        // At least 49 bytes must remain after pos. Given a buffer of 188 bytes, startPos 100 gives
        // pos 132 and decoding goes on, while startPos 110 gives 142 and returns null.
        if (pos >= data.length - 48)
            return null;

        int hour, minute, second, year, month, day;
        byte b, lon_ns, lat_ew;
        float lat, lon, speed, height, angle;

        // The hour is shifted by 8; past midnight the date rolls forward below, for example
        // 20 + 8 = 28 gives 4 on the next day.
        hour   = VideoUtils.readIntLE(data, pos) + 8;
        minute = VideoUtils.readIntLE(data, pos + 4);
        second = VideoUtils.readIntLE(data, pos + 8);
        year   = VideoUtils.readIntLE(data, pos + 12);
        month  = VideoUtils.readIntLE(data, pos + 16);
        day    = VideoUtils.readIntLE(data, pos + 20);
        pos += 24;

        // A bad month or day rejects the whole record, and the failure counts toward errCount.
        if (GpsDataPhraseHandler.isLineDataValid(month, day))
        {
            int[] ymdh = GpsDataPhraseHandler.rollDay(year, month, day, hour);
            year = ymdh[0]; month = ymdh[1]; day = ymdh[2]; hour = ymdh[3];
            b       = data[pos++];
            lat_ew  = data[pos++];
            lon_ns  = data[pos++];
            pos += 1;
            lat     = VideoUtils.readFloatLE(data, pos); pos += 4;
            lon     = VideoUtils.readFloatLE(data, pos); pos += 4;
            // The stored speed is multiplied by 1.852, converting knots to km/h, so 10 becomes
            // 18.52.
            speed   = VideoUtils.readFloatLE(data, pos) * 1.852f; pos += 4;
            angle   = VideoUtils.readFloatLE(data, pos); pos += 4;

            String s = null;
            switch (dataType)
            {
                case dataType_JINGUANG_2:
                {
                    // The year is reduced so the "20%02d" pattern prints it in full, so 2023
                    // becomes 23 and prints as 2023.
                    if (year > 2000)
                        year -= 2000;

                    float x = VideoUtils.readFloatLE(data, pos); pos += 4;
                    float y = VideoUtils.readFloatLE(data, pos); pos += 4;
                    float z = VideoUtils.readFloatLE(data, pos); pos += 4;

                    s = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f - -",
                            year, month, day, hour, minute, second,
                            lat_ew, lat, lon_ns, lon, speed,
                            x, y, z, angle);

                    break;
                }

                case dataType_JINGUANG:
                {
                    float f  = VideoUtils.readFloatLE(data, pos);
                    // A height that isHightInvalid rejects is written as 0.
                    if (GpsDataPhraseHandler.isHightInvalid(f)) f = 0;
                    height = f;
                    // This layout prints the year with a plain %02d and no reduction, so 2023
                    // still prints as 2023. The dashes take the x/y/z slots that the JINGUANG_2
                    // line fills.
                    s = String.format(Locale.ENGLISH, "%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f H:%.1f -",
                            year, month, day, hour, minute, second,
                            lat_ew, lat, lon_ns, lon,
                            speed, angle, height);
                    break;
                }
            }

            return s;
        }
        else
        {
            // This method never resets errCount on success, so failures accumulate until
            // phaserLocalFile starts a new scan or handleLianZhongXinData decodes a record.
            errCount ++;
            if (errCount > 5)
            {
                throw new IOException("the gps data error count > 5");
            }
            return null;
        }
    }

    /**
     * The record holds six little-endian 32-bit ints in the order year, month, day, hour, minute,
     * second, followed by twelve 8-byte slots. The indicator ints and the status byte sit at the
     * start of their slots, while the other slots hold the doubles lat, lon, speed, angle, height,
     * x, y and z. That makes 120 bytes in all, so offset 7 reaches byte 126 of the 188-byte
     * buffer. This method has no length guard of its own.
     */
    private String handleLianZhongXinData(byte[] data, int pos) throws IOException
    {
        int hour, minute, second, year, month, day, lat_ew, lon_ns;
        byte b;
        double lat, lon, speed, height, angle, x, y, z;

        year   = VideoUtils.readIntLE(data, pos); pos += 4;
        month  = VideoUtils.readIntLE(data, pos); pos += 4;
        day    = VideoUtils.readIntLE(data, pos); pos += 4;

        // The same 8-hour shift as the other decoders, normalised through rollDay below.
        hour   = VideoUtils.readIntLE(data, pos) + 8; pos += 4;
        minute = VideoUtils.readIntLE(data, pos); pos += 4;
        second = VideoUtils.readIntLE(data, pos); pos += 4;

        if (GpsDataPhraseHandler.isLineDataValid(month, day))
        {
            String s = null;
            int[] ymdh = GpsDataPhraseHandler.rollDay(year, month, day, hour);
            year = ymdh[0]; month = ymdh[1]; day = ymdh[2]; hour = ymdh[3];
            // The year is reduced so the "20%02d" pattern prints it in full, so 2023 becomes 23
            // and prints as 2023.
            if (year> 2000) year -= 2000;
            // Each indicator is read as an int and printed through %c as a character code.
            lat_ew = VideoUtils.readIntLE(data, pos); pos += 8;
            lat = VideoUtils.readDouble64LE(data, pos); pos += 8;
            lon_ns = VideoUtils.readIntLE(data, pos); pos += 8;
            lon = VideoUtils.readDouble64LE(data, pos); pos += 8;
            // The speed is written as stored, with no knot conversion.
            speed = VideoUtils.readDouble64LE(data, pos); pos += 8;
            angle = VideoUtils.readDouble64LE(data, pos); pos += 8;
            height = VideoUtils.readDouble64LE(data, pos); pos += 8;
            b = data[pos]; pos += 8;
            x = VideoUtils.readDouble64LE(data, pos); pos += 8;
            y = VideoUtils.readDouble64LE(data, pos); pos += 8;
            z = VideoUtils.readDouble64LE(data, pos); pos += 8;
            s = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f H:%.1f -",
                    year, month, day, hour, minute, second,
                    lat_ew, lat, lon_ns, lon, speed, x, y, z, angle, height);
            // A decoded record clears errCount, so only failures since the last success here count
            // toward the limit.
            errCount = 0;
            return s;
        }
        else
        {
            errCount ++;
            if (errCount > 5)
            {
                throw new IOException("the gps data error count > 5");
            }
        }

        return null;
    }


    /**
     * Every header field is a single signed byte, with one byte skipped before the date check and
     * another after it. Unlike the other decoders, the hour is not shifted and rollDay is not
     * applied.
     */
    private String handleMeixinXbData(byte[] data, int pos) throws IOException
    {
        int hour, minute, second, year, month, day, lat_ew, lon_ns, status, readerID,
                err_lat, err_lon;
        byte b;
        double lat, lon, angle, speed, pdop;
        b = data[pos++];
        year = data[pos++];
        month = data[pos++];
        day = data[pos++];
        hour = data[pos++];
        minute = data[pos++];
        second = data[pos++];
        pos++;

        if (GpsDataPhraseHandler.isLineDataValid(month, day))
        {
            pos++;
            lon_ns = data[pos++];
            lat_ew = data[pos++];
            status = data[pos++];
            // PDOP is stored in hundredths, so 150 becomes 1.50.
            pdop = VideoUtils.readShortLE(data, pos) / 100d; pos += 2;
            readerID = data[pos]; pos += 2;
            // Latitude and longitude are stored in ten-thousandths, so 225431 becomes 22.5431.
            lat = VideoUtils.readIntLE(data, pos) / 10000d; pos += 4;
            lon = VideoUtils.readIntLE(data, pos) / 10000d; pos += 4;
            angle = VideoUtils.readIntLE(data, pos); pos += 4;
            speed = VideoUtils.readIntLE(data, pos); pos += 4;
            // Two adjacent shorts are read without advancing pos; the first is multiplied by 100
            // and the second is used as is.
            err_lon = VideoUtils.readShortLE(data, pos) * 100;
            err_lat = VideoUtils.readShortLE(data, pos + 2);

            String s = null;
            // The byte in lon_ns is printed in front of lat and the byte in lat_ew in front of
            // lon, both cast to char.
            s = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %d %.2f %.1f - - - %.2f %d %d %d %d",
                    year, month, day, hour, minute, second,
                    (char)lon_ns, lat, (char)lat_ew, lon, status, speed, pdop, angle, b, readerID, err_lon, err_lat);

            // only 'N' / 'E' indicators are accepted
            if (lon_ns == 'N' && lat_ew == 'E')
            {
                return s;
            }
            else
            {
                // A record with other indicator bytes is logged and dropped, and it does not count
                // toward errCount.
                FileLogger.warn(TAG, "latDouble error");
            }
        }
        else
        {
            errCount ++;
            if (errCount > 5)
            {
                throw new IOException("the gps data error count > 5");
            }
        }

        return null;
    }

    /**
     * The header order matches handleJinGuangData: hour, minute, second, year, month, day as
     * little-endian ints. The 32-byte skip applies only when dataType is JINGUANG. From the
     * YUACHANG path it decodes directly at offset 7.
     */
    private String handleNvtData(byte[] b, int pos) throws IOException
    {
        float lat, lon, angle, height, speed;
        int hour, minute, second, year, month, day, lon_ns, lat_ew;
        byte flag;

        if (dataType == dataType_JINGUANG)
        {
            pos += 32;
        }

        // The same rule as in handleJinGuangData: at least 49 bytes must follow pos.
        if (pos >= b.length - 48)
            return null;

        hour   = VideoUtils.readIntLE(b, pos) + 8;           pos += 4;
        minute = VideoUtils.readIntLE(b, pos);               pos += 4;
        second = VideoUtils.readIntLE(b, pos);               pos += 4;
        year   = VideoUtils.readIntLE(b, pos);               pos += 4;
        month  = VideoUtils.readIntLE(b, pos);               pos += 4;
        day    = VideoUtils.readIntLE(b, pos);               pos += 4;

        if (GpsDataPhraseHandler.isLineDataValid(month, day))
        {
            int[] ymdh = GpsDataPhraseHandler.rollDay(year, month, day, hour);
            year = ymdh[0]; month = ymdh[1]; day = ymdh[2]; hour = ymdh[3];
            if (year > 2000) year -= 2000;
            String s = null;
            //Time: %02d/%02d/%02d %02d:%02d:%02d   Y M D h m s
            flag = b[pos++];
            lat_ew = b[pos++];
            // One byte after the indicators is skipped before the floats.
            lon_ns = b[pos++]; pos++;
            lat   = VideoUtils.readFloatLE(b, pos);  pos += 4;
            lon   = VideoUtils.readFloatLE(b, pos);  pos += 4;
            speed = VideoUtils.readFloatLE(b, pos) * 1.852f;    pos += 4;  //浮点数 节(海里每小时) to km/h
            angle   = VideoUtils.readFloatLE(b, pos); pos += 4;
            // Height is the fifth float, so the float block spans 20 bytes.
            height  = VideoUtils.readFloatLE(b, pos);
            if (GpsDataPhraseHandler.isHightInvalid(height))
            {
                height = 0;
            }

            s = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f H:%.1f -",
                    year, month, day,
                    hour, minute, second,
                    lat_ew, lat, lon_ns, lon,
                    speed, angle, height);
            return s;
        }
        else
        {
            errCount ++;
            // In AppMode.looking the limit is not enforced, and bad records only return null.
            if (errCount > 5 && DalterexSDK.appMode != AppMode.looking)
            {
                throw new IOException("the gps data error count > 5");
            }
            return null;
        }
    }
}
