/*
 * Holds the style of a speed dashboard widget whose sub_type decides which JSON keys are read. The
 * cycle type takes base and line colors, line width, padding and two text styles, while the two
 * pointer types take a pointer image and two or three text styles, the second of them adding
 * text2. Progress colors and width are read for every sub type, and applyScale rescales all raw
 * sizes from the template with screenScale.
 */
package app.overlay.style;

import app.style.DataStyleTpl;
import app.parse.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车速仪表盘
 */
public class SpeedDashboardStyle extends WidgetStyle {

    /* ↓ 车速仪表盘类型 ↓ */
    public static final int SPEED_PAN_CYCLE = 0;
    /**
     * Known sub_type values; SPEED_PAN_CYCLE is also the default when the key is absent.
     */
    public static final int SPEED_DASHBOARD_1 = 1;
    public static final int SPEED_DASHBOARD_2 = 2;
    /* ↑ 车速仪表盘类型 ↑ */

    public String pointerImage;//指针图片
    public int textASize;//A文本大小
    public int rawTextASize;
    public int textAColor;//A文本颜色
    public int textBSize;//B文本大小
    public int rawTextBSize;
    public int textBColor;//B文本颜色
    public int textCSize;//C文本大小
    public int rawTextCSize;
    public int textCColor;//C文本颜色
    /**
     * Starts as an empty string, so it is non-null for sub types that never read text2.
     */
    public String text2 = "";//text2 文本
    public String rawText2 = "";

    public int baseColor;
    public int lineColor;
    public int lineWidth;
    public int rawLineWidth;
    public int progressColor;
    public int progressColor2;
    public String progressColorStr;
    public int progressWidth;
    public int rawProgressWidth;
    public int subType = SPEED_PAN_CYCLE;
    public int padding;
    public int rawPadding;

    public SpeedDashboardStyle(DataStyleTpl layoutContext) {
        super(layoutContext);
    }

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        super.readFromJson(obj);
        subType = obj.optInt("sub_type", SPEED_PAN_CYCLE);
        // Fields not named in the chosen branch keep their current values, and an unrecognized
        // sub_type reads none of the branch keys; sizes that are read default to -1 when absent.
        if (subType == SPEED_PAN_CYCLE) {
            baseColor = ParseUtil.parseColor(obj.optString("color_base"));
            lineColor = ParseUtil.parseColor(obj.optString("color_line"));
            lineWidth = rawLineWidth = obj.optInt("width_line", -1);
            progressWidth = rawProgressWidth = obj.optInt("width_progress", -1);
            padding = rawPadding = obj.optInt("sizePadding", -1);
            textASize = rawTextASize = obj.optInt("text_a_size", -1);
            textBSize = rawTextBSize = obj.optInt("text_b_size", -1);
            textAColor = ParseUtil.parseColor(obj.optString("text_a_size_color"));
            textBColor = ParseUtil.parseColor(obj.optString("text_b_size_color"));
        } else if (subType == SPEED_DASHBOARD_1) {
            pointerImage = obj.optString("pointer_img");
            textASize = rawTextASize = obj.optInt("text_a_size", -1);
            textBSize = rawTextBSize = obj.optInt("text_b_size", -1);
            textAColor = ParseUtil.parseColor(obj.optString("text_a_size_color"));
            textBColor = ParseUtil.parseColor(obj.optString("text_b_size_color"));
        } else if (subType == SPEED_DASHBOARD_2) {
            pointerImage = obj.optString("pointer_img");
            textASize = rawTextASize = obj.optInt("text_a_size", -1);
            textBSize = rawTextBSize = obj.optInt("text_b_size", -1);
            textCSize = rawTextCSize = obj.optInt("text_c_size", -1);
            textAColor = ParseUtil.parseColor(obj.optString("text_a_size_color"));
            textBColor = ParseUtil.parseColor(obj.optString("text_b_size_color"));
            textCColor = ParseUtil.parseColor(obj.optString("text_c_size_color"));
            text2 = rawText2 = obj.optString("text2");
        }
        progressColor = ParseUtil.parseColor(obj.optString("color_progress"));
        progressColor2 = ParseUtil.parseColor(obj.optString("color_progress2"));
        progressColorStr = obj.optString("color_progress_str");
        // Read after the branch for every sub type; in the cycle branch this repeats the same
        // width_progress read and gives the same value.
        progressWidth = rawProgressWidth = obj.optInt("width_progress", -1);
    }

    @Override
    public void applyScale() {
        // Every raw size is scaled whatever the sub type, so sizes never read stay 0 and a -1
        // default is scaled by truncation (-1 times 2 gives -2); text2 is not touched.
        super.applyScale();
        lineWidth = (int) (rawLineWidth * layoutContext.screenScale);
        progressWidth = (int) (rawProgressWidth * layoutContext.screenScale);
        padding = (int) (rawPadding * layoutContext.screenScale);
        textASize = (int) (rawTextASize * layoutContext.screenScale);
        textBSize = (int) (rawTextBSize * layoutContext.screenScale);
        textCSize = (int) (rawTextCSize * layoutContext.screenScale);
    }
}
