/*
 * Draws a distance badge for one detected car: a ring coloured by distance band, three rotating
 * 60° arcs, the distance value and an "m" label. updateMeasuredSize interpolates the view size
 * between a far size at 30 m and a near size at 10 m, and sets it as the measured dimension.
 * onDraw creates the paints lazily on the first draw with data, because they need skin.
 * advanceRotation spins the arcs, and setCarData swaps the data without resizing.
 */
package com.dalterex.base.fw.gpstpl.widget.view;

import app.share.DensityUtil;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;


import com.dalterex.libs.ar.model.CarInfoData;

import java.util.Locale;

import app.parse.ParseUtil;

import app.overlay.style.SpeedDistanceStyle;

public class SingleCarView2 extends View {
    public static final String TAG = "SingleCarView2";

    /**
     * Distance limits in metres for the error and warning colour bands used in onDraw.
     */
    public static final int CAR_DISTANCE_ERR_THRESHOLD = 5;
    public static final int CAR_DISTANCE_WARN_THRESHOLD = 10;

    public SpeedDistanceStyle skin;
    public CarInfoData carInfo;
    public int measuredWidth, measuredHeight;
    public TextPaint textPaint;
    public Paint paint;
    public Path path;

    public int minDistance;
    public int maxDistance;

    public final int defaultWidth = 0x5A;
    public final int defaultHeight = 0x50;
    public float detLeft, detTop, detRight, detBottom;
    public int nearWidth;
    public int nearHeight;
    public int farWidth;
    public int farHeight;

    public boolean initialized = false;

    /**
     * Multiplies the base sizes on every updateMeasuredSize call; at 1 the near size is 80x90 and
     * the far size is 40x45.
     */
    public float scale = 1f;
    public int rotationAngle = 1;
    public boolean visible = false;

    public SingleCarView2(Context context) {
        super(context, null, 0);
    }

    public void initPaints() {
        path = new Path();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(skin.lineColorHigh);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSkewX(-0.2f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        // These bounds are set here, on the first draw with data, rather than in the constructor;
        // the interpolation in updateMeasuredSize reads them.
        this.minDistance = 10;
        this.maxDistance = 30;
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void updateMeasuredSize() {
        if (carInfo == null) {
            measuredWidth = 0;
            measuredHeight = 0;
        } else {
            // Sizes are recomputed from scale on every call, so a changed scale takes effect on
            // the next call.
            this.nearWidth = (int) (80 * scale);
            this.nearHeight = (int) (90 * scale);
            this.farWidth = (int) (0x28 * scale);
            this.farHeight = (int) (0x2D * scale);

            float distance = carInfo.getDistanceM();
            if (distance >= 30) {
                measuredWidth = DensityUtil.dp2px(getContext(), farWidth);
                measuredHeight = DensityUtil.dp2px(getContext(), farHeight);
            } else if (distance >= 10) {
                // At 20 m with scale 1: width 40 + 10*40/20 = 60 dp and height 45 + 10*45/20 =
                // 67.5 dp.
                measuredWidth = DensityUtil.dp2px(getContext(), farWidth + (maxDistance - distance) * (nearWidth - farWidth) / (maxDistance - minDistance));
                measuredHeight = DensityUtil.dp2px(getContext(), farHeight + (maxDistance - distance) * (nearHeight - farHeight) / (maxDistance - minDistance));
            } else if (distance < 10) {
                measuredWidth = DensityUtil.dp2px(getContext(), nearWidth);
                measuredHeight = DensityUtil.dp2px(getContext(), nearHeight);
            }
        }

        // The view measures to exactly the interpolated size, with no separate car or plate sizes.
        setMeasuredDimension(measuredWidth, measuredHeight);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (carInfo == null) {
            return;
        }
        if (!initialized) {
            initPaints();
            initialized = true;
        }

        // One ratio, relative to the near height, scales every hard-coded coordinate and stroke
        // width below.
        float ratio = measuredHeight * 1.0f / nearHeight;
        float distance = carInfo.getDistanceM();
        // 5 m or less gets error, (5, 10] gets warning, and anything farther keeps lineColorHigh.
        int color = skin.lineColorHigh;
        if (distance <= CAR_DISTANCE_ERR_THRESHOLD) {
            color = skin.lineColorError;
        } else if ((distance > CAR_DISTANCE_ERR_THRESHOLD) && (distance <= CAR_DISTANCE_WARN_THRESHOLD)) {
            color = skin.lineColorWarning;
        }

        float centerX = measuredWidth / 2f;
        float centerY = 45 * ratio;
        float radius = measuredWidth / 4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.speedShadowColor);
        canvas.drawCircle(centerX, centerY, radius - 0.5f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(0.5f * ratio);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setStrokeWidth(2 * ratio);
        paint.setStyle(Paint.Style.STROKE);
        // The arcs start at rotationAngle, +120 and +240 (each modulo 360) and run 60° each, on
        // the ring inset by 0.5 px.
        canvas.drawArc(new RectF(centerX - (radius - 0.5f), centerY - (radius - 0.5f), centerX + (radius - 0.5f), centerY + (radius - 0.5f)), rotationAngle % 360, 60, false, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * ratio);
        canvas.drawArc(new RectF(centerX - (radius - 0.5f), centerY - (radius - 0.5f), centerX + (radius - 0.5f), centerY + (radius - 0.5f)), (rotationAngle + 60 + 60) % 360, 60, false, paint);
        paint.setStrokeWidth(2 * ratio);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(new RectF(centerX - (radius - 0.5f), centerY - (radius - 0.5f), centerX + (radius - 0.5f), centerY + (radius - 0.5f)), (rotationAngle + 60 + 60 + 60 + 60) % 360, 60, false, paint);
        textPaint.setColor(skin.lineColorBase);
        textPaint.setTextSize(20 * ratio);
        textPaint.setStyle(Paint.Style.FILL);

        String text;
        // Below 10 m one decimal is shown with a '.' separator (7.34 becomes "7.3"); from 10 m up
        // the value is truncated to an integer.
        if (distance < 10) {
            text = String.format(Locale.ENGLISH, "%.1f", distance);
        } else {
            text = String.valueOf((int) distance);
        }

        // The text is fitted into a square whose side equals the radius.
        ParseUtil.fitTextSize(textPaint, (int) (2 * radius) / 2, (int) (2 * radius) / 2, text);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The glyph box is centred on centerY, then raised by an eighth of the radius.
        canvas.drawText(text, centerX, centerY - (fontMetrics.bottom + fontMetrics.top) / 2f - radius / 8f, textPaint);
        textPaint.setTextSize(7 * ratio);
        textPaint.setStyle(Paint.Style.FILL);
        // The unit label is centre-aligned and placed two thirds of the radius below the ring
        // centre.
        canvas.drawText("m", centerX, centerY + ((2 * radius) / 3f), textPaint);
    }

    public void setDetRec(float left, float top, float right, float bottom) {
        this.detLeft = left;
        this.detTop = top;
        this.detRight = right;
        this.detBottom = bottom;
    }

    /**
     * Each call turns the arcs by 6°; onDraw applies modulo 360.
     */
    public void advanceRotation() {
        rotationAngle += 6;
    }

    public void setCarData(CarInfoData cInfo) {
        this.carInfo = cInfo;
    }
}
