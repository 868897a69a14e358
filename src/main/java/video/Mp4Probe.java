/*
 * Scans an MP4 stream box by box, reading each 8-byte header as a 32-bit size followed by a
 * 4-character type. Unknown boxes are skipped, and container boxes are read in place by recursing
 * on the same stream, because their children follow the header directly. readDuration takes the
 * movie length from the mvhd box. readHandlerTypes collects every hdlr handler type. The
 * path-based methods open the file, run one scan, close it quietly, and turn failures into 0 or
 * null.
 */
package video;

import app.bytes.ByteUtils;
import app.io.IoUtils;

import com.coremedia.iso.IsoTypeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析MP4格式文件
 */
public class Mp4Probe {
    public final String tag = "VideoLib4Java";

    /**
     * 读取mp4文件的播放时长
     * @param inputStream 源文件流
     * @return 播放时长（秒）
     * @throws IOException
     */
    public final long readDuration(InputStream inputStream) throws IOException {
        // The scan ends when available() reports no more bytes, and nested calls consume the same
        // stream position.
        while (inputStream.available() > 0) {
            byte[] sizeBuffer = new byte[8];
            inputStream.read(sizeBuffer);

            long atomSize = ByteUtils.readUint32(sizeBuffer, 0);

            // Sizes below 8 end the scan with 0, including the ISO format's markers 0 (box runs to
            // end) and 1 (64-bit size follows).
            if (atomSize < 8) {
                return 0;
            }

            String type = new String(sizeBuffer, 4, 4, "utf-8");
            if (type.equals("moov")) {
                // Atom的内容是Atom时, 递归解析
                return readDuration(inputStream);
            } else if (type.equals("mvhd")) {
                byte[] mvhdBytes = new byte[payloadSize(atomSize, inputStream)];
                inputStream.read(mvhdBytes);

                ByteBuffer bb = ByteBuffer.wrap(mvhdBytes);
                long timescale;
                long duration;

                // The first payload byte is the version. Version 1 stores 64-bit creation and
                // modification times, so timescale sits at offset 20 (4 version/flag bytes + 8 +
                // 8) and duration is 64-bit. Version 0 uses 32-bit times, giving offset 12 and a
                // 32-bit duration.
                if(IsoTypeReader.readUInt8(bb)==1){
                    ((Buffer) bb).position(20);
                    timescale = IsoTypeReader.readUInt32(bb);
                    duration = bb.getLong();
                }else{
                    ((Buffer) bb).position(12);
                    timescale = IsoTypeReader.readUInt32(bb);
                    duration = bb.getInt();
                }

                // Integer division gives whole seconds, e.g. duration 125500 at timescale 1000
                // gives 125. A zero timescale throws ArithmeticException, which getDuration turns
                // into 0.
                return duration / timescale;
            } else {
                inputStream.skip(atomSize - 8);
            }
        }

        return 0;
    }

    /**
     * Unlike readDuration, this keeps scanning after returning from a container, so the handler
     * types of every trak under moov/trak/mdia are appended in file order. A bad size throws
     * instead of returning.
     */
    public final void readHandlerTypes(InputStream inputStream, List<String> types) throws IOException {
        while (inputStream.available() > 0) {
            byte[] sizeBuffer = new byte[8];
            inputStream.read(sizeBuffer);

            long atomSize = ByteUtils.readUint32(sizeBuffer, 0);
            if (atomSize < 8) {
                throw new IOException("Invalid atom size: " + atomSize);
            }
            String type = new String(sizeBuffer, 4, 4, "utf-8");
            if (type.equals("moov") || type.equals("mdia") || type.equals("trak")) {
                // Atom的内容是Atom时, 递归解析
                readHandlerTypes(inputStream, types);
            } else if (type.equals("hdlr")) {
                int payload = payloadSize(atomSize, inputStream);
                // The handler type lies at payload bytes 8 to 11, after version/flags and a
                // pre_defined field, so fewer than 12 bytes cannot hold it.
                if (payload < 12) {
                    throw new IOException("Invalid hdlr atom size: " + atomSize);
                }
                byte[] typeBytes = new byte[payload];
                inputStream.read(typeBytes);

                // No charset is given here, so the four bytes are decoded with the platform
                // default.
                types.add(new String(typeBytes, 8, 4));
            } else {
                inputStream.skip(atomSize - 8);
            }
        }
    }

    /**
     * Returns the box's byte count after its 8-byte header. Values are rejected when negative or
     * larger than what the stream reports available, which bounds the array allocation and keeps
     * the value within int range for the cast.
     */
    private static int payloadSize(long atomSize, InputStream inputStream) throws IOException {
        long payload = atomSize - 8;
        if (payload < 0 || payload > inputStream.available()) {
            throw new IOException("Invalid atom size: " + atomSize);
        }
        return (int) payload;
    }

    /**
     * 获取MP4播放时长
     * @param path 文件路径
     * @return 时长（毫秒）
     */
    public long getDuration(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            long duration = readDuration(fis);

            // Converts seconds to milliseconds, so the result is always a multiple of 1000, and 0
            // on any exception.
            return duration * 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            IoUtils.closeQuietly(fis);
        }

    }

    public String[] getHandlerTypes(String path) {
        List<String> types = new ArrayList<String>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            readHandlerTypes(fis, types);
        } catch (IOException e) {
            // Any IOException discards the types found so far and yields null, which hasAudioTrack
            // treats as no audio.
            return null;
        } finally {
            IoUtils.closeQuietly(fis);
        }


        return types.toArray(new String[types.size()]);
    }

    /**
     * 判断MP4文件是否包含音轨
     * @param path 文件路径
     * @return 包含音轨，返回true，否则返回false
     */
    public boolean hasAudioTrack(String path) {
        String[] types = getHandlerTypes(path);

        if (types != null && types.length > 0) {
            for (String type : types) {
                // "soun" is the ISO handler type for sound tracks.
                if (type.equals("soun")) {
                    return true;
                }
            }
        }

        return false;
    }
}
