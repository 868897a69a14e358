package app.parse;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the values of the data-overlay style templates (colours, frames, text styles) and sizes
 * overlay text to its box.
 */
public class ParseUtil {
    private static final Pattern INT = Pattern.compile("-?\\d+");

    /**
     * A colour written as #RRGGBB / #AARRGGBB, 0xAARRGGBB or a decimal int; 0 (transparent) when
     * empty or unreadable.
     */
    public static int parseColor(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        String v = value.trim();
        try {
            if (v.startsWith("#")) return Color.parseColor(v);
            if (v.startsWith("0x") || v.startsWith("0X")) return (int) Long.parseLong(v.substring(2), 16);
            return (int) Long.parseLong(v);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Colours separated by commas, semicolons or spaces. */
    public static int[] parseColors(String value) {
        if (TextUtils.isEmpty(value)) return new int[0];
        List<Integer> list = new ArrayList<>();
        for (String part : value.split("[,;\\s]+")) {
            if (!part.isEmpty()) list.add(parseColor(part));
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }

    /** All the integers in the text, in order ("{0, 10, 200, 40}" gives 0, 10, 200, 40). */
    public static int[] parseIntArray(String value) {
        if (value == null) return new int[0];
        List<Integer> list = new ArrayList<>();
        Matcher m = INT.matcher(value);
        while (m.find()) list.add(Integer.parseInt(m.group()));
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }

    /** A frame x, y, w, h. */
    public static int[] parseFrame(String value) {
        return parseIntArray(value);
    }

    /** "bold", "italic" or "bold_italic" (any case), else normal, as a Typeface style. */
    public static int parseStyle(String value) {
        if (value == null) return Typeface.NORMAL;
        String v = value.trim().toLowerCase(Locale.ENGLISH);
        boolean bold = v.contains("bold");
        boolean italic = v.contains("italic");
        if (bold && italic) return Typeface.BOLD_ITALIC;
        if (bold) return Typeface.BOLD;
        if (italic) return Typeface.ITALIC;
        return Typeface.NORMAL;
    }

    /** Sets the largest whole text size at which the text fits maxWidth x maxHeight. */
    public static void fitTextSize(Paint paint, int maxWidth, int maxHeight, String text) {
        if (paint == null || text == null || maxWidth <= 0 || maxHeight <= 0) return;
        float size = maxHeight;
        paint.setTextSize(size);
        while (size > 1) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            if (paint.measureText(text) <= maxWidth && fm.descent - fm.ascent <= maxHeight) break;
            size -= 1;
            paint.setTextSize(size);
        }
    }

    public static void adjustTextSize(Paint paint, int maxWidth, int maxHeight, String sample) {
        fitTextSize(paint, maxWidth, maxHeight, sample);
    }

    /** Sizes the text for a centred label in a width x height box. */
    public static void drawCenteredText(Paint paint, int width, int height, String text) {
        fitTextSize(paint, width, height, text);
    }
}
