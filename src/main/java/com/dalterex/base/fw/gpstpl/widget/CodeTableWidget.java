/*
 * Draws a half-circle dial made of a background image, the heading as a centred number, two side
 * values in the lower corners and a needle bitmap rotated by the heading. setRealTimeData copies
 * the heading and the two side values from the presenter and requests a redraw. reset loads both
 * bitmaps once style data is set. drawContent lays everything out against the style's frame width,
 * the pointer sizes and the view height.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.share.DensityUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;


import app.share.StringUtils;

import app.overlay.style.DialStyle;

import app.tpl.DefaultDataPresenter;

public class CodeTableWidget extends AbsGpsWidget<DialStyle> {


    public Paint paint;
    public TextPaint textPaint;
    public Bitmap dialBitmap;
    public Bitmap needleBitmap;

    public Matrix matrix = new Matrix();
    /**
     * Dial span in degrees; the heading is scaled by 180/sweepAngle, so at 180 the needle turns by
     * exactly the heading.
     */
    public int sweepAngle = 180;

    /**
     * Stays -1 until the first accepted update.
     */
    public int headingDeg = -1;
    public int leftDeg = -1;
    public int rightDeg = -1;

    /**
     * Copied from styleData.radius in reset; it sets the needle length below.
     */
    public float ringOffset = 0;

    public CodeTableWidget(Context context) {
        super(context);

    }

    public CodeTableWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeTableWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void reset(){
        paint = new Paint();
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        textPaint.setTextAlign(Paint.Align.CENTER);

        paint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        ringOffset = styleData.radius;

        if(!StringUtils.isBlank(styleData.bgImage)){
            String bgImagePath = styleData.withBasePath(styleData.bgImage);
            dialBitmap = BitmapFactory.decodeFile(bgImagePath);
        }
        //Load Needle png
        if(!StringUtils.isBlank(styleData.pointerImg)){
            String needlePath = styleData.withBasePath(styleData.pointerImg);
            needleBitmap = BitmapFactory.decodeFile(needlePath);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        //Draw the dial bitmap
        float scale;
        if(dialBitmap != null){
            // One scale factor taken from the width alone, so the dial keeps its proportions
            // whatever the view height.
            scale = (float)width / (float)dialBitmap.getWidth();
            matrix.reset();
            matrix.setScale(scale,scale);
            canvas.drawBitmap(dialBitmap, matrix, paint);
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(styleData.textAColor);
        textPaint.setTextSize(DensityUtil.spToPx(context, styleData.textASize));

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        int h2 = fontMetricsInt.bottom - fontMetricsInt.descent;

        // The sign is dropped, so -30 and 30 both read 30°.
        String degreeStr = Math.abs(headingDeg) + "\u00B0";
        canvas.drawText(
                degreeStr,
                styleData.frameW / 2,
                height - styleData.pointerWidth - styleData.pointerHeight - h2,
                textPaint);

        textPaint.setColor(styleData.textBColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DensityUtil.spToPx(context, styleData.textBSize));
        Paint.FontMetricsInt fontMetricsInt_l = textPaint.getFontMetricsInt();
        int h2_l = fontMetricsInt_l.bottom - fontMetricsInt_l.descent;
        int h20_l = fontMetricsInt_l.bottom - fontMetricsInt_l.ascent;
        degreeStr = leftDeg + "\u00B0";

        canvas.drawText(
                degreeStr,
                styleData.pointerWidth / 2,
                height - styleData.pointerHeight - styleData.pointerWidth/2 + h20_l/2 -h2_l,
                textPaint);

        textPaint.setColor(styleData.textBColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(DensityUtil.spToPx(context, styleData.textBSize));
        Paint.FontMetricsInt fontMetricsInt_r = textPaint.getFontMetricsInt();
        int h2_r = fontMetricsInt_r.bottom - fontMetricsInt_r.descent;
        int h20_r = fontMetricsInt_r.bottom - fontMetricsInt_r.ascent;
        degreeStr = rightDeg + "\u00B0";

        // Right-aligned mirror of the left value, anchored pointerWidth/2 in from the right edge.
        canvas.drawText(
                degreeStr,
                width - styleData.pointerWidth / 2,
                height - styleData.pointerHeight - styleData.pointerWidth/2 + h20_r/2 -h2_r,
                textPaint);

        matrix.reset();
        // The product and quotient are integer arithmetic before the float conversion; e.g.
        // heading 45 with sweep 180 gives 45.
        float degree = headingDeg*180/sweepAngle;
        // This local height shadows the field and is the needle length, from 0.7 of ringOffset at
        // heading 0 up to 0.9 at ±90; e.g. ringOffset 100 and heading 45 give 90 - 20*0.5 = 80.
        // this.height below is the view height.
        float height = 0.9f*ringOffset - ringOffset * 0.2f * (1-(float)Math.abs(headingDeg)/90.0f);
        // Like dialBitmap, the needle is skipped when pointerImg is blank or fails to decode.
        if(needleBitmap == null){
            return;
        }
        // Scales the needle so its bitmap height equals that length, then centres it across
        // frameW.
        scale = height / (float)needleBitmap.getHeight();
        float widthRemain = styleData.frameW - needleBitmap.getWidth() * scale;
        float widthOffset = widthRemain / 2;
        matrix.postScale(scale,scale,0,0);
        // Order matters: scale at the origin, shift so the needle's bottom sits on the line above
        // the pointer area, then rotate about the dial centre on that line.
        matrix.postTranslate(widthOffset, this.height - styleData.pointerWidth - styleData.pointerHeight- height);
        matrix.postRotate(degree, styleData.frameW/2, this.height - styleData.pointerWidth - styleData.pointerHeight);
        canvas.drawBitmap(needleBitmap, matrix, paint);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // An update whose lastPoint.distance equals -999 takes the else branch, like a pass
        // without a GPS update.
        if(data.gpsUpdated && data.lastPoint.distance!=-999){
            headingDeg = (int) data.lastPoint.distance;
            leftDeg = data.minMetric;
            rightDeg = data.maxMetric;
            dataChanged = true;
            invalidate();
        }else if(dataChanged){
            dataChanged = false;
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The base onLayout caches the width, height, centre and radius used above.
        super.onLayout(changed, l, t, r, b);
    }
}
