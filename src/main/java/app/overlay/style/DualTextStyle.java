/*
 * Holds a two-text widget's style: two text sizes and colors, a second text and a value key from
 * JSON. applyScale scales the sizes from their Bases.
 */
package app.overlay.style;

import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

public class DualTextStyle extends WidgetStyle {

    public int text1Color;
    public int text2Color;
    public String text2;
    public String text2Copy;

    public int text1SizeBase;
    public int text1Size;
    public int text2SizeBase;
    public int text2Size;


    public String valueKey;

    public DualTextStyle(DataStyleTpl tpl) {
        super(tpl);
         // These fields start non-null, so they hold an empty string even if readFromJson never
         // runs.
         text2 = "";
         text2Copy = "";
         valueKey = "";
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        text1Size = text1SizeBase = object.optInt("text_size_1", -1);
        text2Size = text2SizeBase = object.optInt("text_size_2", -1);
        text1Color = ParseUtil.parseColor(object.optString("text_size_1_color"));
        text2Color = ParseUtil.parseColor(object.optString("text_size_2_color"));
        valueKey = object.optString("value_key");
        // text2 and text2Copy start from the same string, so text2Copy keeps the parsed text if
        // text2 is reassigned.
        text2 = text2Copy = object.optString("text2");
    }

    @Override
    public void applyScale() {
        super.applyScale();
        // Sizes default to -1 when absent, which scaling keeps negative or truncates to 0.
        text1Size = (int) (text1SizeBase * layoutContext.screenScale);
        text2Size = (int) (text2SizeBase * layoutContext.screenScale);
    }

}
