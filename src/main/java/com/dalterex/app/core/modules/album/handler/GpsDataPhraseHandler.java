/*
 * Pulls GPS tracks out of dashcam video files, read from local disk or through HTTP range
 * requests, and writes them as one text line per fix into a GPS text file. phraseLocalVideoFile
 * runs a fixed chain of format parsers and stops at the first that succeeds. It then checks the
 * written file, keeping it and removing a placeholder file, or deleting the output.
 * phaserHttpVideoFile does the same over HTTP: an in-class keyword/"gps0" record scan for one
 * device type, then three parsers that share the file's last 8 bytes. Parser objects are created
 * on first use and kept in fields, so one handler instance reuses them across calls. The static
 * helpers decode big-endian integers and zero-terminated strings and range-check dates and
 * heights.
 */
package com.dalterex.app.core.modules.album.handler;

import app.camera.capability.OemUtils;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util2.TextUtils2;
import app.camera.device.SocUtils;
import app.camera.device.TrackUtils;
import app.download.HttpRangeDownloader;
import app.geo2.GnrmcRecord;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.VideoUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.handler.parser.BotaiSpGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.ICatchSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.LingDuSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.Mp4BoxGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.MstarSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.NvtSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.ParserUtils;
import com.dalterex.app.core.modules.album.handler.parser.TsFileGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.ViiSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.XbhtSocGpsParser;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

//解析GPS坐标类
public class GpsDataPhraseHandler
{
    /**
     * Minimum number of valid GPS lines a parse must write to count as a success; with 1, a single
     * valid line is enough.
     */
    public static final int VALID_GPS_COUNT = 1;

    private static String TAG = GpsDataPhraseHandler.class.getSimpleName();
    public static final String GPS_EDOG_PREFIX = "EDOG_";
    public static final String GPS_HOLD_SUFFIX = "_pd";
    private static final int TS_FLAG_COUNT = 3;
    private static final int BLOCK_SIZE = 188;
    private static final int BLOCK_BUFFER_SIZE = 128;
    private static final int TS_DATA_COUNT = 112;
    private byte[] size4ByteBuffer = new byte[4];
    private byte[] dataHeadBuffer = new byte[20];
    private byte[] dataBlockBuffer = new byte[BLOCK_BUFFER_SIZE];
    private byte[] tsFlagBuffer = new byte[TS_FLAG_COUNT];
    private byte[] tsDataBuffer = new byte[TS_DATA_COUNT];

    /**
     * Each parser field stays null until the first call that needs it, then the same instance is
     * reused by later calls on this handler.
     */
    private NvtSocGpsParser nvtSocGpsParser;
    private BotaiSpGpsParser botaiSpGpsParser;
    private ICatchSocGpsParser iCatchSocGpsParser;
    private MstarSocGpsParser mstarSocGpsParser;
    private TsFileGpsParser tsFileGpsParser;
    private Mp4BoxGpsParser mp4BoxGpsParser;
    private XbhtSocGpsParser xbhtSocGpsParser;
    private LingDuSocGpsParser lingduSocGpsParser;
    private ViiSocGpsParser viiSocGpsParser;

    public GpsDataPhraseHandler()
    {
    }

    /**
     * Returns the index of the first zero byte at or after offset, or data.length when there is
     * none, so callers can use it as an exclusive end. For example, bytes {0x41,0x42,0x00} with
     * offset 0 give 2; an offset at or past the end also gives data.length.
     */
    public static int findStringEndPos(byte[] data, int offset)
    {
        for (int i = offset; i < data.length; i++)
        {
            if (data[i] == 0x00)
            {
                return i;
            }
        }
        return data.length;
    }

    /**
     * Succeeds only when one read fills the whole buffer, then decodes its first four bytes
     * big-endian, so the buffer must hold at least four bytes; a short read returns -1.
     */
    public static long getInt(RandomAccessFile file, byte[] buffer) throws IOException
    {
        int readCount = file.read(buffer);
        if (readCount == buffer.length)
        {
            return byteArrayToInt(buffer, 0);
        }
        else
        {
            return -1;
        }
    }

