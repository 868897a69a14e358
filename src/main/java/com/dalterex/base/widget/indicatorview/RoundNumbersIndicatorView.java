/*
 * A page indicator that draws "current/total" centred on a rounded rectangle, using the paging
 * state kept by BaseIndicatorView. onMeasure sizes the view for the widest possible label and
 * stores that size in rectF. onDraw fills rectF with the background and centres the label in it,
 * so drawing relies on a prior measure pass. The style setters only store values and request
 * neither a redraw nor a re-measure.
 */
package com.dalterex.base.widget.indicatorview;

import app.share.DensityUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;


import com.dalterex.base.R;
import com.zhpan.indicator.base.BaseIndicatorView;

import com.zhpan.indicator.option.IndicatorOptions;

/**
 * 圆角背景数字指示器
 */

public class RoundNumbersIndicatorView extends BaseIndicatorView {
    public int bgColor;
    public int textColor;
    public int textSize;
    public int radius;
    /**
     * One Paint serves both background and text; onDraw switches its colour before each use.
     */
    public final Paint paint;
    public final RectF rectF;

    public RoundNumbersIndicatorView(Context context) {
        this(context, null);
    }

    public RoundNumbersIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundNumbersIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundNumbersIndicatorView);
        // Transparent by default, so only the label shows unless riBgColor or setBackgroundColor
        // supplies a colour.
        bgColor = typedArray.getColor(R.styleable.RoundNumbersIndicatorView_riBgColor, 0x00000000);
        textColor = typedArray.getColor(R.styleable.RoundNumbersIndicatorView_riTextColor, 0xFF000000);
        textSize = typedArray.getDimensionPixelSize(R.styleable.RoundNumbersIndicatorView_riTextSize, DensityUtil.dpToPx(context, 13.0F));
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundNumbersIndicatorView_riRadius, DensityUtil.dpToPx(context, 20.0F));
        typedArray.recycle();
        paint = new Paint();
        rectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        IndicatorOptions options = getMIndicatorOptions();
        // The position is zero-based, so the third of five pages reads "3/5".
        String text = options.getCurrentPosition() + 1 + "/" + options.getPageSize();
        final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically; top is negative and bottom positive, so height 60, top -14
        // and bottom 4 give (60 - 4 - 14) / 2 + 14 = 35.
        int baseLine = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        int measureText = (int) paint.measureText(text);
        canvas.drawText(text, (rectF.width() - measureText) / 2, baseLine, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        IndicatorOptions options = getMIndicatorOptions();
        paint.setTextSize(textSize);
        // Measuring "total/total" reserves room for the longest label, so the width stays fixed as
        // pages change; 12 pages measures "12/12".
        int textWidth = (int) paint.measureText(options.getPageSize() + "/" + options.getPageSize());
        int indicatorWidth = textWidth + getPaddingLeft() + getPaddingRight();
        // Padding is added on top of the height the base class measured.
        int indicatorHeight = getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(indicatorWidth, indicatorHeight);
        rectF.set(0, 0, indicatorWidth, indicatorHeight);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Overrides View's method without calling it, so the colour reaches only the rounded
        // rectangle drawn in onDraw, not the view background.
        bgColor = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
