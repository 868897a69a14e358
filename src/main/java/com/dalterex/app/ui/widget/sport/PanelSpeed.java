/*
 * Circular speedometer drawn on the AbsPanel geometry. setSpeed converts a record's speed into the
 * configured unit and requests a redraw. onDraw paints the background disk, a thin track circle
 * and a coloured arc whose length grows two degrees per unit, then draws the rounded speed and the
 * unit text in the centre. Every size except the track stroke width is scaled by ratio.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;

import app.util2.TextUtils2;

import app.geo2.GnrmcRecord;

/***
 *  环形速度面板控件<br/>
 */
public class PanelSpeed extends AbsPanel{

    /**
     * Speed already converted to the configured unit; it also sets the arc length.
     */
    public float speedValue = 0;
    /**
     * Set by initAttributes from the base constructor; the Dp and Sp names hold pixel sizes, and
     * the speedTextSizeSp field is not read in onDraw.
     */
    public int arcColor, arcStrokeDp, arcWidthDp, trackColor, ringWidthDp, speedTextSizeSp, unitTextSizeSp, speedValueSizeSp, outerRingColor;
    public PanelSpeed(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(Context context) {
        /** 外环背景色 */
        outerRingColor = getColorRes(R.color.comm_transparent_55);
        /** 中轨道 */
        trackColor = getColorRes(R.color.white_alpha40);
        /** 速度监测弧 */
        arcColor = getColorRes(R.color.blue_007aff);
        /** 轨道宽度 */
        ringWidthDp = getDimenPixels(R.dimen.dp_3);
        /** 轨道线宽 */
        arcStrokeDp = getDimenPixels(R.dimen.dp_1);
        /** 弧线宽度 */
        arcWidthDp = getDimenPixels(R.dimen.dp_6);
        /** km/h textsize */
        speedTextSizeSp = getDimenPixels(R.dimen.sp_12);
        /** speed value */
        speedValueSizeSp = getDimenPixels(R.dimen.sp_20);
        /** 单位文本 */
        unitTextSizeSp = getDimenPixels(R.dimen.sp_10);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Casting to int truncates, so a 9 px ring at ratio 0.75 gives 6 px.
        int ringWidth = (int) (ringWidthDp * ratio);
        int arcWidth = (int)( arcWidthDp * ratio);
        int speedTextSize = (int) (speedValueSizeSp * ratio);
        int speedUnitTextSize = (int)(unitTextSizeSp * ratio);

        // 绘制仪表盘外环（添加背景）
        fillPaint.setColor( outerRingColor);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // 绘制灰色背景轨道
        strokePaint.setColor( trackColor);
        strokePaint.setStrokeWidth(arcStrokeDp);
        // The track lies one ring width inside the edge, outside the inner disk painted next, so
        // it stays visible.
        canvas.drawCircle(centerX, centerY, radius - ringWidth, strokePaint);

        // 清除中心区域
        canvas.drawCircle(centerX, centerY, radius - ringWidth * 3, fillPaint);

        // 绘制动态速度弧线
        RectF arcRect = new RectF(centerX - (radius - ringWidth * 3)+arcWidth/2, centerY - (radius - ringWidth * 3)+arcWidth/2,
                centerX + (radius - ringWidth * 3)-arcWidth/2, centerY + (radius - ringWidth * 3)-arcWidth/2);
        strokePaint.setColor( arcColor);
        strokePaint.setStrokeWidth(arcWidth);

        // 每单位速度对应2度，计算扫描角度
        float sweepAngle = speedValue * 2;
        canvas.drawArc(arcRect, 90, sweepAngle, false, strokePaint);

        // 绘制速度值
        textPaint.setTextSize( speedTextSize);
        // Adding 0.5 before the cast rounds non-negative speeds, so 59.5 shows as 60.
        String speedText = String.valueOf((int)(speedValue+0.5));
        // The baseline sits half a text size below centre so the digits look vertically centred.
        canvas.drawText(speedText, centerX, centerY + speedTextSize / 2, textPaint); // 微调位置

        // 绘制单位文本（km/h）
        textPaint.setTextSize(speedUnitTextSize);
        // The unit text comes straight from the configuration and is drawn below the value, about
        // one value text size lower.
        canvas.drawText((DalterexSDK.configMgr.config.speedUnit), centerX,
                centerY + speedTextSize + speedUnitTextSize / 2, textPaint); // 微调位置
    }

    public PanelSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PanelSpeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpeed(GnrmcRecord record){
        // The stored value is already in the display unit, so onDraw does no further conversion.
        speedValue = TextUtils2.convertSpeed(record.speed, DalterexSDK.configMgr.config.speedUnit);
        postInvalidate();
    }
}
