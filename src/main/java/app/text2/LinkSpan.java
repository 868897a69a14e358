package app.text2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {

    /**
     * -1 means use paint.linkColor. As ARGB, -1 is opaque white, so white also falls back.
     */
    public int color = -1;

    public boolean underline = false;
    public int extra = 0;

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so the color and underline set here override its values.
        super.updateDrawState(ds);
        // 设置颜色
        ds.setColor(resolveColor(ds));
        // 设置下划线
        ds.setUnderlineText(underline);
    }

    public int resolveColor(TextPaint paint) {
        return this.color == -1 ? paint.linkColor : this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
