/*
 * Describes a route line widget: colors for driven and undriven segments, line width, label color
 * and size, and a direction icon name, read from JSON on top of the base frame fields.
 */
package app.overlay.style;

import app.style.DataStyleTpl;
import app.parse.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线
 */
public class LineStyle extends WidgetStyle {
    
    public int drivedColor;//已行驶线段颜色
    public int undrivedColor;//未行驶线段颜色
    public int lineWidth;
    public int rawLineWidth;
    public int textColor;
    public int fontSize;
    public int rawFontSize;
    public String directImage;//路线方向指示图标

    public LineStyle(DataStyleTpl layoutContext) {
        super(layoutContext);
    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        drivedColor = ParseUtil.parseColor(jsonObject.optString("color_line_drived"));
        undrivedColor = ParseUtil.parseColor(jsonObject.optString("color_line_undrived"));
        // The width defaults to 2 and the font size to 12 when absent; the raw copies let
        // applyScale rescale from template values each time.
        lineWidth = rawLineWidth = jsonObject.optInt("width_line", 2);
        textColor = ParseUtil.parseColor(jsonObject.optString("color_text"));
        fontSize = rawFontSize = jsonObject.optInt("font_size", 12);
        directImage = jsonObject.optString("direct_img");
    }

    @Override
    public void applyScale() {
        super.applyScale();
        lineWidth = (int) (rawLineWidth * layoutContext.screenScale);
        fontSize = (int) (rawFontSize * layoutContext.screenScale);
    }
}
