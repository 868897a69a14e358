/*
 * A ring progress view. It draws a full track arc in one colour, then either the completed or the
 * remaining share of it in a second colour. The ring may have a gap: setProgressCircle turns
 * colour resources and a dp stroke width into values, then fixes the start and sweep angles that
 * onDraw uses. The progress setters store the value and request a redraw; setProgressCircle and
 * setMaxProgress do not.
 */
package com.dalterex.base.widget.progress;

import app.share.DensityUtil;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;


import com.dalterex.base.R;

public class CircleProgressView extends View {
    public final Context context;
    public Paint paint;
    public int maxProgress = 100;
    public int progress = 75;
    public int circleColor;
    public int progressColor;
    public boolean useProgressSweep;
    public int strokeWidth = 4;
    public int gapAngle;
    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 starts the ring at 12 o'clock.
     */
    public int startAngle = -90;
    /**
     * gapAngle is still 0 when this runs, so the default sweep is a full 360.
     */
    public int sweepAngle = 360 - gapAngle;
    public final RectF arcRect;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcRect = new RectF();
        initPaint();
    }

    public final void initPaint() {
        circleColor = ContextCompat.getColor(context, R.color.white_alpha0);
        progressColor = ContextCompat.getColor(context, R.color.comm_text_color_gray);
        // Replaces the default 4 with 2dp in pixels, which both the paint and the arc inset use.
        strokeWidth = DensityUtil.dpToPx(context, 2.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width != height) {
            // Keeps the ring circular by using the shorter side; the ring stays anchored at the
            // top-left corner.
            width = Math.min(width, height);
            height = width;
        }
        // Insetting by half the stroke keeps the stroke inside the view: a stroke of 4 on a 100
        // square gives bounds 2 to 98.
        arcRect.left = strokeWidth / 2f;
        arcRect.top = strokeWidth / 2f;
        arcRect.right = width - strokeWidth / 2f;
        arcRect.bottom = height - strokeWidth / 2f;
        paint.setColor(circleColor);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
        paint.setColor(progressColor);
        if (useProgressSweep) {
            // Draws the completed part from the start: a sweep of 300 and progress 75 of 100 give
            // 225 degrees.
            canvas.drawArc(arcRect, startAngle, sweepAngle * progress * 1f / maxProgress, false, paint);
        } else {
            // Draws only the remaining part, from the end of progress to the end of the sweep; the
            // same numbers give 75 degrees starting 225 degrees in.
            canvas.drawArc(arcRect, startAngle + (float) sweepAngle * progress / maxProgress,
                    sweepAngle - (float) sweepAngle * progress / maxProgress, false, paint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置圆环样式
     *
     * @param circleColor      底图颜色
     * @param progressColor    进度颜色
     * @param useProgressSweep 是否使用进度角度 否：展示不进度部分
     * @param strokeWidthDp    圆环宽度
     * @param startAngle       开始角度
     * @param gapAngle         缺口角度
     */
    public void setProgressCircle(int circleColor, int progressColor, boolean useProgressSweep, int strokeWidthDp,
                                  int startAngle, int gapAngle) {
        // Both colour arguments are colour resource ids, not colour values.
        this.circleColor = context.getResources().getColor(circleColor);
        this.progressColor = context.getResources().getColor(progressColor);
        this.useProgressSweep = useProgressSweep;
        strokeWidth = DensityUtil.dpToPx(context, strokeWidthDp);
        paint.setStrokeWidth(strokeWidth);
        // Adding half the gap centres the gap on the given angle: start -90 and gap 60 give an arc
        // from -60 sweeping 300, leaving 60 degrees open at the top.
        this.startAngle = startAngle + gapAngle / 2;
        this.gapAngle = gapAngle;
        sweepAngle = 360 - gapAngle;
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this can be called from a worker
        // thread.
        this.postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
