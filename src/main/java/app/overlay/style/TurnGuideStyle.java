/*
 * Holds the turn-guide panel's style: an image and icon path for each maneuver, title and message
 * backgrounds, colors and sizes. The maneuvers are acc, dec, turn left/right, turn-around
 * left/right and line change left/right. Sizes come from two sources: JSON keys, which default to
 * -1, and fixed field defaults for the icon, panel and title offset, which JSON never sets.
 * applyScale recomputes every working size from its Base using screenScale.
 */
package app.overlay.style;

import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnGuideStyle extends WidgetStyle {
    public String accImg;
    public String accIcon;

    public String decImg;
    public String decIcon;

    public String turnLeftImg;
    public String turnLeftIcon;

    public String turnRightImg;
    public String turnRightIcon;

    public String turnAroundLeftImg;
    public String turnAroundLeftIcon;

    public String turnAroundRightImg;
    public String turnAroundRightIcon;

    public String lineChangeLeftImg;
    public String lineChangeLeftIcon;

    public String lineChangeRightImg;
    public String lineChangeRightIcon;

    public String titleBgImg;
    /**
     * This initial value lasts only until readFromJson, which overwrites it with whatever
     * ParseUtil.parseColor returns for the key, even when the key is absent.
     */
    public int color = 0xffffffff; // 默认白色

    public int titleColor = 0xffffffff;
    public String msgBgImg;

    public int titleWidthBase;
    public int titleWidth;
    public int titleHeightBase;
    public int titleHeight;

    public int msgIconWidthBase;
    public int msgIconWidth;
    public int msgIconHeightBase;
    public int msgIconHeight;

    public int msgWidthBase;
    public int msgWidth;
    public int msgHeightBase;
    public int msgHeight;
    public int msgTxtOffsetBase;
    public int msgTxtOffset;

    public int msgIconXOffsetBase;
    public int msgIconXOffset; // 消息图标的水平偏移

    // DEFAULT 尺寸常量基础值
    public int iconWidthBase = 53;
    public int iconWidth = iconWidthBase;
    public int iconHeightBase = 67;
    public int iconHeight = iconHeightBase;
    /**
     * Here the working field is declared first and the Base copies it, so both start at 273; this
     * works because initializers run top to bottom.
     */
    public int panelWidth = 273;
    public int panelWidthBase = panelWidth;
    public int panelHeight = 184;
    public int panelHeightBase = panelHeight;
    /**
     * titleOffsetBase repeats the literal 53 instead of copying titleOffset, so the two values
     * must be changed together.
     */
    public int titleOffset = 53;
    public int titleOffsetBase = 53;

    public TurnGuideStyle(DataStyleTpl tpl) {
        super(tpl);
    }

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);
        accImg = object.optString("acc_img");
        accIcon = object.optString("acc_icon");

        decImg = object.optString("dec_img");
        decIcon = object.optString("dec_icon");

        turnLeftImg = object.optString("turn_left_img");
        turnLeftIcon = object.optString("turn_left_icon");

        turnRightImg = object.optString("turn_right_img");
        turnRightIcon = object.optString("turn_right_icon");

        turnAroundLeftImg = object.optString("turn_around_left_img");
        turnAroundLeftIcon = object.optString("turn_around_left_icon");

        turnAroundRightImg = object.optString("turn_around_right_img");
        turnAroundRightIcon = object.optString("turn_around_right_icon");

        lineChangeLeftImg = object.optString("line_change_left_img");
        lineChangeLeftIcon = object.optString("line_change_left_icon");
        lineChangeRightImg = object.optString("line_change_right_img");
        lineChangeRightIcon = object.optString("line_change_right_icon");

        titleBgImg = object.optString("title_bg_img");
        msgBgImg = object.optString("msg_bg_img");

        this.color = ParseUtil.parseColor(object.optString("color"));
        this.titleColor = ParseUtil.parseColor(object.optString("title_color"));

        // Absent keys give -1, which applyScale keeps negative for s ≥ 1 or truncates to 0 for s <
        // 1.
        titleWidth = titleWidthBase = object.optInt("title_width", -1);
        titleHeight = titleHeightBase = object.optInt("title_height", -1);

        msgIconWidth = msgIconWidthBase = object.optInt("msg_icon_width", -1);
        msgIconHeight = msgIconHeightBase = object.optInt("msg_icon_height", -1);

        msgWidth = msgWidthBase = object.optInt("msg_width", -1);
        msgHeight = msgHeightBase = object.optInt("msg_height", -1);
        msgTxtOffset = msgTxtOffsetBase = object.optInt("msg_txt_offset", -1);

        msgIconXOffset = msgIconXOffsetBase = object.optInt("msg_icon_x_offset", -1);

    }

    @Override
    public void applyScale() {
        super.applyScale();
        // Every working size is rebuilt from its Base, so repeated calls do not compound.
        float s = layoutContext.screenScale;


        titleWidth = (int) (titleWidthBase * s);
        titleHeight = (int) (titleHeightBase * s);

        // For example, at s = 0.5 icon height 67 becomes 33, icon width 53 becomes 26 and panel
        // width 273 becomes 136.
        iconHeight = (int) (iconHeightBase * s);
        iconWidth = (int) (iconWidthBase * s);
        panelWidth = (int) (panelWidthBase * s);

        msgIconWidth = (int) (msgIconWidthBase * s);
        msgIconHeight = (int) (msgIconHeightBase * s);

        msgWidth = (int) (msgWidthBase * s);
        // At s = 0.5, panelHeight 184 becomes 92 and titleOffset 53 becomes 26.
        panelHeight = (int) (panelHeightBase * s);
        titleOffset = (int) (titleOffsetBase * s);

        msgHeight = (int) (msgHeightBase * s);
        msgTxtOffset = (int) (msgTxtOffsetBase * s);

        msgIconXOffset = (int) (msgIconXOffsetBase * s);
    }

}
