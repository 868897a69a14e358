/*
 * Holds a direction line's style: line colors, a point color, a direction color and image, and a
 * line width that applyScale scales.
 */
package app.overlay.style;

import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionLineStyle extends WidgetStyle {

    public int drivedColor;
    public int undrivedColor;

    public int directColor;

    public int pointColor;

    public String directImg;
    public int lineWidth;
    public int lineWidthBase;

    public DirectionLineStyle(DataStyleTpl tpl) {
        super(tpl);
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        this.drivedColor = ParseUtil.parseColor(object.optString("color_line_drived"));
        this.undrivedColor = ParseUtil.parseColor(object.optString("color_line_undrived"));
        this.pointColor = ParseUtil.parseColor(object.optString("color_point"));
        this.directColor = ParseUtil.parseColor(object.optString("color_direct"));
        // The width defaults to 2; both the working and Base fields start from the JSON value.
        this.lineWidth = this.lineWidthBase = object.optInt("width_line", 2);
        this.directImg = object.optString("direct_img");
    }


    @Override
    public void applyScale() {
        super.applyScale();
        // The width is recomputed from the Base (2 × 1.5 = 3), so repeated calls do not compound.
        lineWidth = (int) (lineWidthBase * layoutContext.screenScale);
    }

}
