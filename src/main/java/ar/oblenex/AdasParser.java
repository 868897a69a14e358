package ar.oblenex;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import org.json.JSONArray;
import org.json.JSONObject;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.util.FileLogger;
import app.util.FileUtils2;

/**
 * ADAS (lane and car detection) data: the live records a camera sends, and the AR track files that
 * the video analysis (CarDetVideoParser) writes next to a video and the data overlays read back.
 * An AR track file is JSON: {"fps": n, "lanes": [lane...], "cars": [[car...] per frame]}, in the
 * objects' own toJson form.
 */
public class AdasParser {
    private static final String TAG = "AdasParser";
    public static final String AR_FILE_PRE = "ar_";
    public static final String AR_FILE_SUFFIX = ".json";
    public static final String AR_TEMP_SUFFIX = ".tmp";

    /** The app reads plates as well as cars (set from the app mode). */
    public static boolean isSupportPlateDet;
    /** Only the plates are drawn; lanes and other car details are hidden. */
    public static boolean isOnlySupportShowCarPlate;
    /** Detection debugging (frame dumps) in the detector. */
    public static boolean isDebugArDet;
    /** The video analysis dumps a few decoded frames (raw and JPEG) into its log folder. */
    public static boolean isDebugArImg;

    private static final Set<String> loadedTracks = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> loadingTracks = Collections.synchronizedSet(new HashSet<>());

    /** A mainland plate: a province character, a letter, then five or six letters or digits. */
    private static final Pattern PLATE = Pattern.compile("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$");

    /** [AR track file, its working file while the analysis runs] for a video in resPath. */
    public static String[] getArInfoPaths(String resPath, String srcVideoPath) {
        String base = FileUtils2.getBaseName(srcVideoPath.replace("\\", "/"));
        String path = resPath + AR_FILE_PRE + base + AR_FILE_SUFFIX;
        return new String[]{path, path + AR_TEMP_SUFFIX};
    }

    /** Writes the analysis result as an AR track file; false when it can't be written. */
    public static boolean saveArInfo(String outputPath, int fps, Map<Integer, LaneLineData> lanes,
                                     Map<Integer, List<CarInfoData>> cars) {
        try {
            JSONObject root = new JSONObject();
            root.put("fps", fps);
            JSONArray laneArr = new JSONArray();
            for (LaneLineData lane : lanes.values()) {
                laneArr.put(lane.toJson());
            }
            root.put("lanes", laneArr);
            JSONArray carArr = new JSONArray();
            for (List<CarInfoData> frame : cars.values()) {
                carArr.put(CarInfoData.toCarJsonArray(frame));
            }
            root.put("cars", carArr);
            FileUtils2.writeStringToFile(root.toString(), outputPath);
            return new File(outputPath).exists();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return false;
        }
    }

    /**
     * Reads the AR track of a video into the maps (frame index to lane, frame index to cars) and
     * gives the number of lane records; 0 when there is no readable track.
     */
    public static int loadArTrack(String arDir, String videoPath, Map<Integer, LaneLineData> lanes,
                                  Map<Integer, List<CarInfoData>> cars) {
        if (videoPath == null) return 0;
        loadingTracks.add(videoPath);
        try {
            String path = getArInfoPaths(arDir, videoPath)[0];
            if (!new File(path).exists()) return 0;
            JSONObject root = new JSONObject(FileUtils2.readTextFile(path));
            lanes.clear();
            cars.clear();
            JSONArray laneArr = root.optJSONArray("lanes");
            for (int i = 0; laneArr != null && i < laneArr.length(); i++) {
                LaneLineData lane = LaneLineData.fromJson(laneArr.optJSONObject(i));
                lanes.put(i, lane);
            }
            JSONArray carArr = root.optJSONArray("cars");
            for (int i = 0; carArr != null && i < carArr.length(); i++) {
                JSONArray frame = carArr.optJSONArray(i);
                cars.put(i, frame == null ? new ArrayList<>() : CarInfoData.fromJson(frame));
            }
            if (!lanes.isEmpty() || !cars.isEmpty()) {
                loadedTracks.add(videoPath);
            }
            return lanes.size();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return 0;
        } finally {
            loadingTracks.remove(videoPath);
        }
    }

