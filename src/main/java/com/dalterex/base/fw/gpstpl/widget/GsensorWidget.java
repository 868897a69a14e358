/*
 * Draws a tilt indicator: a ball offset from the center in proportion to the clamped X/Y tilt,
 * over a background bitmap or drawn circles, with the tilt magnitude shown above a "G" label.
 * setRealTimeData clamps posX and posY to ±0.9, formats the magnitude and hides the view when
 * there is no GPS fix, and drawContent reads those fields. setDataSource stores the source and
 * sets layoutFlipped, and when layoutFlipped is false, layout moves the view to the right side of
 * referenceWidth. reset must run before drawing.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.overlay.style.BallProgressStyle;
import app.tpl.AbsTplDataSource;
import app.tpl.DefaultDataPresenter;
import app.share.StringUtils;

import java.util.Locale;

public class GsensorWidget extends AbsGpsWidget<BallProgressStyle> {
    public float tiltX = 0;
    public float tiltY = 0;
    public float tiltZ = 0;
    public String gForceText = "-.-";
    
    public Paint ringPaint;
    public Paint dotPaint;
    public TextPaint textPaint;
    public Bitmap backgroundBitmap;

    /**
     * True keeps the bounds the parent passes to layout; false moves the frame to the right side
     * of referenceWidth.
     */
    public boolean layoutFlipped = true;
    public AbsTplDataSource dataSource;

    public GsensorWidget(Context context) {
        super(context);
    }

    public GsensorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GsensorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void reset() {
        this.ringPaint = new Paint();
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setAntiAlias(true);

        this.dotPaint = new Paint();
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setAntiAlias(true);

        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(styleData.valueColor);
        this.textPaint.setTextSize(styleData.fontSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        // load background image
        if (!StringUtils.isBlank(styleData.bgImage)) {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.bgImage));
        }

        this.initialized = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (backgroundBitmap != null) {
            Matrix matrix = new Matrix();
            // Width and height are scaled independently, so the bitmap stretches to fill the view
            // without keeping its aspect ratio.
            float scaleX = (float)width / backgroundBitmap.getWidth();
            float scaleY = (float)height / backgroundBitmap.getHeight();
            matrix.setScale(scaleX, scaleY);
            canvas.drawBitmap(backgroundBitmap, matrix, null);
        } else {
            // background circle
            this.dotPaint.setColor(styleData.colorBase);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.dotPaint);

            this.ringPaint.setColor(styleData.colorLine);
            this.ringPaint.setStrokeWidth(styleData.lineWidth);
            canvas.drawCircle(this.centerX, this.centerY, styleData.lineRadius, this.ringPaint);
        }

        // A tilt of 0.9 moves the ball the full radius - ballRadius so its edge meets the rim;
        // with radius 100, ballRadius 10 and tiltX 0.45, the ball moves 45 px.
        float dotDetla = (this.radius - styleData.ballRadius) * 1f * tiltX / 0.9F;
        float tiltX2 = this.centerX + dotDetla;
        dotDetla = (this.radius - styleData.ballRadius) * 1f * tiltY / 0.9F;
        float tiltY2 = this.centerY + dotDetla;

        this.dotPaint.setColor(styleData.ballColor);
        canvas.drawCircle(tiltX2, tiltY2, styleData.ballRadius, this.dotPaint);

        this.dotPaint.setColor(styleData.valueBgColor);
        canvas.drawCircle(this.centerX, this.centerY, styleData.valueRadius, this.dotPaint);

        float textX = this.centerX;
        float textY = this.centerY;

        // The magnitude sits at the center with the "G" label one fontSize below it.
        canvas.drawText(gForceText, textX, textY, this.textPaint);

        canvas.drawText("G", textX, textY + styleData.fontSize, this.textPaint);
    }

    @Override
    public void onStyleDataSet() {
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (!layoutFlipped) {
            // Keeps a 20 px margin from the right edge: referenceWidth 1920 and frameW 300 give l
            // 1600 and r 1900.
            l = styleData.referenceWidth - styleData.frameW - 20;
            r = l + styleData.frameW;
        }
        super.layout(l, t, r, b);
    }

    @Override
    public void setDataSource(AbsTplDataSource baseLoader) {
        dataSource = baseLoader;
        layoutFlipped = baseLoader.isGpsValid(false);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter dataPresenter) {
        // An update with either GPS or AR data changed goes on to recompute the tilt.
        if (!dataPresenter.gpsUpdated && !dataPresenter.arUpdated) {
            if (dataChanged) {
                dataChanged = false;
                invalidate();
            }
            return;
        }

        // No fix hides the widget until a later update has a fix again.
        if (!dataPresenter.gpsFix) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        // 倾斜度
        float tiltX = dataPresenter.posX;
        float tiltY = dataPresenter.posY;

        // -999 on either axis leaves the previous tilt and text unchanged and skips the redraw.
        if (tiltX == -999 || tiltY == -999)
            return;

        // The ±0.9 clamp matches the 0.9 divisor in drawContent, so the ball never goes past the
        // rim.
        if (tiltX > 0.9F) {
            this.tiltX = 0.9F;
        } else if (tiltX < -0.9F) {
            this.tiltX = -0.9F;
        } else {
            this.tiltX = tiltX;
        }

        if (tiltY > 0.9f) {
            this.tiltY = 0.9F;
        } else if (tiltY < -0.9F) {
            this.tiltY = -0.9F;
        } else {
            this.tiltY = tiltY;
        }

        // The magnitude of the clamped tilt is at most about 1.27; the English locale always gives
        // a "." decimal point, e.g. 0.3 and 0.4 give "0.5".
        double gForce = Math.sqrt(this.tiltX*this.tiltX + this.tiltY*this.tiltY);
        this.gForceText = String.format(Locale.ENGLISH, "%.1f", gForce);

        dataChanged = true;
        // When the source's validity no longer matches layoutFlipped, the flag flips and
        // requestLayout makes layout apply the new position.
        if (this.layoutFlipped != dataSource.isGpsValid(false)) {
            this.layoutFlipped = !this.layoutFlipped;
            this.requestLayout();
        }

        postInvalidate();
    }
}
