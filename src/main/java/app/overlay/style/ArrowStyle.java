/*
 * Holds an arrow widget's style, which opts out of scaled layout and adds two color strings read
 * from JSON.
 */
package app.overlay.style;

import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

// 箭头样式的参数
public class ArrowStyle extends WidgetStyle {

    public String trapezoidColor;
    public String arrowColor;


    public ArrowStyle(DataStyleTpl tpl) {
        super(tpl);
    }

    @Override
    public boolean isScaledLayout() {
        return false;
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        // optString yields an empty string for a missing key; both colors are kept as unparsed
        // strings.
        this.arrowColor = object.optString("color_arrow");
        this.trapezoidColor = object.optString("color_trapezoid");
    }

}
