/*
 * Holds a dial's style: a pointer image, radius, two text sizes and their colors from JSON, and a
 * pointer size taken only from field defaults. applyScale turns each Base into its working size
 * using screenScale.
 */
package app.overlay.style;

import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

public class DialStyle extends WidgetStyle {

    public String pointerImg;
    public int radiusBase;  // 表盘的半径
    public int radius;
    /**
     * Field initializers run in order, so pointerWidth starts at 40 and pointerHeight at 25 before
     * any scaling.
     */
    public int pointerWidthBase = 40;
    public int pointerWidth = pointerWidthBase;
    public int pointerHeightBase = 25;
    public int pointerHeight = pointerHeightBase;

    public int textASizeBase;
    public int textASize;
    public int textAColor;
    public int textBSizeBase;
    public int textBSize;
    public int textBColor;

    public DialStyle(DataStyleTpl tpl) {
        super(tpl);
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        pointerImg = object.optString("pointer_img");

        radiusBase = radius = object.optInt("radius", -1);
        textASizeBase = textASize = object.optInt("text_a_size", -1);
        textASizeBase = textASize = object.optInt("text_a_size", -1);
        textBSizeBase = textBSize = object.optInt("text_b_size", -1);
        textAColor = ParseUtil.parseColor(object.optString("text_a_size_color"));
        textBColor = ParseUtil.parseColor(object.optString("text_b_size_color"));
    }

    @Override
    public void applyScale() {
        super.applyScale();

        float s = layoutContext.screenScale;
        radius = (int) (radiusBase * s);

        // The pointer size is never read from JSON; with s = 1.5 it becomes 60 × 37.
        pointerWidth = (int) (pointerWidthBase * s);
        pointerHeight = (int) (pointerHeightBase * s);

        textASize = (int) (textASizeBase * s);
        textBSize = (int) (textBSizeBase * s);

    }
}
