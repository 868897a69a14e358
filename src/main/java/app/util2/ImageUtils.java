package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.io.IoUtils;
import app.ui2.ImageLoader2;
import app.util.FileLogger;

/**
 * Bitmap helpers: sampled decoding, thumbnails, video frames, saving and compressing images, and
 * QR code images.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /** Width and height of the image file, without decoding its pixels. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    private static int sampleSize(int w, int h, int reqW, int reqH) {
        int sample = 1;
        if (reqW <= 0 || reqH <= 0) return 1;
        while (w / (sample * 2) >= reqW && h / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the file at a power-of-two sample that still covers reqW x reqH. */
    public static Bitmap decodeSampledBitmap(String path, int reqW, int reqH) {
        if (path == null || !new File(path).exists()) return null;
        int[] size = getImageSize(path);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize(size[0], size[1], reqW, reqH);
        return BitmapFactory.decodeFile(path, o);
    }

    /** Decodes for display at about reqW x reqH; exact also scales the result to fit that box. */
    public static Bitmap decodeThumbnail(String path, int reqW, int reqH, boolean exact) {
        Bitmap b = decodeSampledBitmap(path, reqW, reqH);
        if (b == null || !exact || reqW <= 0 || reqH <= 0) return b;
        float scale = Math.min((float) reqW / b.getWidth(), (float) reqH / b.getHeight());
        if (scale >= 1f) return b;
        Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * scale)),
                Math.max(1, (int) (b.getHeight() * scale)), true);
        if (scaled != b) b.recycle();
        return scaled;
    }

    /** A frame of the (local or http) video at the given second, null when none can be read. */
    public static Bitmap getVideoFrame(String url, int second) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                mmr.setDataSource(url, new HashMap<String, String>());
            } else {
                mmr.setDataSource(url);
            }
            return mmr.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return null;
        } finally {
            IoUtils.release(mmr);
        }
    }

    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        Bitmap frame = getVideoFrame(path, 0);
        if (frame == null) return null;
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) return false;
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** Saves as JPEG (quality 90). */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, 90);
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path, boolean recycle) {
        boolean ok = save(bitmap, path, Bitmap.CompressFormat.JPEG, 90);
        if (recycle && bitmap != null) bitmap.recycle();
        return ok;
    }

    /** A JPEG thumbnail of the image, scaled to the given width. */
    public static boolean scaleBitmapToFile(String src, String dst, int width) {
        int[] size = getImageSize(src);
        if (size[0] <= 0 || size[1] <= 0) return false;
        int height = Math.max(1, size[1] * width / size[0]);
        Bitmap b = decodeSampledBitmap(src, width, height);
        if (b == null) return false;
        Bitmap scaled = Bitmap.createScaledBitmap(b, width, height, true);
        if (scaled != b) b.recycle();
        boolean ok = saveBitmap(scaled, dst);
        scaled.recycle();
        return ok;
    }

    public static void writeBytesToPath(byte[] data, String path) {
        writeBytesToFile(path, data, true);
    }

    /** Writes the bytes to the file, replacing it when overwrite is set (else appending). */
    public static boolean writeBytesToFile(String path, byte[] data, boolean overwrite) {
        if (path == null || data == null) return false;
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f, !overwrite);
            out.write(data);
            return true;
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** Decodes the file and marks it as just used (its time is set to now); null when missing. */
    public static Bitmap loadBitmapAndTouch(String path) {
        if (path == null) return null;
        File f = new File(path);
        if (!f.exists()) return null;
        f.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(path);
    }

    public static void loadImage(Context context, String path, ImageView view) {
        ImageLoader2.loadImage(context, path, view);
    }

    /**
     * A JPEG copy no larger than maxSide pixels on its longer side and about maxBytes, in the
     * same folder with a "_compressed" name; null when the image can't be read.
     */
    public static String compressImageDefault(String path, int maxSide, long maxBytes) {
        int[] size = getImageSize(path);
        if (size[0] <= 0 || size[1] <= 0) return null;
        float scale = Math.min(1f, (float) maxSide / Math.max(size[0], size[1]));
        int w = Math.max(1, (int) (size[0] * scale));
        int h = Math.max(1, (int) (size[1] * scale));
        Bitmap b = decodeSampledBitmap(path, w, h);
        if (b == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(b, w, h, true);
        if (scaled != b) b.recycle();
        String out = path.replaceAll("\\.[^./]*$", "") + "_compressed.jpg";
        int quality = 90;
        boolean ok = save(scaled, out, Bitmap.CompressFormat.JPEG, quality);
        while (ok && new File(out).length() > maxBytes && quality > 10) {
            quality -= 10;
            ok = save(scaled, out, Bitmap.CompressFormat.JPEG, quality);
        }
        scaled.recycle();
        return ok ? out : null;
    }

    /**
     * A QR code image of the text. errorLevel is L/M/Q/H, margin the quiet zone in modules;
     * onColor and offColor are ARGB colours.
     */
    public static Bitmap createQrCode(String text, int width, int height, String charset,
                                      String errorLevel, String margin, int onColor, int offColor) {
        if (text == null || text.isEmpty()) return null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            if (charset != null) hints.put(EncodeHintType.CHARACTER_SET, charset);
            if (errorLevel != null) hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
            if (margin != null) hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? onColor : offColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return null;
        }
    }
}