    public static boolean isArTrackLoaded(String videoPath) {
        return videoPath != null && loadedTracks.contains(videoPath);
    }

    public static boolean isArTrackLoading(String videoPath) {
        return videoPath != null && loadingTracks.contains(videoPath);
    }

    /** The video is being analysed or waits for analysis. */
    public static boolean isAnalyzing(String videoPath) {
        if (videoPath == null) return false;
        return videoPath.equals(CarDetVideoParser.curAnalyzingVideoPath)
                || CarDetVideoParser.queueAnalyzingPath.contains(videoPath);
    }

    public static boolean isValidPlate(String plate) {
        return plate != null && PLATE.matcher(plate.trim()).matches();
    }

    /**
     * Fills the reused records from a camera's live ADAS array: the object with lane points goes
     * into laneLine, the detected cars into the car slots in order (extra cars are dropped).
     */
    public static void parseAdasData(List<CarInfoData> carInfoList, LaneLineData laneLine, JSONArray jsonArr) {
        if (jsonArr == null) return;
        int slot = 0;
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject o = jsonArr.optJSONObject(i);
            if (o == null) continue;
            if (o.has("LTX")) {
                if (laneLine != null) laneLine.cloneFrom(LaneLineData.fromJson(o));
            } else if (carInfoList != null && slot < carInfoList.size()) {
                CarInfoData car = CarInfoData.fromJson(o);
                if (car != null) {
                    carInfoList.get(slot++).cloneFrom(car);
                }
            }
        }
    }

    /** Keeps only the valid cars of each analysed frame (the detector fills fixed slots). */
    public static void filterCarData(Map<Integer, List<CarInfoData>> cars) {
        for (List<CarInfoData> frame : cars.values()) {
            Iterator<CarInfoData> it = frame.iterator();
            while (it.hasNext()) {
                CarInfoData car = it.next();
                if (car == null || !car.isValid()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Unpacks the detector's model (a tar.gz bundled as srcFilePath) into outputDir; true when the
     * network and weight files are there afterwards (and the plate ones, when plates are read).
     */
    public static boolean extractModelFiles(String srcFilePath, String outputDir, String netName,
                                            String weightName, String plateNetName, String plateWeightName) {
        FileUtils2.createDirectory(outputDir);
        FileUtils2.extractTarGz(srcFilePath, outputDir);
        boolean ok = new File(outputDir, netName).exists() && new File(outputDir, weightName).exists();
        if (ok && isSupportPlateDet) {
            ok = new File(outputDir, plateNetName).exists() && new File(outputDir, plateWeightName).exists();
        }
        return ok;
    }

    /** Writes a decoded YUV_420_888 frame as a JPEG; false when there is no image or it can't be written. */
    public static boolean saveImage(String path, Image image) {
        if (image == null || image.getFormat() != ImageFormat.YUV_420_888) {
            return false;
        }
        int w = image.getWidth(), h = image.getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], w, h, nv21, 0, 1);
        // NV21: after the luma, interleaved V then U at half resolution.
        copyPlane(planes[2], w / 2, h / 2, nv21, w * h, 2);
        copyPlane(planes[1], w / 2, h / 2, nv21, w * h + 1, 2);
        try (OutputStream out = new FileOutputStream(path)) {
            return new YuvImage(nv21, ImageFormat.NV21, w, h, null)
                    .compressToJpeg(new Rect(0, 0, w, h), 90, out);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return false;
        }
    }

    private static void copyPlane(Image.Plane plane, int w, int h, byte[] dst, int offset, int step) {
        ByteBuffer buf = plane.getBuffer();
        int rowStride = plane.getRowStride(), pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                dst[pos] = buf.get(row * rowStride + col * pixelStride);
                pos += step;
            }
        }
    }
}
