/*
 * Holds the driving-parameter widget's style: speed, shadow and background colors, line colors,
 * distance and plate background images, distance unit strings and a rotation flag. It opts out of
 * scaled layout and has no applyScale override.
 */
package app.overlay.style;

import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

// 行车参数布局
public class SpeedDistanceStyle extends WidgetStyle {

    public int speedColor;
    public int speedShadowColor;

    public int bgColor;

    public int lineColorBase;
    public int lineBgColor;

    public int lineColorHigh;
    public int lineColorWarning;
    public int lineColorError;

    public boolean centerRotate; // 中心能否旋转


    public String distDgDashboardNor;   // 车距背景，正常
    public String distDgDashboardWarning;  // 车距背景，警告
    public String distDgDashboardError;    // 车距背景，错误
    public String distUnitFt;            // 车距单位-ft
    public String distUnitM;             // 车距单位-m

    public String PlateBackNor;             // 车牌-背景图片
    public String PlateBackWarning;
    public String PlateBackError;

    public SpeedDistanceStyle(DataStyleTpl tpl) {
        super(tpl);
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        speedColor = ParseUtil.parseColor(object.optString("speed_color"));
        speedShadowColor = ParseUtil.parseColor(object.optString("shadow_color"));

        bgColor = ParseUtil.parseColor(object.optString("bg_color"));

        // Only the high line color comes from JSON; the warning, error and base line colors are
        // fixed literals whatever the JSON contains.
        lineColorHigh = ParseUtil.parseColor(object.optString("line_color"));
        lineColorWarning = ParseUtil.parseColor("#ff0000");
        lineColorError = ParseUtil.parseColor("#ff9600");
        lineColorBase = ParseUtil.parseColor("#ffffff");

        lineBgColor = ParseUtil.parseColor(object.optString("line_bg_color"));

        // optString yields an empty string for absent keys, so unset image names are empty, not
        // null.
        distDgDashboardNor = object.optString("distance_bg_nor");
        distDgDashboardWarning = object.optString("distance_bg_warn");
        distDgDashboardError = object.optString("distance_bg_err");
        distUnitFt = object.optString("distance_unit_ft");
        distUnitM = object.optString("distance_unit_m");

        PlateBackNor = object.optString("plate_bg_nor");
        PlateBackWarning = object.optString("plate_bg_warn");
        PlateBackError = object.optString("plate_bg_err");

        // centerRotate is false when the key is absent.
        centerRotate = object.optBoolean("center_rotate");
    }

    @Override
    public boolean isScaledLayout() {
        return false;
    }
}
