/*
 * Text-layout helpers: a drawing point from an element's scaled position and font metrics, and a
 * summed glyph width.
 */
package app.widget;

import android.graphics.Paint;

import app.drawing.TextElement;

public class TextLayoutUtils {
	public static final boolean isDebug = false;
    
    public static int[] computeAlignedPosition(Paint.FontMetrics fm, TextElement ele) {
        int[] xy = new int[2];
        xy[0] = ele.scaledX;
        // Baseline offset that centres the glyph box on scaledY plus half the padding: with top
        // -40 and bottom 10 it adds 50/2 - 10 = 15.
        xy[1] = ele.scaledY + (int)((ele.scaledPadding / 2) + ((fm.bottom - fm.top) / 2.0f - fm.bottom));
        switch (ele.textAlign) {
            case LEFT:
                xy[0] = ele.scaledX;
                break;
            case
                RIGHT:
                xy[0] = ele.scaledX;
                break;
            default:
                break;
        }
        return xy;
    }

    public static int measureTextWidth(Paint p, String text) {
        int txtW = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            p.getTextWidths(text, widths);
            for (float w : widths) {
                // Widths are rounded up per glyph, so three glyphs of 4.2 give 15, not 13; null or
                // empty text gives 0.
                txtW += (int)Math.ceil(w);
            }
        }
        return txtW;
    }
}
