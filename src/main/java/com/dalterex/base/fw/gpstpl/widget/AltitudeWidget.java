/*
 * Draws a text value with a caption under it over an optional background image, all taken from a
 * dual-text style. setRealTimeData fetches the value from the presenter's display values under
 * styleData.valueKey, and the value "hide" removes the view for good. onStyleDataSet resolves the
 * caption once, and reset builds the paints and decodes the background. drawContent puts the value
 * a little above centre and the caption about a fifth of the height below it.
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

import app.parse.ParseUtil;

import app.overlay.style.DualTextStyle;

import app.tpl.DefaultDataPresenter;

public class AltitudeWidget extends AbsGpsWidget<DualTextStyle> {

    public Paint     fillPaint;
    public TextPaint textPaint;

    public Bitmap iconBitmap;
    public boolean hidden = false;
    public String value = "";

    public AltitudeWidget(Context context) {
        super(context);
    }

    public AltitudeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AltitudeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * text2 receives the resolved caption while text2Copy keeps the source string.
     */
    @Override public void onStyleDataSet() {
        styleData.text2 = styleData.layoutContext.resolve(styleData.text2Copy);
    }

    @Override
    public void reset(){

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(styleData.text1Color);
        textPaint.setTextSize(styleData.text1Size);
        textPaint.setTextAlign(Paint.Align.CENTER);

        if(!StringUtils.isBlank(styleData.bgImage)){
            String bgImagePath = styleData.withBasePath(styleData.bgImage);
            iconBitmap = BitmapFactory.decodeFile(bgImagePath);
        }
        initialized = true;
    }

    @Override public void drawContent(Canvas canvas) {
        if(iconBitmap != null){
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own so the bitmap fills the whole view, which does not
            // keep its aspect ratio.
            float scaleX = (float)width / (float)iconBitmap.getWidth();
            float scaleY = (float)height / (float)iconBitmap.getHeight();
            matrix.setScale(scaleX, scaleY );
            canvas.drawBitmap( iconBitmap, matrix, fillPaint);
        }


        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(styleData.text1Color);
        textPaint.setTextSize(styleData.text1Size);
        textPaint.setTextSkewX(-0.2f);
        String valueText = value.toUpperCase();
        ParseUtil.drawCenteredText(textPaint, width/2, width/2, valueText);

        //Draw Text
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Baseline that centres the glyphs vertically on centerY, raised by width/8; e.g. centerY
        // 100, top -40, bottom 10 and width 200 give 100 + 15 - 25 = 90.
        float unit = centerY - (fontMetrics.top + fontMetrics.bottom)/2 - width / 8;

        canvas.drawText(valueText,
                centerX,
                unit,
                textPaint);

        //Draw Label
        textPaint.setColor(styleData.text2Color);
        textPaint.setTextSkewX(0);

        // text2Size is in sp while text1Size is used as is, and this overwrites the size that
        // reset set; the value line sets text1Size again at the start of every frame.
        textPaint.setTextSize(DensityUtil.spToPx(context, styleData.text2Size));
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        // h2 is the font padding between descent and bottom; subtracting it pulls the caption
        // baseline up by that amount.
        int h2 = fontMetricsInt.bottom - fontMetricsInt.descent;
        canvas.drawText(styleData.text2,
                centerX,
                unit + this.height / 5 - h2,
                textPaint);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // Once hidden is set, every later update falls to the else branch, so the view is never
        // made visible again.
        if(data.gpsUpdated && !hidden){
            if(!StringUtils.isBlank(styleData.valueKey)
                    && "hide".equals(value = data.displayValues.get(styleData.valueKey))){
                this.setVisibility(GONE);
                hidden = true;
            }
            dataChanged = true;
            // postInvalidate queues the redraw on the UI thread, whereas the else branch calls
            // invalidate directly.
            postInvalidate();
        }else{
            // After a pass with no GPS update, dataChanged is cleared and the next onDraw returns
            // early, so value and caption vanish until the next update.
            if(dataChanged){
                dataChanged = false;
                invalidate();
            }
        }
    }
}
