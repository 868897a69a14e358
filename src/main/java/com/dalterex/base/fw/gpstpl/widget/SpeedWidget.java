/*
 * Renders a speed gauge on a canvas from a style object and live GPS speed. reset builds the
 * paints, the dial rectangles and any background and pointer bitmaps from styleData, so it has to
 * run before drawContent, which reads those objects on every frame. setRealTimeData stores each
 * new speed and requests a redraw. drawContent then picks its layout from styleData.subType and
 * draws the arcs, the rounded speed, the unit and, where one was decoded, the pointer.
 * onStyleDataSet resolves the unit and the second caption through the style's layout context.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.share.DensityUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;


import com.dalterex.app.core.modules.base.DalterexSDK;

import app.tpl.DefaultDataPresenter;

import app.share.StringUtils;

import app.util2.TextUtils2;

import app.overlay.style.SpeedDashboardStyle;

/**
 * Circular speedometer overlay with three layouts picked by styleData.subType: 1 is a half dial, 2 is
 * a ring dial with two arcs and three text lines, and any other value draws plain circles with a
 * progress arc.
 */
public class SpeedWidget extends AbsGpsWidget<SpeedDashboardStyle> {
    /**
     * Static, so every instance shares these four slots, and each subType 2 reset overwrites them
     * with its own alpha ramp.
     */
    public static final int[] LINEAR_GRADIENT_COLORS = new int[4];
    public Paint ringPaint;
    public Paint arcPaint;
    public Paint fillPaint;
    public TextPaint textPaint;
    /**
     * Reused for the background and the pointer on every frame; each use starts with reset so no
     * earlier transform carries over.
     */
    public final Matrix matrix = new Matrix();
    public final Rect textBounds = new Rect();

    /**
     * Set only for subTypes 1 and 2, and innerArcRect only for subType 2, so the remaining layout
     * builds its own rectangle inside drawContent.
     */
    public RectF arcRect;
    public RectF innerArcRect;
    public Bitmap backgroundBitmap;
    public Bitmap pointerBitmap;

    /**
     * onStyleDataSet resolves rawUnit into displayUnit; the unit text that is drawn comes from the
     * configured speedUnit instead.
     */
    public String displayUnit = "km/h";
    public String rawUnit = "km/h";
    /**
     * Holds -1 until setRealTimeData delivers the first GPS speed.
     */
    public float speed = -1.0f;
    /**
     * The dial centre sits at (dialRadius, dialRadius): the view height for subType 1, half the
     * width for subType 2, and 0 for any other subType.
     */
    public float dialRadius = 0;

    public SpeedWidget(Context context) {
        super(context);
    }

