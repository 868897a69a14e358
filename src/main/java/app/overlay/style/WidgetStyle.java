/*
 * Base style for overlay widgets: readFromJson parses the frame rectangle and common metadata into
 * raw fields, and applyScale maps them into screen or video coordinates through the shared
 * layoutContext. Subclasses call the super methods before their own keys, and readFromJson has to
 * run first because applyScale reads only the raw fields.
 */
package app.overlay.style;

import app.style.DataStyleTpl;
import app.share.StringUtils;
import app.parse.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗样式类
 */
public abstract class WidgetStyle implements Cloneable {
    
    public static final int TPL_FULL_WIDTH = 1920;
    public static final int TPL_FULL_HEIGHT = 1080;
    /**
     * Runtime simple class name, so a subclass reports its own, such as AvatarStyle.
     */
    public final String typeName = getClass().getSimpleName();
    
    public boolean visible = true;// 可见
    
    public int frameX;
    public int rawFrameX;// 悬浮窗所在全屏的x坐标
    public int frameY;
    public int rawFrameY;// 悬浮窗所在全屏的y坐标
    public int frameW;
    public int rawFrameW;// 悬浮窗所在全屏的宽度
    public int frameH;
    public int rawFrameH;// 悬浮窗所在全屏的高度
    public int widgetType;//悬浮窗类型
    public String name;// 悬浮窗名称
    public String displayName;// 悬浮件显示名称
    public String bzType;// 悬浮窗业务标识
    public String iconUrl;// 悬浮窗列表中的图标
    public String showFlag;// 显示条件
    public String bgImage;// 背景图
    public String bgColor;// 背景颜色
    
    public DataStyleTpl layoutContext;// 持有引用，方便转换坐标
    
    public WidgetStyle(DataStyleTpl layoutContext) {
        this.layoutContext = layoutContext;
    }
    
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        // frame is required: getString throws JSONException when it is absent, and fewer than four
        // numbers fail on the indexing below.
        int[] frame = ParseUtil.parseIntArray(jsonObject.getString("frame"));
        frameX = rawFrameX = frame[0];
        frameY = rawFrameY = frame[1];
        frameW = rawFrameW = frame[2];
        frameH = rawFrameH = frame[3];
        widgetType = jsonObject.optInt("widget_type");
        bzType = jsonObject.optString("bz_type");
        iconUrl = withBasePath(jsonObject.optString("icon"));
        name = jsonObject.optString("name");
        displayName = name;
        // A blank name falls back to the business type.
        if (StringUtils.isBlank(name)) {
            displayName = bzType;
        }
        bgImage = jsonObject.optString("bg_img");
        bgColor = jsonObject.optString("bg_color");
        showFlag = jsonObject.optString("show_flag");
    }
    
    public void applyScale() {
        // Example: rawFrameX 960 with screenScaleX 0.5 gives 480; the screen branch uses per-axis
        // factors for position and screenScale for size, and the video branch also adds the video
        // origin.
        if (isScaledLayout()) {
            frameX = (int) (rawFrameX * layoutContext.screenScaleX);
            frameY = (int) (rawFrameY * layoutContext.screenScaleY);
            frameW = (int) (rawFrameW * layoutContext.screenScale);
            frameH = (int) (rawFrameH * layoutContext.screenScale);
        } else {
            frameX = (int) (rawFrameX * layoutContext.videoScaleX) + layoutContext.videoX;
            frameY = (int) (rawFrameY * layoutContext.videoScaleY) + layoutContext.videoY;
            frameW = (int) (rawFrameW * layoutContext.videoScaleX);
            frameH = (int) (rawFrameH * layoutContext.videoScaleY);
        }
    }
    
    public String withBasePath(String filename) {
        // Plain concatenation with no separator added.
        return layoutContext.getDirectory() + filename;
    }
    
    public boolean isFullSize() {
        // Compares the raw width and height against the template size.
        return rawFrameW == TPL_FULL_WIDTH && rawFrameH == TPL_FULL_HEIGHT;
    }
    
    @Override
    public Object clone() {
        try {
            // Shallow copy that shares layoutContext and the strings.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return this;
        }
    }
    
    /**
     * True here, so the base applyScale takes the screen branch unless a subclass overrides this.
     */
    public boolean isScaledLayout() {
        return true;
    }
}
