// Stand-in for the camera SDK's DataTypeUtil (vendor SDK, not served): turns the text that the
// native bridge answers into the SDK's value types and back. Single values are JSON, as the types
// in the tree write themselves (ICatchVideoFormat.toString); list items are separated by ','
// (numbers, names, "WxH" image sizes) or "##" (video formats, as JStreamProvider splits them).
// Null or empty text gives an empty list or null.
package com.evsalor.pancam.core.jni.extractor;

import com.evsalor.pancam.customer.type.ICatchGLStablizationInfo;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchImageSize;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DataTypeUtil {

    private static String[] items(String s, String separator) {
        if (s == null || s.trim().isEmpty()) {
            return new String[0];
        }
        return s.trim().split(separator);
    }

    public static List<Integer> splitStringToIntList(String s) {
        List<Integer> list = new ArrayList<>();
        for (String item : items(s, ",")) {
            list.add(Integer.parseInt(item.trim()));
        }
        return list;
    }

    public static List<String> splitStringToStringList(String s) {
        List<String> list = new ArrayList<>();
        for (String item : items(s, ",")) {
            list.add(item.trim());
        }
        return list;
    }

    public static List<ICatchVideoFormat> splitStringToVideoFormatList(String s) {
        List<ICatchVideoFormat> list = new ArrayList<>();
        for (String item : items(s, "##")) {
            ICatchVideoFormat format = toVideoFormat(item);
            if (format != null) {
                list.add(format);
            }
        }
        return list;
    }

    public static ICatchVideoFormat toVideoFormat(String s) {
        return s == null ? null : ICatchVideoFormat.fromString(s);
    }

    public static String toVideoFormat(ICatchVideoFormat format) {
        return format.toString();
    }

    public static ICatchVideoFormat toPartialVideoFormat(String s) {
        return toVideoFormat(s);
    }

    public static ICatchAudioFormat toPartialAudioFormat(String s) {
        return s == null ? null : ICatchAudioFormat.fromString(s);
    }

    public static List<ICatchImageSize> toImageSizes(String s) {
        List<ICatchImageSize> list = new ArrayList<>();
        for (String item : items(s, ",")) {
            String[] wh = item.trim().split("x");
            list.add(new ICatchImageSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
        }
        return list;
    }

    public static PartialFrameInfo toPartialFrameInfo(String s) {
        if (s == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(s);
            PartialFrameInfo info = new PartialFrameInfo();
            info.setCodec(object.getInt("codec"));
            info.setFrameSize(object.getInt("frameSize"));
            info.setPresentationTime(object.getDouble("presentationTime"));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public static ICatchGLStablizationInfo toStablizationInfo(String s) {
        if (s == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(s);
            ICatchGLStablizationInfo info = new ICatchGLStablizationInfo();
            info.setTime((float) object.getDouble("time"));
            info.setRaw((float) object.getDouble("raw"));
            info.setRoll((float) object.getDouble("roll"));
            info.setPitch((float) object.getDouble("pitch"));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