    /**
     * Reads buffer.length bytes and returns the text before the first zero byte, decoded with the
     * platform default charset; a short read gives an empty string.
     */
    public static String getString(RandomAccessFile file, byte[] buffer) throws IOException
    {
        int readCount = file.read(buffer);
        if (readCount == buffer.length)
        {
            int end = findStringEndPos(buffer, 0);//查找字符第一个0x00字节的位置， 最后一个 0x00字节不算
            return new String(buffer, 0, end);

        }
        else
        {
            return "";
        }
    }

    /**
     * Returns true as soon as one non-blank line parses as a valid GnrmcRecord. It returns false
     * when the path is not a regular file, when no line is valid, or when reading throws; the
     * exception is printed, not rethrown, and the reader is closed in finally.
     */
    public static boolean isGpsTxtValid(String gpsPath)
    {
        File gpsFile = new File(gpsPath);
        InputStreamReader read = null;
        try
        {
            if (gpsFile.isFile() && gpsFile.exists())
            { //判断文件是否存在
                read = new InputStreamReader(
                        new FileInputStream(gpsFile));
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt;
                while ((lineTxt = bufferedReader.readLine()) != null)
                {
                    if (StringUtils.isBlank(lineTxt.trim()))
                    {
                        continue;
                    }

                    GnrmcRecord record = new GnrmcRecord(lineTxt);
                    if (record.valid)
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            IoUtils.closeQuietly(read);
        }
        return false;
    }

    /**
     * Builds the int most significant byte first: the byte at offset lands in the top 8 bits. For
     * example, {0x00,0x00,0x01,0x02} gives 258. Masking with 0xFF stops negative bytes from
     * sign-extending; offset+3 must be inside the array.
     */
    public static int byteArrayToInt(byte[] data, int offset)
    {
        int value = 0;
        // 由高位到低位
        for (int i = 0; i < 4; i++)
        {
            int shift = (4 - 1 - i) * 8;
            value += (data[i + offset] & 0xFF) << shift;// 往高位游
        }
        return value;
    }

    /**
     * Heights from 0 to 9999 inclusive pass; -1 or 10000 are reported as invalid.
     */
    public static boolean isHightInvalid(float hight)
    {
        if (hight > 9999 || hight < 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Only ranges are checked, not days per month, so month 2 with day 31 still passes.
     */
    public static boolean isLineDataValid(int month, int day)
    {
        if (day > 0 && day <= 31 && month > 0 && month <= 12)
        {
            return true;
        }
        return false;
    }

    /** Rolls the date forward when the shifted hour passes midnight; gives year, month, day, hour. */
    public static int[] rollDay(int year, int month, int day, int hour)
    {
        // Hours below 24 need no rollover and come back unchanged.
        if (hour < 24)
        {
            return new int[] {year, month, day, hour};
        }
        // The UTC calendar is cleared so no current time or daylight shift leaks in, and its
        // lenient set rolls overflowing days into later months. For example, month 12, day 31,
        // hour 25 becomes day 32, which rolls to month 1, day 1 of the next year, hour 1.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day + hour / 24);
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), hour % 24};
    }

    /**
     * Handles a layout whose last 8 bytes are the ASCII tag "&&&&" followed by a 32-bit length,
     * and whose final length bytes hold the GPS text block. Any tag, length or download mismatch
     * returns false without writing.
     */
    private boolean phaserFhHttpFile(HttpRangeDownloader downloader, byte[] tailBuffer, int fileLength, String videoUrl, String gpsPath)
    {

        // 最后 8 个字节 &&&&  + size
        //最后 size 个字节 是 GPS 数据
        if (tailBuffer != null && tailBuffer.length == 8)
        {
            String tagStart = new String(tailBuffer, 0, 4);
            if (tagStart.equalsIgnoreCase("&&&&"))
            {
                byte[] fhTextBuffer = null;

                int gpsTxtLen = (int) TextUtils2.readInt32(tailBuffer, 4);
                // Only lengths from 1 to just under 100 KB are downloaded; the non-short-circuit &
                // still evaluates to the same result here.
                if (gpsTxtLen > 0 & gpsTxtLen < 1024 * 100)
                {
                    // The range starts length bytes before the end, so the block includes the 8
                    // tail bytes; phraseBytesData stops 8 bytes short to leave them out.
                    fhTextBuffer = downloader.downloadRange(videoUrl, true, fileLength - gpsTxtLen, gpsTxtLen);
                    if (fhTextBuffer != null && fhTextBuffer.length == gpsTxtLen)
                    {//识别成功的数据
                        FileWriter fw = null;
                        boolean success;
                        try
                        {
                            fw = new FileWriter(gpsPath);
                            success = phraseBytesData(fhTextBuffer, fw, gpsTxtLen);
                        }
                        catch (IOException e)
                        {
                            FileLogger.errorException(TAG, e);
                            return false;
                        }
                        finally
                        {
                            // finally runs before the return, so an output file smaller than 100
                            // bytes is deleted whatever success holds.
                            IoUtils.closeQuietly(fw);
                            File outFile = new File(gpsPath);
                            if (outFile.exists() && outFile.length() < 100)
                            {
                                outFile.delete();
                            }
                        }
                        return success;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Decodes one record starting at offset: little-endian double latitude, double longitude,
     * 32-bit float altitude and 16-bit speed, then single bytes for year, month, day, hour,
     * minute, second, accuracy, a located flag and direction (31 bytes in all). Callers place
     * records 32 bytes apart. It returns null unless located is 1 and month/day are in range.
     */
    private String phaserMstarGpsLine(byte[] tmpBuf, int offset)
    {
        double lati = VideoUtils.readDouble64LE(tmpBuf, offset);
        offset += 8;
        // The hemisphere letter comes from the sign, but the printed number keeps its sign too, so
        // a southern latitude prints as S: followed by a negative value.
        char lati_r = lati < 0 ? 'S' : 'N';
        double longi = VideoUtils.readDouble64LE(tmpBuf, offset);
        offset += 8;
        char longi_r = longi < 0 ? 'W' : 'E';
        double high = VideoUtils.readDouble32LE(tmpBuf, offset);
        offset += 4;
        int speed = VideoUtils.readShortLE(tmpBuf, offset);
        offset += 2;
        int year = tmpBuf[offset];
        offset += 1;
        int month = tmpBuf[offset];
        offset += 1;
        int day = tmpBuf[offset];
        offset += 1;
        int hour = tmpBuf[offset];
        offset += 1;
        int minute = tmpBuf[offset];
        offset += 1;
        int second = tmpBuf[offset];
        offset += 1;

        int accuracy = tmpBuf[offset];
        offset += 1;
        int located = tmpBuf[offset];
        offset += 1;
        int direction = tmpBuf[offset];

        //located 是判断数据 是否有效的字段， 1 有效

        if (located != 1 || !isLineDataValid(month, day))
        {
            return null;
        }

        // The two-digit year byte is prefixed with "20". Coordinates use %f (six decimals),
        // altitude one decimal; dashes fill fields this record lacks.
        return (String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %d km/h - - - A:%d H:%.1f -", year, month, day, hour, minute, second, lati_r, lati, longi_r, longi, speed, accuracy, high));
    }

    /**
     * HTTP twin of phraseMstarFile. It gets the length, scans up to five 100 KB windows backward
     * from the end for the bytes "gsen" or "gsea", and steps back 32 bytes at a time probing 4
     * bytes for "gps0". It then downloads the run of 32-byte records between the tag and the
     * keyword and writes each valid decoded line.
     */
    private boolean phaserMstarHttpVideoFile(Device device, String videoUrl, String gpsPath)
    {
        long startTs = System.currentTimeMillis();
        HttpRangeDownloader downloader = new HttpRangeDownloader();
        downloader.setEndExclusive(SocUtils.isRangeEndExclusive(device));
        int fileLen = downloader.getContentLength(videoUrl);
        if (fileLen <= 0)
        {
            FileLogger.error(TAG, "can't get file length:" + videoUrl);
            return false;
        }

        final int fetchLen = 1024 * 100;
        String keyStartUp = "ngs";

        int matchedLines = 0;

        long keyStartPos = 0;//关键字开始的位置

        int count = 5;

        FileWriter fw = null;
        try
        {
            //从视频文件末尾开始，每次取 100KB 查找关键字

            for (int i = 1; i <= count; i++)
            {
                // Window i covers [fileLen - 100K*i, fileLen - 100K*(i-1)). A window that would
                // start at or before byte 0 is skipped, so files of 100 KB or less are never
                // scanned.
                int startPos = fileLen - fetchLen * i;
                if (startPos > 0)
                {
                    byte[] tmpBuf = downloader.downloadRange(videoUrl, true, startPos, fetchLen);
                    if (tmpBuf == null || tmpBuf.length != fetchLen)
                    {
                        continue;
                    }
                    //去找 关键字
                    int tmpEnd = tmpBuf.length - 1;
                    // Scanning from the buffer end, and windows from the file end, means the
                    // keyword nearest the end of the file wins.
                    for (int index = tmpEnd; index >= 3; index--)
                    {
                        if (tmpBuf[index] == 'n' && tmpBuf[index - 1] == 'e' && tmpBuf[index - 2] == 's' && tmpBuf[index - 3] == 'g')
                        {
                            // Turns the buffer index into an absolute file position of the
                            // keyword's first byte. For example, fileLen 1,000,000, i=1, index
                            // 50,003: 1,000,000 - (102,400 - 50,000) = 947,600, which is window
                            // start 897,600 plus 50,000.
                            keyStartPos = fileLen - (fetchLen * (i - 1) + (fetchLen - (index - 3)));
                            break;
                        }
                        if (tmpBuf[index] == 'a' && tmpBuf[index - 1] == 'e' && tmpBuf[index - 2] == 's' && tmpBuf[index - 3] == 'g')
                        {
                            // For the "gsea" variant the reference point is moved 29 bytes past
                            // the keyword start.
                            keyStartPos = fileLen - (fetchLen * (i - 1) + (fetchLen - (index - 3))) + 29;
                            break;
                        }
                    }

                    if (keyStartPos > 0)
                    {
                        break;
                    }
                }

            }


            if (keyStartPos > 0)
            {
                // Records are taken to end one 32-byte slot before the keyword reference point.
                keyStartPos -= 32;
                long startPos = 0;
                int times = 1;
                byte[] tmpBuf = null;
                while (times <= 3000)
                {
                    // Probes the 4 bytes just before a candidate run start (keyStartUp.length()+1
                    // is 4). For example, keyStartPos 10,000 and times 2 probe at 9,932, and a hit
                    // sets the run start to 9,936. Each probe is a separate HTTP request, up to
                    // 3000.
                    long flagPos = keyStartPos - (times * 32 + keyStartUp.length() + 1);
                    if (flagPos <= 0)
                    {
                        break;
                    }

                    tmpBuf = downloader.downloadRange(videoUrl, true, flagPos, 4);
                    if (tmpBuf != null && tmpBuf.length == 4
                            && tmpBuf[0] == 'g' && tmpBuf[1] == 'p' && tmpBuf[2] == 's' && tmpBuf[3] == 0x30)
                    {//gps0 标记
                        // On a hit, times equals the number of 32-byte record slots from the run
                        // start up to keyStartPos.
                        startPos = keyStartPos - times * 32;
                        break;
                    }
                    times += 1;
                }

                if (startPos > 0)
                {//这样获取第一行的数据
                    // The output file is only created once a "gps0" tag was found; otherwise
                    // nothing is written to gpsPath here.
                    fw = new FileWriter(gpsPath);
                    int fetchGpsLen = times * 32;

                    tmpBuf = downloader.downloadRange(videoUrl, true, startPos, fetchGpsLen);
                    if (tmpBuf != null && tmpBuf.length == fetchGpsLen)
                    {
                        int tmpBufOffset = 0;
                        // When bytes 2 and 3 are zero and byte 4 is not, a 4-byte prefix is
                        // skipped and all records are read from offset 4 in steps of 32.
                        if (tmpBuf[2] == 0x0 && tmpBuf[3] == 0x0 && tmpBuf[4] != 0)
                        {//第一个是 0x5 0x3 开头的
                            tmpBufOffset = 4;
                        }

                        for (int i = 0; i < times; i++)
                        {
                            String mstarGpsLine = phaserMstarGpsLine(tmpBuf, tmpBufOffset);
                            if (ParserUtils.isGpsLineValid(mstarGpsLine))
                            {
                                fw.write(mstarGpsLine);
                                fw.write("\n");
                                matchedLines += 1;
                            }
                            tmpBufOffset += 32;
                            //下一组数据超出缓冲区时停止
                            if (tmpBufOffset + 32 >= tmpBuf.length)
                            {
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                matchedLines = 0;
            }
        }
        catch (Exception e)
        {
            FileLogger.errorException(TAG, e);
        }
        finally
        {
            IoUtils.closeQuietly(fw);
        }
        FileLogger.verbose(TAG, "phrase http MstarFile cost:" + (System.currentTimeMillis() - startTs) + ",count:" + matchedLines);
        // Exceptions are logged, and whatever lines were written before them still count toward
        // the threshold.
        return matchedLines >= VALID_GPS_COUNT;
    }


    /**
     * The text starts at byte 92, and each entry takes a 128-byte slot holding a zero-terminated
     * line. For example, gpsTxtLen 500 reads slots at 92, 220, 348 and 476, then stops because 604
     * is not below 492. An entry without a terminator runs to the buffer end.
     */
    private boolean phraseBytesData(byte[] fhTextBuffer, FileWriter fw, int gpsTxtLen) throws IOException
    {
        int start = 92;// 文本数据的开始
        int gpsLineCount = 0;//有效数据的 行数
        while (start < gpsTxtLen - 8)
        {
            int end = findStringEndPos(fhTextBuffer, start);
            String some = new String(fhTextBuffer, start, end - start);
            if (ParserUtils.isGpsLineValid(some))
            {
                FileLogger.verbose(TAG, some);
                fw.write(some);
                fw.write("\n");
                gpsLineCount += 1;
            }
            // 所有的分段数据 都是 128 个字节
            start += 128;
        }
        return gpsLineCount >= VALID_GPS_COUNT;
    }

    /**
     * Local-file version of the keyword/"gps0" scan, using RandomAccessFile seeks instead of range
     * downloads.
     */
    private boolean phraseMstarFile(String videoFilePath, String gpsPath)
    {
        long startTs = System.currentTimeMillis();
        int matchedLines = 0;
        final int fetchLen = 1024 * 100;
        RandomAccessFile accessFile = null;
        long keyStartPos = 0;
        FileWriter fw = null;
        try
        {
            // The output file is opened before any check, so it exists even when the method
            // returns false; phraseLocalVideoFile deletes it on failure.
            fw = new FileWriter(gpsPath);
            accessFile = new RandomAccessFile(videoFilePath, "r");
            if (accessFile.length() <= 8)
            {
                return false;
            }
            //从视频文件末尾开始，每次取 100KB 查找关键字
            byte[] tmpBuf = new byte[fetchLen];
            int count = 5;
            for (int i = 1; i <= count; i++)
            {
                // A window is read only when its start lies strictly inside the file, so the 100
                // KB read has data to fill it; files up to 100 KB are not scanned.
                long startPos = fetchLen * i;

                if (startPos < accessFile.length())
                {
                    accessFile.seek(accessFile.length() - startPos);
                    accessFile.read(tmpBuf);

                    //去找 关键字
                    int tmpEnd = tmpBuf.length - 1;
                    for (int index = tmpEnd; index >= 3; index--)
                    {
                        if (tmpBuf[index] == 'n' && tmpBuf[index - 1] == 'e' && tmpBuf[index - 2] == 's' && tmpBuf[index - 3] == 'g')
                        {
                            keyStartPos = accessFile.length() - (fetchLen * (i - 1) + (fetchLen - (index - 3)));
                            break;
                        }
                        if (tmpBuf[index] == 'a' && tmpBuf[index - 1] == 'e' && tmpBuf[index - 2] == 's' && tmpBuf[index - 3] == 'g')
                        {
                            keyStartPos = accessFile.length() - (fetchLen * (i - 1) + (fetchLen - (index - 3)));
                            keyStartPos += 29;//关键字为 gsea 时偏移 29
                            break;
                        }
                    }
                    if (keyStartPos > 0)
                    {
                        break;
                    }
                }
            }
            if (keyStartPos > 0)
            {
                keyStartPos -= 32;
                long startPos = 0;
                int matchGpsCount = 1;
                byte[] flagBuf = new byte[4];
                while (matchGpsCount <= 10000)
                {
                    // Same probe arithmetic as the HTTP version, with up to 10000 local 4-byte
                    // reads.
                    long flagPos = keyStartPos - (matchGpsCount * 32 + 4);
                    if (flagPos <= 0)
                    {
                        break;
                    }
                    accessFile.seek(flagPos);
                    accessFile.read(flagBuf);
                    if (flagBuf[0] == 'g' && flagBuf[1] == 'p' && flagBuf[2] == 's' && flagBuf[3] == 0x30)
                    {//gps0 标记
                        startPos = keyStartPos - matchGpsCount * 32;
                        break;
                    }
                    matchGpsCount += 1;
                }

                if (startPos > 0)
                {//这样获取第一行的数据
                    int fetchGpsLen = matchGpsCount * 32;
                    tmpBuf = new byte[fetchGpsLen];
                    accessFile.seek(startPos);
                    accessFile.read(tmpBuf);

                    int tmpBufOffset = 0;
                    // Unlike the HTTP version, there is no 4-byte prefix check and every slot is
                    // decoded. The last slot at (n-1)*32 still fits, because a record reads only
                    // 31 bytes.
                    for (int i = 0; i < matchGpsCount; i++, tmpBufOffset += 32)
                    {
                        String mstarGpsLine = phaserMstarGpsLine(tmpBuf, tmpBufOffset);
                        if (ParserUtils.isGpsLineValid(mstarGpsLine))
                        {
                            fw.write(mstarGpsLine);
                            fw.write("\n");
                            matchedLines += 1;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            FileLogger.errorException(TAG, e);
        }
        finally
        {
            IoUtils.closeQuietly(accessFile);
            IoUtils.closeQuietly(fw);
        }
        FileLogger.verbose(TAG, "phraseMstarFile cost:" + (System.currentTimeMillis() - startTs) + ",count:" + matchedLines);

        return matchedLines >= VALID_GPS_COUNT;
    }

    /**
     * Returns false at once when the device has no GPS track support. Only devType 2 tries the
     * record scan, and only with capacity.gps of at least 2. Otherwise, or after that scan fails,
     * the last 8 bytes are fetched once and passed in turn to the Vii parser, the "&&&&" tail
     * layout and the Xbht parser, stopping at the first success. Any failure after these attempts
     * deletes gpsPath.
     */
    public boolean phaserHttpVideoFile(Device device, String videoUrl, String gpsPath)
    {
        FileLogger.verbose(TAG, " start phaserHttpVideoFile for:" + videoUrl);
        if (!TrackUtils.isGpsTrackSupported(device))
        {
            FileLogger.verbose(TAG, "end phaserHttpVideoFile for: unSupport video parse gps data.");
            return false;
        }
        boolean success = false;
        if (device.devType == 2)
        {
            if (device.capacity.gps >= 2)
            {
                success = phaserMstarHttpVideoFile(device, videoUrl, gpsPath);
            }
            else
            {
                // This early return bypasses the cleanup at the end, so an existing file at
                // gpsPath is left in place.
                return false;
            }
        }

        if (!success)
        {
            HttpRangeDownloader downloader = new HttpRangeDownloader();
            // Range-end exclusivity depends on the device, so the downloader must be configured
            // before any range request.
            downloader.setEndExclusive(SocUtils.isRangeEndExclusive(device));
            int fileLength = downloader.getContentLength(videoUrl);
            if (fileLength > 0)
            {

                byte[] tailBuffer = downloader.downloadRange(videoUrl, true, fileLength - 8, 8);

                if (tailBuffer != null && tailBuffer.length == 8)
                {
                    viiSocGpsParser = (viiSocGpsParser != null ? viiSocGpsParser : new ViiSocGpsParser());
                    success = viiSocGpsParser.phaserHttpFile(downloader, tailBuffer, fileLength, videoUrl, gpsPath);


                    if (!success)
                    {
                        success = phaserFhHttpFile(downloader, tailBuffer, fileLength, videoUrl, gpsPath);
                    }
                    if (!success)
                    {
                        xbhtSocGpsParser = (xbhtSocGpsParser != null ? xbhtSocGpsParser : new XbhtSocGpsParser());
                        success = xbhtSocGpsParser.phaserHttpFile(downloader, tailBuffer, fileLength, videoUrl, gpsPath);
                    }
                }
                else
                {
                    FileLogger.verbose(TAG, "tail 8 bytes fetch failed.");
                }
            }
            else
            {
                FileLogger.verbose(TAG, "fileLength = -1, http server is unSupport.");
            }
        }

        FileLogger.verbose(TAG, "end phaserHttpVideoFile for:" + videoUrl + ", gps path:" + gpsPath + ",ret;" + success);
        // Deleting on failure keeps partial output from earlier attempts out of gpsPath.
        if (!success)
        {
            File srcFile = new File(gpsPath);
            if (srcFile.exists())
            {
                srcFile.delete();
            }
        }
        return success;
    }


    //解析录像本地文件
    public boolean phraseLocalVideoFile(Device device, String videoFile, VTrack videoTrack, int cameraType)
    {
        boolean result = false;
        FileLogger.verbose(TAG, "start tp phrase gps info from :" + videoFile);
        if (FileUtils2.getFileName(videoFile).toLowerCase().startsWith("video_"))
        {
            FileLogger.verbose(TAG, "end tp phrase gps info from :" + videoFile + ", rst: unsupport.");
            return true;
        }

        File holderFile = new File(videoTrack.localHolderUrl);
        if (holderFile.exists())
        {
            FileLogger.verbose(TAG, "end tp phrase gps info from :" + videoFile + ", rst: placeHold exist.");
            return true;
        }
        try
        {
            holderFile.createNewFile();
            FileLogger.verbose(TAG, "tp phrase gps info from :" + videoFile + ", create hold place." + videoTrack.localUrl);
        }
        catch (IOException e)
        {
            // A failure to create the placeholder is only logged; parsing still goes ahead.
            FileLogger.errorException(TAG, e);
        }

        if (viiSocGpsParser == null)
        {
            viiSocGpsParser = new ViiSocGpsParser();
        }
        result = viiSocGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);

        if ((!result) && (videoFile.toLowerCase().endsWith("mp4")))
        {
            if (mp4BoxGpsParser == null)
            {
                mp4BoxGpsParser = new Mp4BoxGpsParser();
            }
            result = mp4BoxGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);
        }

        // The iCatch parser runs for one named supplier, compared ignoring case, or when the app
        // runs in one of the listed modes.
        if ((!result) && ((device != null && "GKUVISION".equalsIgnoreCase(device.sp))
                || OemUtils.isAppMode(AppMode.onreal, AppMode.gaadicam, AppMode.wolfbox, AppMode.redtiger, AppMode.Viidure, AppMode.onreal2, AppMode.avylet, AppMode.airide)))
        {
            if (iCatchSocGpsParser == null)
            {
                iCatchSocGpsParser = new ICatchSocGpsParser();
            }
            result = iCatchSocGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);

        }

        // The suffix test matches any name ending in "ts", not only a ".ts" extension.
        if ((!result) && (videoFile.toLowerCase().endsWith("ts")))
        {//processing .ts file
            if (tsFileGpsParser == null)
            {
                tsFileGpsParser = new TsFileGpsParser();
            }
            try
            {
                result = tsFileGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);
            }
            catch (Exception e)
            {
            }
        }
        if (!result)
        {
            if (nvtSocGpsParser == null)
            {
                nvtSocGpsParser = new NvtSocGpsParser();
            }
            result = nvtSocGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);
        }
        if (!result)
        {
            if (botaiSpGpsParser == null)
            {
                botaiSpGpsParser = new BotaiSpGpsParser();
            }
            result = botaiSpGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);
        }
        if (!result)
        {//MStar SOC 的 GPS 坐标 解析  不需要考虑 前后摄像头
            result = phraseMstarFile(videoFile, videoTrack.localUrl);
        }
        if (!result)
        {
            xbhtSocGpsParser = (xbhtSocGpsParser != null ? xbhtSocGpsParser : new XbhtSocGpsParser());
            result = xbhtSocGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);
        }
        // The last two parsers run only for devices whose supplier is in their list; a null device
        // is passed to OemUtils.isSpIn as is.
        if (!result && OemUtils.isSpIn(device, "YF", "RISUN", "XJY", "GKUVISION"))
        {
            if (mstarSocGpsParser == null)
            {
                mstarSocGpsParser = new MstarSocGpsParser();
            }
            result = mstarSocGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);
        }

        if (!result && OemUtils.isSpIn(device, "LING_DU"))
        {
            if (lingduSocGpsParser == null)
            {
                lingduSocGpsParser = new LingDuSocGpsParser();
            }
            result = lingduSocGpsParser.phaserLocalFile(videoFile, videoTrack.localUrl, cameraType);
        }

        // Success needs both a parser result and at least one valid line in the output. Otherwise
        // the output is deleted and the placeholder is kept.
        if (result && isGpsTxtValid(videoTrack.localUrl))
        {
            holderFile.delete();
        }
        else
        {
            FileUtils2.deleteFile(videoTrack.localUrl);
        }
        FileLogger.verbose(TAG, "end tp phrase gps info from :" + videoFile + ", rst:" + result);
        return result;
    }

}
