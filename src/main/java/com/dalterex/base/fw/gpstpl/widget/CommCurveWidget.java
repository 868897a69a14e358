/*
 * Draws a line chart of speed or altitude over time from GPS records. The area under the line gets
 * a vertical gradient fill, the newest sample gets a dot, and its formatted value sits in a box at
 * the top. setDataSource scans a full record list to fix the time window (startTime, timeSpan) and
 * the value scale (firstValue, maxValue, valueRange). setRealTimeData appends live records to
 * samples and requests a redraw, and drawContent maps each sample into the frame using those
 * ranges. reset must run first because it builds the paints and paths drawContent uses, and
 * styleData.valueKey picks which record field is read, plotted and formatted.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.geo2.GnrmcRecord;
import app.overlay.style.CurveStyle;
import app.widget.TextLayoutUtils;
import app.tpl.AbsTplDataSource;
import app.tpl.DefaultDataPresenter;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommCurveWidget extends AbsGpsWidget<CurveStyle> {
    public Path linePath;
    public Path areaPath;
    public Shader gradientShader;
    public Bitmap backgroundBitmap;

    public Paint linePaint;
    public Paint areaPaint;
    public TextPaint textPaint;
    public Paint dotPaint;
    public float labelWidth;

    public float maxValue;
    public float minValue;
    /**
     * -999 means "not yet set": setDataSource stores the first usable sample's value here once,
     * and drawContent starts both paths at this value's height instead of at samples.get(0).
     */
    public float firstValue = -999;
    public float valueRange;
    /**
     * Live records appended by setRealTimeData, cleared there when an older record arrives and
     * also cleared by setDataSource when it gets a non-empty list.
     */
    public List<GnrmcRecord> samples = new ArrayList<GnrmcRecord>();
    public long startTime;
    public long timeSpan;
    public GnrmcRecord latestSample;
    public int widgetWidth = 0;

    public CommCurveWidget(Context context) {
        super(context);
    }

    public CommCurveWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommCurveWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void reset() {
        // widgetWidth equals frameW here, so the gradient's x offset (frameW - widgetWidth) / 2
        // below is 0 and the gradient runs straight down from y 0 to frameH.
        widgetWidth = styleData.frameW;
        // create paint
        this.dotPaint = new Paint();
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setColor(styleData.pointColor);

        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(styleData.lineWidth);
        this.linePaint.setColor(styleData.lineColor);

        this.areaPaint = new Paint();
        this.areaPaint.setAntiAlias(true);
        this.areaPaint.setStyle(Paint.Style.FILL);
        this.gradientShader = new LinearGradient((styleData.frameW - widgetWidth) / 2, 0,
                (styleData.frameW - widgetWidth) / 2, styleData.frameH,
                styleData.shadeColors, null, Shader.TileMode.CLAMP);
        this.areaPaint.setShader(this.gradientShader);

        this.linePath = new Path();
        this.areaPath = new Path();

        // create text paint
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(styleData.textColor);
        this.textPaint.setTextSize(styleData.textSize);

        // The value box in drawContent is sized from this fixed string's width, so the box keeps
        // one width whatever value is shown.
        this.labelWidth = TextLayoutUtils.measureTextWidth(this.textPaint, "120 km/h");

        if (!StringUtils.isBlank(styleData.bgImage)) {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.bgImage));
            setBackground(new BitmapDrawable(backgroundBitmap));
        }

        this.initialized = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        int drawSize = samples.size();
        // Both limits are clamped to widgetWidth and written back into styleData, so the clamp
        // stays in place for later frames too.
        styleData.curveRight = Math.min(widgetWidth, styleData.curveRight);
        styleData.curveBottom = Math.min(widgetWidth, styleData.curveBottom);
        int mark = styleData.curveBottom;

        // the same offset is applied on both axes
        int yStep = (styleData.frameH - styleData.curveBottom) / 2;

        if (drawSize > 0) {
            // Y is inverted so maxValue lands at the top: with maxValue 100, valueRange 100, value
            // 25 and mark 160, (75 / 100) * 160 + 20 gives y 140.
            int firstVal = (int) (((maxValue - firstValue) / valueRange) * mark) + yStep;
            linePath.reset();
            areaPath.reset();
            linePath.moveTo(yStep, firstVal);
            areaPath.moveTo(yStep, firstVal);

            int lastX = yStep;
            // Starts at index 1 because the first point comes from firstValue; x is the sample's
            // share of timeSpan times curveRight, e.g. 30000 ms into a 60000 ms span with
            // curveRight 300 gives 150 + 20 = 170.
            for (int i = 1; i < drawSize; i += 1) {
                GnrmcRecord heightSample = samples.get(i);
                lastX = (int) ((double)(heightSample.timeMillis - startTime) / (double)timeSpan * styleData.curveRight) + yStep;
                int valY = (int) ((double) (maxValue - sampleValue(heightSample)) / valueRange * mark) + yStep;

                linePath.lineTo(lastX, valY);
                // The area edge sits half a line width lower so the fill begins under the stroke
                // rather than over it.
                areaPath.lineTo(lastX, valY + styleData.lineWidth / 2);
            }
            // close area path
            areaPath.lineTo(lastX, styleData.curveBottom + yStep);
            areaPath.lineTo(yStep, styleData.curveBottom + yStep);
            areaPath.lineTo(yStep, firstVal + styleData.lineWidth / 2);

            canvas.drawPath(linePath, this.linePaint);
            canvas.drawPath(areaPath, this.areaPaint);

            // The dot's x comes from the last record in samples and its y from latestSample;
            // setRealTimeData makes these the same record.
            GnrmcRecord lastSample = samples.get(drawSize - 1);
            int circleX = (int) ((double)(lastSample.timeMillis - startTime) / (double)timeSpan * styleData.curveRight) + yStep;
            int circleY = (int) ((double) (maxValue - sampleValue(latestSample)) / valueRange * mark) + yStep;
            canvas.drawCircle(circleX, circleY, styleData.pointRadius, this.dotPaint);

            // --- draw text
            canvas.drawRect(styleData.frameW/2 - labelWidth/2 - 10,
                    10, styleData.frameW/2 + labelWidth/2 + 10,
                    10 + styleData.textSize*3/2 + 10, this.dotPaint);
            // The box drawn just before this with dotPaint spans labelWidth plus 10 px on each
            // side and starts 10 px from the top; the text baseline is at 10 + 1.5 × textSize.
            String strShow = formatValue(latestSample);

            canvas.drawText(strShow, styleData.frameW/2, 10 + styleData.textSize*3/2, this.textPaint);
        }
    }

    /**
     * Any valueKey other than "speed" or "altitude" yields 0.
     */
    public final float sampleValue(GnrmcRecord sample) {
        switch (styleData.valueKey) {
            case "speed":
                return sample.speed;
            case "altitude":
                return sample.altitude;

        }

        return 0;
    }

    /**
     * Speed is rounded half up by adding 0.5 before truncating (42.6 gives "43 km/h"); altitude is
     * truncated with no unit; any other key gives "--".
     */
    public final String formatValue(GnrmcRecord sample) {
        switch (styleData.valueKey) {
            case "speed":
                int speed = (int) (sample.speed + 0.5d);
                return String.valueOf(speed + " km/h");

            case "altitude":
                return String.valueOf((int)sample.altitude);
        }

        return "--";
    }

    @Override
    public void setDataSource(AbsTplDataSource baseLoader) {
        // A null or empty list leaves all previous ranges in place.
        if (baseLoader.gnrmcs == null || baseLoader.gnrmcs.isEmpty()) {
            return;
        }

        // startTime is the first record's time and timeSpan the last minus the first, so a
        // one-record list gives timeSpan 0.
        samples.clear();
        int listSize = baseLoader.gnrmcs.size();
        startTime = baseLoader.gnrmcs.get(0).timeMillis;
        timeSpan = baseLoader.gnrmcs.get(listSize - 1).timeMillis - startTime;

        switch (styleData.valueKey) {
            case "speed": {
                GnrmcRecord gnrmc;
                float value;
                for (int i = 0; i < listSize; i += 1) {
                    gnrmc = baseLoader.gnrmcs.get(i);
                    // Altitude is used for the skip (-1) and stop (-999) checks even when plotting
                    // speed; firstValue is taken from speed.
                    value = gnrmc.altitude;
                    if (value == -1)
                        continue;
                    if (value == -999) {
                        break;
                    }
                    if (this.firstValue == -999)
                        this.firstValue = gnrmc.speed;
                    value = gnrmc.speed;
                    // maxValue is compared against its current value and never cleared here, so a
                    // maximum from an earlier call carries over.
                    if (value > this.maxValue)
                        this.maxValue = value;
                }
                // For speed the scale always runs from 0 up to maxValue.
                this.valueRange = this.maxValue;
                break;
            }
            case "altitude": {
                float value;
                for (int i = 0; i < listSize; i += 1) {
                    value = baseLoader.gnrmcs.get(i).altitude;
                    // An altitude of -1 skips the record and -999 ends the scan, leaving later
                    // records out of the ranges.
                    if (value == -1)
                        continue;
                    if (value == -999) {
                        break;
                    }
                    if (this.firstValue == -999)
                        this.firstValue = value;

                    if (this.maxValue < value)
                        this.maxValue = value;
                    if (this.minValue > value) {
                        this.minValue = value;
                    }
                }
                // A positive minimum scales from 0 to maxValue; otherwise the span is max minus
                // min, e.g. min -20 and max 80 give valueRange 100.
                if (this.minValue > 0) {
                    this.valueRange = this.maxValue;
                } else {
                    this.valueRange = this.maxValue - this.minValue;
                }

                break;
            }
        }
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter dataPresenter) {
        if (!dataPresenter.gpsUpdated) {
            return;
        }

        // A record older than the last stored one clears the list, so times in samples never go
        // backwards.
        if (samples.size() > 0 && dataPresenter.lastPoint.timeMillis < samples.get(samples.size() - 1).timeMillis) {
            samples.clear();
        }
        latestSample = dataPresenter.lastPoint;
        samples.add(latestSample);
        // postInvalidate can be called from any thread; the redraw runs later on the UI thread.
        postInvalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