    public SpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void reset() {
        this.ringPaint = new Paint();
        this.arcPaint = new Paint();
        this.fillPaint = new Paint();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(styleData.progressWidth);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.ringPaint.setAntiAlias(true);
        this.fillPaint.setAntiAlias(true);
        this.textPaint.setAntiAlias(true);
        this.arcPaint.setAntiAlias(true);
        if (styleData.subType == 1) {
            this.dialRadius = this.height;
            int arcOffset = 4;
            // A square inset 4 px on the top and left; for height 100 it is RectF(4, 4, 192, 192),
            // a circle of radius 94 centred at (98, 98).
            this.arcRect = new RectF(arcOffset, arcOffset, (dialRadius - arcOffset) * 2, (dialRadius - arcOffset) * 2);
            if (!StringUtils.isBlank(styleData.bgImage)) {
                backgroundBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.bgImage));
            }
            if (!StringUtils.isBlank(styleData.pointerImage)) {
                pointerBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.pointerImage));
            }
            arcPaint.setColor(styleData.progressColor);
        } else if (styleData.subType == 2) {
            this.dialRadius = this.width / 2;
            // Insets scale with width in 330ths using integer division: for width 330 the outer
            // arc is inset 15 px and the inner one 65 px, and the bottom edges subtract the same
            // insets from the height.
            int arcOffset = (this.width * 15) / 330;
            this.arcRect = new RectF(arcOffset, arcOffset, this.width - arcOffset, this.height - arcOffset);
            arcOffset = (this.width * 65) / 330;
            this.innerArcRect = new RectF(arcOffset, arcOffset, this.width - arcOffset, this.height - arcOffset);
            if (!StringUtils.isBlank(styleData.bgImage)) {
                backgroundBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.bgImage));
            }
            if (!StringUtils.isBlank(styleData.pointerImage)) {
                pointerBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.pointerImage));
            }
            // progressColorStr has to be six hex digits without '#', since Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse; the four prefixes give alphas
            // 0x00, 0x66, 0xaa and 0xff of one colour.
            LINEAR_GRADIENT_COLORS[0] = Color.parseColor("#00"+styleData.progressColorStr);
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#66"+styleData.progressColorStr);
            LINEAR_GRADIENT_COLORS[2] = Color.parseColor("#aa"+styleData.progressColorStr);
            LINEAR_GRADIENT_COLORS[3] = Color.parseColor("#ff"+styleData.progressColorStr);
            // With null positions the four colours are spread evenly around the full circle about
            // (centerX, centerY), starting at the 3 o'clock direction.
            SweepGradient sweepGradient = new SweepGradient(this.centerX, this.centerY, LINEAR_GRADIENT_COLORS, null);
            arcPaint.setShader(sweepGradient);
            // Both a shader and a color are set on the paint, and drawContent resets the color on
            // every frame.
            arcPaint.setColor(styleData.progressColor);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // textPaint is shared by every text line and every layout, so its size, alignment, colour
        // and skew are set again before each line is drawn.
        if(styleData.subType == 1) {
            if(backgroundBitmap != null) {
                // Uniform scale by the width ratio, so the bitmap fills the width and its height
                // follows its own aspect ratio.
                final float scale = (float) width / backgroundBitmap.getWidth();
                matrix.reset();
                matrix.setScale(scale, scale);
                canvas.drawBitmap(backgroundBitmap, matrix, fillPaint);
            }

            // 340 speed units fill the half circle, so speed 170 gives 90 degrees; the arc starts
            // at -180, the 9 o'clock position, and runs clockwise across the top.
            float sweepAngle = speed * 180 / 340;
            canvas.drawArc(arcRect, -180, sweepAngle, false, arcPaint);
 
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(styleData.textAColor);
            textPaint.setTextSkewX(-0.2f);
            textPaint.setTextSize(DensityUtil.dpToPx(context, styleData.textASize));
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // bottom minus descent is usually a few pixels, so each baseline sits just above
            // 0.9*dialRadius.
            int speedTxtHeight = fontMetrics.bottom - fontMetrics.descent;
            // Speed is rounded half up before the unit conversion, so 59.6 becomes 60, and the
            // converted value is cut to an integer for display.
            String speedTxt = String.valueOf((int)(TextUtils2.convertSpeed((int) (speed + 0.5), DalterexSDK.configMgr.config.speedUnit)));
            // Right-aligned 5 px left of the centre while the unit is left-aligned 5 px right of
            // it, so number and unit meet with a 10 px gap about the dial's vertical axis.
            canvas.drawText(speedTxt,dialRadius-5,dialRadius*0.9f-speedTxtHeight,textPaint);

            textPaint.setColor(styleData.textBColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSkewX(-0.2f);
            textPaint.setTextSize(DensityUtil.dpToPx(context, styleData.textBSize));
            Paint.FontMetricsInt fontMetrics2 = textPaint.getFontMetricsInt();
            int speedTxt2Height = fontMetrics2.bottom - fontMetrics2.descent;
            String speedTxt2 = DalterexSDK.configMgr.config.speedUnit;
            canvas.drawText(speedTxt2,dialRadius+5,dialRadius*0.9f-speedTxt2Height,textPaint);


            if (pointerBitmap != null) {
                matrix.reset();
                // Like the background, the pointer is drawn only when pointerImage decoded.
                float scale = dialRadius*0.8f/pointerBitmap.getWidth();
                matrix.postScale(scale, scale,0,0);
                // The pointer is scaled to 0.8*dialRadius wide and laid horizontally on the left side,
                // vertically centred on y = dialRadius.
                matrix.postTranslate(dialRadius *1f/8, dialRadius-pointerBitmap.getHeight()*scale/2);
                // The post-concatenated order matters: scale at the origin, move into place, then
                // rotate about the dial centre by sweepAngle, so the tip turns clockwise from 9
                // o'clock in step with the arc; swapping translate and rotate would pivot the
                // pointer about the wrong point.
                matrix.postRotate(sweepAngle,dialRadius,dialRadius);
                canvas.drawBitmap(pointerBitmap, matrix, fillPaint);
            }
        } else if(styleData.subType == 2) {
            if(backgroundBitmap != null) {
                final float scale = (float) width / backgroundBitmap.getWidth();
                matrix.reset();
                matrix.setScale(scale, scale);
                canvas.drawBitmap(backgroundBitmap, matrix, fillPaint);
            }

            // 200 speed units fill 180 degrees, so speed 100 sweeps 90; the arcs start at -198, 18
            // degrees below 9 o'clock, and pointerStartAngle turns the left-lying pointer to that
            // same start.
            float sweepAngle = speed * 180 / 200;
            float pointerStartAngle = -18;

            // Integer division: width 330 gives a 10 px stroke. The outer arc takes progressColor
            // and the inner arc progressColor2, both with the same sweep.
            arcPaint.setStrokeWidth(width*1/33);
            arcPaint.setColor(styleData.progressColor);
            canvas.drawArc(arcRect, -198, sweepAngle, false, arcPaint);

            arcPaint.setStrokeWidth(width*1/33);
            arcPaint.setColor(styleData.progressColor2);
            canvas.drawArc(innerArcRect, -198, sweepAngle, false, arcPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(styleData.textAColor);
            textPaint.setTextSkewX(-0.2f);
            textPaint.setTextSize(DensityUtil.dpToPx(context, styleData.textASize));
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            int speedTxtHeight = fontMetrics.bottom - fontMetrics.descent;
            String speedTxt = String.valueOf((int)(TextUtils2.convertSpeed((int) (speed + 0.5), DalterexSDK.configMgr.config.speedUnit)));
            // The three lines sit on baselines near 1/2, 7/12 and 9/12 of the height, each raised
            // by its font's bottom-minus-descent gap; for height 240 that is 120, 140 and 180
            // before the raise.
            canvas.drawText(speedTxt,dialRadius,height/2-speedTxtHeight,textPaint);

            textPaint.setColor(styleData.textBColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSkewX(-0.2f);
            textPaint.setTextSize(DensityUtil.dpToPx(context, styleData.textBSize));
            Paint.FontMetricsInt fontMetrics2 = textPaint.getFontMetricsInt();
            int speedTxtHeight2 = fontMetrics2.bottom - fontMetrics2.descent;
            String speedTxt2 = DalterexSDK.configMgr.config.speedUnit;
            canvas.drawText(speedTxt2,width/2,height*7/12-speedTxtHeight2,textPaint);

            textPaint.setColor(styleData.textCColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSkewX(0.0f);
            textPaint.setTextSize(DensityUtil.dpToPx(context, styleData.textCSize));
            Paint.FontMetricsInt fontMetrics3 = textPaint.getFontMetricsInt();
            int speedTxtHeight3 = fontMetrics3.bottom - fontMetrics3.descent;
            // text2 is filled by onStyleDataSet from rawText2, so that call has to come before
            // this layout draws.
            String speedTxt3 = styleData.text2;
            canvas.drawText(speedTxt3,width/2,height*9/12-speedTxtHeight3,textPaint);


            if (pointerBitmap != null) {
                matrix.reset();
                // The pointer is scaled to 0.6 of dialRadius wide, shorter than the 0.8 used by
                // subType 1.
                float scale = dialRadius*0.6f/pointerBitmap.getWidth();
                matrix.postScale(scale, scale,0,0);
                // Places the pointer's left end at 90% of the inner arc inset and rotates it about the
                // dial centre (dialRadius, dialRadius).
                matrix.postTranslate(innerArcRect.left*0.9f, dialRadius-pointerBitmap.getHeight()*scale/2);
                matrix.postRotate(sweepAngle+pointerStartAngle,dialRadius,dialRadius);
                canvas.drawBitmap(pointerBitmap, matrix, fillPaint);
            }
        } else {
            // The remaining layout uses the base class's centerX, centerY and radius: a filled
            // base circle, a ring inset by padding, and a progress arc further in.
            int padding = styleData.padding;
            int progressWidth = styleData.progressWidth;
            fillPaint.setColor(styleData.baseColor);
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            ringPaint.setColor(styleData.lineColor);
            ringPaint.setStrokeWidth(styleData.lineWidth);
            canvas.drawCircle(centerX, centerY, radius - padding, ringPaint);

            // The arc circle is inset 3*padding from radius and then half the stroke width, so the
            // stroke stays inside it; radius 100, padding 5 and progressWidth 10 give a half-size
            // of 80 around the centre.
            RectF arcRect = new RectF(centerX - (radius - 3 * padding) + progressWidth / 2,
                    centerY - (radius - 3 * padding) + progressWidth / 2,
                    centerX + (radius - 3 * padding) - progressWidth / 2,
                    centerY + (radius - 3 * padding) - progressWidth / 2);
            ringPaint.setColor(styleData.progressColor);
            ringPaint.setStrokeWidth(progressWidth);
            // Starts at 90, the 6 o'clock position, at 2 degrees per unit: speed 90 sweeps 180
            // degrees and 180 closes the circle.
            canvas.drawArc(arcRect, 90, 2 * speed, false, ringPaint);

            textPaint.setColor(styleData.textAColor);
            // Unlike the other layouts, textASize and textBSize are used here as raw pixel sizes,
            // without dp conversion.
            textPaint.setTextSize(styleData.textASize);
            String speedTxt = String.valueOf((int)(TextUtils2.convertSpeed((int) (speed + 0.5), DalterexSDK.configMgr.config.speedUnit)));
            textPaint.getTextBounds(speedTxt, 0, speedTxt.length(), textBounds);
            // Text bounds are relative to the baseline, so (top + bottom) / 2 is the glyphs'
            // middle; for top -30 and bottom 0 it is -15, which puts the baseline at centerY + 15
            // and the digits centred on centerY.
            int txtOffset = (textBounds.top + textBounds.bottom) / 2;
            canvas.drawText(speedTxt, centerX, centerY - txtOffset, textPaint);

            textPaint.setColor(styleData.textBColor);
            textPaint.setTextSize(styleData.textBSize);
            String unitTxt = DalterexSDK.configMgr.config.speedUnit;
            // The unit's baseline sits textASize pixels below the centre, under the speed digits.
            canvas.drawText(unitTxt, centerX, centerY + styleData.textASize, textPaint);
        }
    }

    @Override
    public void onStyleDataSet() {
        displayUnit = styleData.layoutContext.resolve(rawUnit);
        styleData.text2 = styleData.layoutContext.resolve(styleData.rawText2);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter presenter) {
        if (!presenter.gpsUpdated) {
            if (dataChanged) {
                dataChanged = false;
                invalidate();
            }
            return;
        }
        speed = presenter.speed;
        dataChanged = true;
        invalidate();
    }

}
