/*
 * Circular G-force gauge drawn on the AbsPanel geometry. setSensor clamps the two acceleration
 * components to plus or minus 0.5, stores the total horizontal value and asks for a redraw. onDraw
 * stacks filled disks and a track ring, and shifts one coloured disk by the clamped offset so that
 * a crescent shows the direction of the force. The numeric value and a "G" label are drawn in the
 * centre.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dalterex.app.R;

import java.util.Locale;

import app.geo2.GnrmcRecord;

public class PanelSensor extends AbsPanel
{
    /**
     * Filled once by initAttributes from the base constructor; the Dp and Sp fields already hold
     * pixel sizes from the resources.
     */
    public int outerRingColor, dotColor, centerColor, textSizeSp, dotRadiusDp, strokeWidthDp, trackColor;
    /**
     * Acceleration components clamped to the range -0.5 to 0.5 by setSensor.
     */
    public float offsetX, offsetY;
    public double gForce;




    public PanelSensor(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(Context context) {

        outerRingColor = getColorRes(R.color.comm_transparent_55);
        trackColor = getColorRes(R.color.white_alpha40);
        dotColor = getColorRes(R.color.color_FFD200);
        centerColor = getColorRes(R.color.color_181818);
        dotRadiusDp = getDimenPixels(R.dimen.dp_3);
        strokeWidthDp = getDimenPixels(R.dimen.dp_1);
        textSizeSp = getDimenPixels(R.dimen.sp_10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only the dot radius and the text size follow ratio; the stroke width stays at its
        // resource value.
        float dotRadius =  dotRadiusDp * ratio;
        float textSize =  textSizeSp * ratio;
        // 外环背景
        fillPaint.setColor( outerRingColor);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // 轨道
        strokePaint.setColor( trackColor);
        strokePaint.setStrokeWidth(strokeWidthDp);
        canvas.drawCircle(centerX, centerY, radius - (dotRadius ), strokePaint);

        // 移动的点
        // 转化为像素偏移
        float pixelOffsetX = (offsetX / 0.5f) * dotRadius * 1 /1.2f;
        float pixelOffsetY = (offsetY / 0.5f) * dotRadius * 1 /1.2f;
        fillPaint.setColor( dotColor);
        // This disk is larger than the centre disk drawn next by one dot radius, so after that
        // covering only a thin crescent shifted toward the offset remains visible.
        canvas.drawCircle(centerX + pixelOffsetX, centerY + pixelOffsetY, radius - dotRadius * 3, fillPaint);

        // 中心背景
        fillPaint.setColor(centerColor);
        canvas.drawCircle(centerX, centerY, radius - dotRadius * 4, fillPaint);

        // G值显示
        textPaint.setTextSize( textSize);
        String gFormat = String.format(Locale.ENGLISH, "%.1f", gForce);
        // The value uses centerY as its baseline, and the "G" label is drawn one text size lower.
        canvas.drawText(gFormat, centerX, centerY , textPaint);
        canvas.drawText( "G", centerX, centerY + textSize, textPaint);
    }

    public PanelSensor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelSensor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 更新传感器数据
    public void setSensor(GnrmcRecord record) {
        float x = record.accelX;
        float y = record.accelY;

        // 限制轨迹范围
        offsetX = x > 0.5f ? 0.5f : (x < -0.5f ? -0.5f : x);
        offsetY = y > 0.5f ? 0.5f : (y < -0.5f ? -0.5f : y);

        gForce = record.horizontalAcceleration();
        // Safe to call from a worker thread, since postInvalidate queues the redraw on the UI
        // thread.
        postInvalidate();
    }
}
