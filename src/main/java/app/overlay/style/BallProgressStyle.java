/*
 * Holds a ball-progress widget's style. readFromJson stores each size twice, as a Base from JSON
 * and a working copy. applyScale rewrites the working copies from the Bases using the template's
 * screenScale. Because scaling starts from the Base, calling applyScale again does not compound.
 * Colors are parsed once and never scaled.
 */
package app.overlay.style;

import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

public class BallProgressStyle extends WidgetStyle {

    public int colorBase;
    public int colorLine;

    public int lineWidth;
    public int lineWidthBase;

    public int lineRadius;  	// 线条半径
    public int lineRadiusBase;  // 线条半径
    public int ballRadius; 		// 标注小球的半径
    public int ballRadiusBase; 	// 标注小球的半径
    public int ballColor;      	// 标注小球的颜色
    public int valueRadius; 	// 数值气泡背景半径
    public int valueRadiusBase; // 数值气泡背景半径
    public int valueBgColor; 	// 数值气泡背景色
    public int valueColor;  	// 标注文字颜色
    public int fontSize;     	// 标注文字大小
    public int fontSizeBase;     	// 标注文字大小
    public int referenceWidth;        // 按缩放比例换算的 1920 宽度

    public BallProgressStyle(DataStyleTpl layoutContext) {
        super(layoutContext);
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);
        colorBase = ParseUtil.parseColor(object.optString("color_base"));
        colorLine = ParseUtil.parseColor(object.optString("color_line"));

        // Missing keys fall back to the defaults given here, for example width 2 and line radius
        // 12.
        lineWidth = lineWidthBase = object.optInt("width_line", 2);
        lineRadius = lineRadiusBase = object.optInt("radius_line", 12);
        ballRadius = ballRadiusBase = object.optInt("radius_ball", 10);
        ballColor = ParseUtil.parseColor(object.optString("color_ball"));
        valueRadius = valueRadiusBase = object.optInt("radius_value", 8);
        valueBgColor = ParseUtil.parseColor(object.optString("color_value_bg"));
        valueColor = ParseUtil.parseColor(object.optString("color_value"));
        fontSize = fontSizeBase = object.optInt("font_size", 12);
    }

    @Override
    public void applyScale() {
        super.applyScale();
        float s = layoutContext.screenScale;

        // The int cast truncates: with s = 1.5 a line radius of 12 becomes 18, and a width of 2 at
        // s = 0.75 becomes 1.
        lineWidth = (int) (s * lineWidthBase);
        lineRadius = (int) (s * lineRadiusBase);
        ballRadius = (int) (s * ballRadiusBase);
        valueRadius = (int) (s * valueRadiusBase);
        // For example, s = 0.5 gives 960.
        referenceWidth = (int) (1920 * s);
        fontSize = (int) (fontSizeBase * s);
    }

}
