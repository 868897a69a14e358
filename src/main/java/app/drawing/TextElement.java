/*
 * Text element whose style and content are read from a JSON object, and whose font size scales by
 * the same factor as its size and padding.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.style.DataStyleTpl;
import app.parse.ParseUtil;

import org.json.JSONObject;

public class TextElement extends ScalableBounds {
    public String valueKey = "";
    public String text = "";
    public String originalText = "";
    public int textSize = -1;
    public int baseTextSize = -1;
    public int textColor = Color.WHITE;
    public Paint.Align textAlign = Paint.Align.LEFT;
    public int textStyle = Typeface.NORMAL;
    public int maxLength = 1;
    public DataStyleTpl fontProvider;
    public void parse(JSONObject item){
        textColor = ParseUtil.parseColor(item.optString("color"));
        // size defaults to -1 when absent; baseTextSize keeps the parsed value so repeated scaling
        // never compounds.
        textSize = baseTextSize = item.optInt("size",-1);
        // align must name a Paint.Align constant in any letter case; anything else makes valueOf
        // throw IllegalArgumentException.
        textAlign = Paint.Align.valueOf(item.optString("align","LEFT").toUpperCase());
        textStyle = ParseUtil.parseStyle(item.optString("style"));
        originalText = text = item.optString("text");
        valueKey = item.optString("value_key");
        maxLength = item.optInt("maxLength",2);
    }

    @Override
    public void scale(float scale, float xBase,float yBase) {
        super.scale(scale, xBase, yBase);
        // Example: baseTextSize 20 at scale 1.5 gives 30, while an absent size of -1 truncates
        // back to -1.
        textSize = (int)(baseTextSize*scale);

    }

    public TextElement(int[] bounds, DataStyleTpl fontProvider){
        super(bounds);
        this.fontProvider = fontProvider;
    }

}
