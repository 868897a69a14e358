package ar.oblenex;

import android.media.MediaCodecInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Codec facts as JSON for the analysis log.
 */
public class MediaJsonUtils {

    /** Name, encoder flag and, per supported type, its colour formats and profile/levels. */
    public static String toJson(MediaCodecInfo info) {
        JSONObject root = new JSONObject();
        try {
            root.put("name", info.getName());
            root.put("encoder", info.isEncoder());
            JSONArray types = new JSONArray();
            for (String type : info.getSupportedTypes()) {
                JSONObject t = new JSONObject();
                t.put("mime", type);
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                JSONArray colors = new JSONArray();
                for (int c : caps.colorFormats) {
                    colors.put(c);
                }
                t.put("colorFormats", colors);
                JSONArray levels = new JSONArray();
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                    levels.put(pl.profile + "/" + pl.level);
                }
                t.put("profileLevels", levels);
                types.put(t);
            }
            root.put("types", types);
        } catch (Exception e) {
            // the facts gathered so far are given
        }
        return root.toString();
    }
}
