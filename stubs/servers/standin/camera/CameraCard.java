/*
 * Stand-in for a dash camera's memory card (part of the stand-in camera, StandInCamera): the files
 * it holds, each a small well-formed file made when it is recorded or captured (an MP4 with one
 * video track, a JPEG photo), with a JPEG thumbnail; it lists, reads, deletes and formats.
 */
package standin.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** The card of the stand-in camera: folders of files under one root ("/SD" or "/Novatek"). */
public final class CameraCard {
    /** A card of 32 GB, as the camera reports it. */
    public static final long CAPACITY = 32L * 1024 * 1024 * 1024;

    /** One file on the card. */
    public static final class CardFile {
        public final String folder;
        public final String path;
        public final String name;
        public final long time;
        public final int seconds;
        public final byte[] data;

        CardFile(String folder, String path, long time, int seconds, byte[] data) {
            this.folder = folder;
            this.path = path;
            this.name = path.substring(path.lastIndexOf('/') + 1);
            this.time = time;
            this.seconds = seconds;
            this.data = data;
        }

        public boolean isVideo() {
            return name.toUpperCase(Locale.ROOT).endsWith(".MP4");
        }
    }

    private final String root;
    private final List<CardFile> files = new ArrayList<>();
    private long clock;
    private int counter;

    public CameraCard(String root, long startTime) {
        this.root = root;
        this.clock = startTime;
    }

    /** Records a clip of the given length into folder (e.g. "Normal", "Movie"). */
    public synchronized CardFile record(String folder, int seconds) {
        clock += seconds * 1000L;
        counter++;
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(new Date(clock));
        String path = root + "/" + folder + "/F/FILE" + stamp + "-" + counter + "F.MP4";
        CardFile f = new CardFile(folder, path, clock, seconds, mp4(seconds, counter));
        files.add(f);
        return f;
    }

    /** Takes a photo into folder (e.g. "Photo"). */
    public synchronized CardFile capture(String folder) {
        clock += 1000L;
        counter++;
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(new Date(clock));
        String path = root + "/" + folder + "/F/IMG" + stamp + "-" + counter + "F.JPG";
        CardFile f = new CardFile(folder, path, clock, 0, jpeg(640, 360, counter));
        files.add(f);
        return f;
    }

    /** The files of one folder, newest first. */
    public synchronized List<CardFile> list(String folder) {
        List<CardFile> out = new ArrayList<>();
        for (CardFile f : files) {
            if (folder == null || f.folder.equalsIgnoreCase(folder)) {
                out.add(f);
            }
        }
        out.sort(Comparator.comparingLong((CardFile f) -> f.time).reversed());
        return out;
    }

    /** The file at path (case as listed), or null. */
    public synchronized CardFile find(String path) {
        for (CardFile f : files) {
            if (f.path.equalsIgnoreCase(path)) {
                return f;
            }
        }
        return null;
    }

    public synchronized boolean delete(String path) {
        CardFile f = find(path);
        return f != null && files.remove(f);
    }

    public synchronized void format() {
        files.clear();
    }

    public synchronized int count() {
        return files.size();
    }

    public synchronized long used() {
        long used = 0;
        for (CardFile f : files) {
            used += f.data.length;
        }
        return used;
    }

    public long free() {
        return CAPACITY - used();
    }

    /**
     * The thumbnail of a file: a JPEG in the file's own colour, 320x180 as a camera makes it (the
     * app takes a thumbnail of 1000 bytes or less for a failed one).
     */
    public static byte[] thumbnail(CardFile f) {
        return jpeg(320, 180, f.path.hashCode());
    }

    /** A plain JPEG of one colour picked by seed. */
    static byte[] jpeg(int width, int height, int seed) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * A small well-formed MP4: ftyp, a moov with mvhd and one video track (tkhd, mdia with mdhd,
     * hdlr and an empty sample table) giving the clip's length, then an mdat of filler.
     */
    static byte[] mp4(int seconds, int seed) {
        int timescale = 1000;
        int duration = seconds * timescale;
        byte[] ftyp = box("ftyp", ascii("isom"), u32(512), ascii("isomiso2avc1mp41"));
        byte[] mvhd = fullBox("mvhd", 0, u32(0), u32(0), u32(timescale), u32(duration), u32(0x00010000),
                u16(0x0100), new byte[10], matrix(), new byte[24], u32(2));
        byte[] tkhd = fullBox("tkhd", 3, u32(0), u32(0), u32(1), u32(0), u32(duration), new byte[8],
                u16(0), u16(0), u16(0), u16(0), matrix(), u32(1280 << 16), u32(720 << 16));
        byte[] mdhd = fullBox("mdhd", 0, u32(0), u32(0), u32(timescale), u32(duration), u16(0x55c4), u16(0));
        byte[] hdlr = fullBox("hdlr", 0, u32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] vmhd = fullBox("vmhd", 1, new byte[8]);
        byte[] dref = fullBox("dref", 0, u32(1), fullBox("url ", 1));
        byte[] stbl = box("stbl", fullBox("stsd", 0, u32(0)), fullBox("stts", 0, u32(0)),
                fullBox("stsc", 0, u32(0)), fullBox("stsz", 0, u32(0), u32(0)), fullBox("stco", 0, u32(0)));
        byte[] minf = box("minf", vmhd, box("dinf", dref), stbl);
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, minf));
        byte[] moov = box("moov", mvhd, trak);
        byte[] filler = new byte[2048 + (seed & 0xff)];
        for (int i = 0; i < filler.length; i++) {
            filler[i] = (byte) (i * 31 + seed);
        }
        return concat(ftyp, moov, box("mdat", filler));
    }

    private static byte[] matrix() {
        return concat(u32(0x00010000), u32(0), u32(0), u32(0), u32(0x00010000), u32(0), u32(0), u32(0),
                u32(0x40000000));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(u32(body.length + 8), ascii(type), body);
    }

    private static byte[] fullBox(String type, int flags, byte[]... parts) {
        return box(type, concat(u32(flags & 0xffffff)), concat(parts));
    }

    private static byte[] u32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] u16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
