package app.util;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Version texts: comparing firmware versions and the cameras' list of part versions. */
public class VersionUtils {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /**
     * Compares two versions by their numbers in order ("F666_V1.00.18" reads 666, 1, 0, 18);
     * negative, 0 or positive as a is older, equal or newer. A missing number counts as 0, a
     * null version as the oldest.
     */
    public static int compare(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Matcher ma = NUMBER.matcher(a);
        Matcher mb = NUMBER.matcher(b);
        while (true) {
            boolean ha = ma.find();
            boolean hb = mb.find();
            if (!ha && !hb) return 0;
            long va = ha ? parse(ma.group()) : 0;
            long vb = hb ? parse(mb.group()) : 0;
            if (va != vb) return va < vb ? -1 : 1;
        }
    }

    private static long parse(String digits) {
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * The camera's list of part versions (each option's Index, Name, Model, Path, Version) as the
     * JSON list that Device.getMultipleVersionList reads back.
     */
    public static String parseMultipleVersion(List<Map<String, String>> options) {
        return JsonUtils.toJson(options);
    }
}
