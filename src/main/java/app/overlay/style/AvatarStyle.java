/*
 * Adds avatar, nickname and signature sizes and colors to the common widget style, keeping each
 * size as a raw template value and a working value that applyScale recomputes from it, so scaling
 * can be repeated without compounding.
 */
package app.overlay.style;

import app.style.DataStyleTpl;
import app.parse.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息(头像)
 */
public class AvatarStyle extends WidgetStyle {
    
    public int avatarSize;//头像大小
    public int rawAvatarSize;
    public int nicknameTextSize;//昵称文本大小
    public int rawNicknameTextSize;
    public int nicknameTextColor;//昵称文本颜色
    public int signTextSize;//签名文本大小
    public int rawSignTextSize;
    public int signTextColor;//签名文本颜色

    public AvatarStyle(DataStyleTpl layoutContext) {
        super(layoutContext);
    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        // Absent keys give an avatar size of 20 and text sizes of -1.
        avatarSize = rawAvatarSize = jsonObject.optInt("avatar_size", 20);
        nicknameTextSize = rawNicknameTextSize = jsonObject.optInt("nickname_text_size", -1);
        nicknameTextColor = ParseUtil.parseColor(jsonObject.optString("nickname_text_color"));
        signTextSize = rawSignTextSize = jsonObject.optInt("sign_text_size", -1);
        signTextColor = ParseUtil.parseColor(jsonObject.optString("sign_text_color"));
    }

    @Override
    public void applyScale() {
        // The frame width and height from the base call are replaced with per-axis factors, while
        // the sizes use screenScale; the int cast truncates, so 25 at 1.5 becomes 37.
        super.applyScale();
        frameW = (int) (rawFrameW * layoutContext.screenScaleX);
        frameH = (int) (rawFrameH * layoutContext.screenScaleY);
        avatarSize = (int) (rawAvatarSize * layoutContext.screenScale);
        nicknameTextSize = (int) (rawNicknameTextSize * layoutContext.screenScale);
        signTextSize = (int) (rawSignTextSize * layoutContext.screenScale);
    }
}
