/*
 * A circular progress view with two modes chosen by the style attribute. STROKE draws a ring with
 * a clockwise arc from 12 o'clock and a centred percentage; FILL draws a pie wedge over the ring.
 * All look settings are read from XML attributes in the constructor. max and progress use
 * synchronized accessors, and setProgress requests a redraw through postInvalidate. The colour,
 * width and text size setters only store values, so they take effect at the next draw.
 */
package com.dalterex.base.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalterex.base.R;

public class RoundProgressBar extends View {
    public Paint paint = new Paint();

    public int circleColor;
    public int circleProgressColor;
    public int textColor;
    public float textSize;
    public float roundWidth;
    public int max;
    public int progress;
    public boolean textIsDisplayable;

    /**
     * Holds STROKE or FILL; any other value draws only the background ring, since the text also
     * requires STROKE.
     */
    public int style;

    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // 初始化属性值
        circleColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0x00000000);
        circleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF00FF00);
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_progressTextColor, 0xFF00FF00);
        // getDimension returns pixels, and the fallback 15 is already pixels, not sp; the same
        // holds for the fallback 5 used for roundWidth.
        textSize = typedArray.getDimension(R.styleable.RoundProgressBar_progressTextSize, 15);
        roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundProgressWidth, 5);
        max = typedArray.getInteger(R.styleable.RoundProgressBar_roundProgressMax, 100);
        textIsDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = typedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int mx = getWidth() / 2;
        int my = getWidth() / 2;
        // Both centre coordinates come from the width, and the radius is pulled in by half the
        // stroke so the ring fits: width 200 and roundWidth 10 give centre (100, 100) and radius
        // 95.
        int r = (int) (mx - roundWidth / 2);

        // 画最外层的大圆环
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(mx, my, r, paint);

        Log.e("log", mx + "");

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The cast truncates: progress 37 of 150 gives 24.67, shown as 24.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");         //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The label is skipped at 0% and in FILL mode.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            // Adding half the text size to the centre approximates vertical centring of the
            // baseline.
            canvas.drawText(percent + "%", mx - textWidth / 2, my + textSize / 2, paint); //画出进度百分比
        }
        //设置进度是实心还是空心
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        RectF oval = new RectF(mx - r, my - r, mx + r, my + r);  //用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer arithmetic: 360 * 37 / 150 gives 88 degrees; the max == 0 check avoids
                // dividing by zero.
                canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With useCenter true the arc becomes a pie wedge; at zero progress nothing is
                // drawn.
                if (progress != 0)
                    canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }
    }

    /**
     * The getters and setters for max and progress share the view's lock.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so progress 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();  //再刷新界面调用onDraw(Canvas canvas)方法
        }

    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
