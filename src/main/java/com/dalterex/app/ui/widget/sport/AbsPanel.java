/*
 * Base class for circular gauge views that are drawn by hand. It builds three shared paints at
 * construction and then lets each subclass load its own colours and sizes through initAttributes.
 * Each layout pass recomputes the centre and radius that subclasses read in onDraw. The ratio
 * field scales subclass drawing, and changing it through setRatio requests a redraw.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalterex.app.R;

/** 圆形仪表面板基类 */
public abstract class AbsPanel extends View {
    /**
     * Geometry in pixels, refreshed by every onLayout call; all are zero until the first layout.
     */
    public int centerX, centerY, radius, viewWidth, viewHeight;
    public Paint strokePaint, fillPaint;
    public TextPaint textPaint;
    /**
     * Scale factor that subclasses multiply into their sizes; 1 means resource sizes are used
     * unchanged.
     */
    public float ratio = 1;

    public AbsPanel(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * Runs from inside every constructor, after View's constructor but before any subclass field
     * initializers, so a subclass field given an initializer overwrites whatever initAttributes
     * stored in it.
     */
    public final void initPaints(Context context) {
        strokePaint = new Paint();
        fillPaint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(getColorRes(R.color.white_full)); // 文字颜色
        textPaint.setTextSize(getDimenPixels(R.dimen.sp_20));
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        // Called last so that subclasses may adjust paints that are already configured.
        initAttributes(context);
    }

    public abstract void initAttributes(Context context);

    public int getColorRes(int colorId) {
        return getResources().getColor(colorId);
    }

    public int getDimenPixels(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public String getStringRes(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // Integer halves are used, so a 301x200 view gives centre (150,100) and radius 100, and
        // the circle fits the shorter side.
        radius = Math.min(centerX, centerY); // 半径取宽高一半的较小值
    }

    public AbsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public AbsPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public void setRatio( float ratio){
        this.ratio = ratio;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }
}
