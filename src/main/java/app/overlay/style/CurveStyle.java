/*
 * Holds a curve chart's style: a drawing frame, text, point and line sizes, colors and a value key
 * from JSON. Each size keeps a Base from JSON plus a working value that applyScale recomputes as
 * Base × screenScale, so repeated scaling does not compound.
 */
package app.overlay.style;

import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

public class CurveStyle extends WidgetStyle {

    public int pointColor;

    public int lineColor;
    public int lineWidth;
    public int lineWidthBase;

    public int[] shadeColors;

    public int curveLeft;
    public int curveLeftBase;
    public int curveTop;
    public int curveTopBase;
    public int curveRight;
    public int curveRightBase;
    public int curveBottom;
    public int curveBottomBase;

    public int textColor;
    public int textSize;
    public int textSizeBase;
    public int pointRadius;
    public int pointRadiusBase;
    public String valueKey;

    public CurveStyle(DataStyleTpl tpl) {
        super(tpl);
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        // curve_frame is required, because getString throws JSONException when it is absent. Its
        // four parsed numbers become left, top, right and bottom in that order.
        int[] frame = ParseUtil.parseFrame(object.getString("curve_frame"));
        this.curveLeftBase = curveLeft = frame[0];
        this.curveTopBase = curveTop = frame[1];
        this.curveRightBase = curveRight = frame[2];
        this.curveBottomBase = curveBottom = frame[3];
        valueKey = object.optString("value_key");
        // Sizes default to -1 when absent. After scaling, -1 stays negative for s ≥ 1 (s = 2 gives
        // -2) but truncates to 0 for s < 1 (s = 0.4 gives 0).
        textSize = textSizeBase = object.optInt("text_size", -1);
        textColor = ParseUtil.parseColor(object.optString("text_color"));

        pointRadius = pointRadiusBase = object.optInt("point_radius", -1);
        pointColor = ParseUtil.parseColor(object.optString("point_color"));

        lineWidth = lineWidthBase = object.optInt("width_line", -1);
        lineColor = ParseUtil.parseColor(object.optString("color_line"));

        // color_shade is parsed into an array of colors rather than a single one.
        shadeColors = ParseUtil.parseColors(object.optString("color_shade"));
    }

    @Override
    public void applyScale() {
        super.applyScale();

        // All four frame edges scale by the same uniform factor, not per axis.
        curveLeft = (int) (layoutContext.screenScale * curveLeftBase);
        curveTop = (int) (layoutContext.screenScale * curveTopBase);
        curveRight = (int) (layoutContext.screenScale * curveRightBase);
        curveBottom = (int) (layoutContext.screenScale * curveBottomBase);

        textSize = (int) (layoutContext.screenScale * textSizeBase);

        pointRadius = (int) (layoutContext.screenScale * pointRadiusBase);

        lineWidth = (int) (layoutContext.screenScale * lineWidthBase);

    }
}
