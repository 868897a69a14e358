/*
 * Draws a vertical bar chart with a value scale, grid lines, numbered position labels under the
 * bars, and each value above its bar. setDatas(String) splits comma-separated text,
 * setDataStrArray parses it, and setDatas(List) sorts the values largest first and replaces the
 * data. setScale rebuilds the scale labels and maximum. Both setters hold the lock object that
 * onDraw holds while drawing, and both request a redraw with postInvalidate. Sizes come from
 * onSizeChanged (90% of the view) and from density-scaled offsets set in init, which every
 * constructor calls.
 */
package com.dalterex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ Class Name: BargraphView
 * @ Description: A bar graph custom view
 *
 */
public class BargraphView extends View implements Comparator<Integer> {

    /**
     * Kept sorted largest first, so labels number positions 1..n and not the order of the input.
     */
    public ArrayList<Integer> values;
    public ArrayList<String> labels;
    public ArrayList<String> scaleLabels;
    public Context context;
    public Paint axisPaint;
    public Paint gridPaint;
    public Paint barPaint;
    public Paint indexPaint;
    public Paint scalePaint;
    public Paint valuePaint;
    /**
     * Leaves 40 dp at the left for the right-aligned scale labels, which are drawn 8 dp left of
     * this edge.
     */
    public float leftOffset;
    public float topOffset;
    public float chartHeight;
    public float barWidth;
    public float barGap;
    /**
     * Top of the scale; bar heights are clamped to it, but the printed value is not.
     */
    public int maxValue;
    public float density;
    /**
     * Guards values, labels, scaleLabels and maxValue between the setters and onDraw.
     */
    public Object lock;
    /**
     * Zero until the first onSizeChanged, so grid lines have no length before layout.
     */
    public float gridWidth;

    public BargraphView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reverses natural order so that Collections.sort gives descending values, for example [3, 10,
     * 7] becomes [10, 7, 3]; explicit comparisons avoid the overflow that subtraction could cause.
     */
    @Override
    public int compare(Integer a, Integer b) {
        if (a > b) {
            return -1;
        } else if (a < b) {
            return 1;
        } else {
            return 0;
        }
    }

    public final void drawChart(Canvas canvas) {
        float max = maxValue;
        // With the default setScale(20, 100) there are 21 labels (0, 5, ..., 100) and 20 gaps; a
        // chartHeight of 900 px gives a 45 px gap and valueSize 9 px per unit. setScale always
        // adds at least 0 and max, so scaleSize is at least 1.
        float scaleSize = scaleLabels.size() - 1;
        float scaleGap = chartHeight / scaleSize;
        float valueSize = chartHeight / max;

        float base = topOffset + chartHeight;
        float scaleX = leftOffset - density * 8f;
        float indexY = base + density * 14f;

        for (int i = 0; i < scaleLabels.size(); i++) {
            float scaleY = base - i * scaleGap;
            canvas.drawText(scaleLabels.get(i), scaleX, scaleY, scalePaint);
            // The bottom line (i == 0) is the axis and uses the darker axisPaint; the others are
            // faint grid lines.
            if (i == 0) {
                canvas.drawLine(leftOffset, scaleY, leftOffset  + gridWidth, scaleY, axisPaint);
            } else {
                canvas.drawLine(leftOffset, scaleY, leftOffset + gridWidth, scaleY, gridPaint);
            }
        }

        for (int i = 0; i < values.size(); i++) {
            int value = values.get(i);
            // Clamping affects only the bar height; the text above still prints the raw value, so
            // 150 with max 100 shows a full bar labelled 150.
            if (value < 0) {
                value = 0;
            } else if (value > maxValue) {
                value = maxValue;
            }

            // Each bar is preceded by one gap; at density 1, bar i = 2 starts at 40 + 2*20 + 8*3 =
            // 104 px.
            float barX = leftOffset + i * barWidth + barGap * (i + 1);
            float barY = base - value * valueSize;

            float indexX = barX + barWidth / 2f;
            float valueY = barY - density * 4f;

            RectF rect = new RectF(barX, barY, barX + barWidth, base);
            canvas.drawRect(rect, barPaint);
            valuePaint.setARGB(255, 0x99, 0x99, 0x99);
            // labels and values always have the same size because setDatas fills both under the
            // lock.
            canvas.drawText(labels.get(i), indexX, indexY, indexPaint);
            // The value text above each bar is drawn in dark grey.
            valuePaint.setARGB(255, 0x33, 0x33, 0x33);
            canvas.drawText("" + String.valueOf(values.get(i)), indexX, valueY, valuePaint);
        }
    }

    /**
     * Sets density-scaled paints, sizes and offsets, then a default scale of 20 steps up to 100.
     */
    public final void init(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        values = new ArrayList<Integer>();
        labels = new ArrayList<String>();
        scaleLabels = new ArrayList<String>();
        density = dm.density;
        lock = new Object();
        maxValue = 100;

        scalePaint = new Paint();
        scalePaint.setARGB(255, 0x99, 0x99, 0x99);
        scalePaint.setTextAlign(Paint.Align.RIGHT);
        scalePaint.setTextSize(10f * density);
        scalePaint.setAntiAlias(true);

        indexPaint = new Paint();
        indexPaint.setARGB(255, 0x99, 0x99, 0x99);
        indexPaint.setTextSize(12f * density);
        indexPaint.setTextAlign(Paint.Align.CENTER);
        indexPaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setARGB(255, 0x99, 0x99, 0x99);
        valuePaint.setTextSize(12f * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setARGB(0xcc, 0x00, 0x00, 0x00);
        axisPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setARGB(0x50, 0x00, 0x00, 0x00);
        gridPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setARGB(255, 0x00, 0xc8, 0x95);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        barGap = 8f * density;
        barWidth = 20f * density;
        leftOffset = 40f * density;

        setScale(20, 100);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            drawChart(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, h = 1000 gives chartHeight 900 and topOffset 50, so the chart is centred
        // vertically.
        gridWidth = w * 0.90f;
        chartHeight = h * 0.90f;
        topOffset = (h - chartHeight) / 2f;
    }

    /**
     * 设置数据
     */
    public void setDataStrArray(String[] values) {
        // Null or empty input is ignored and the current chart is kept.
        if (values == null || values.length == 0) {
            return;
        }

        List<Integer> list = new ArrayList<Integer>();
        // Entries that do not parse are dropped silently; trim applies only to the whole string,
        // so "1, 2" keeps 1 and drops " 2". If every entry fails, the empty list is ignored by
        // setDatas.
        for (String valueStr : values) {
            try {
                list.add(Integer.valueOf(valueStr));
            } catch (Throwable e) {
            }
        }

        setDatas(list);
    }

    public void setDatas(String valueStr) {
        if (TextUtils.isEmpty(valueStr)) {
            return;
        }

        valueStr = valueStr.trim();
        // Empty fields, as in "10,,30", become "" and are dropped by the parse step.
        String[] values = valueStr.split(",");
        setDataStrArray(values);
    }

    public void setDatas(List<Integer> values) {
        if (values == null || values.isEmpty()) {
            return;
        }

        // Sorting happens in place, so the caller's list is reordered too.
        Collections.sort(values, this);
        synchronized (lock) {
            this.values.clear();
            this.values.addAll(values);
            labels.clear();
            for (int i = 0; i < this.values.size(); i++) {
                labels.add(String.valueOf(i + 1));
            }
        }

        // postInvalidate lets these setters be called from any thread.
        postInvalidate();
    }

    /**
     * setScale(30, 10) clamps num to 20 and then to 10, giving scale 1 and labels 0 through 10.
     */
    public void setScale(int num, int max) {
        if (max < 1) {
            return;
        }
        // Step count is clamped to 1..20 and to max; max is at least 1, so the step count is too.
        if (num < 1) {
            num = 1;
        } else if (num > 20) {
            num = 20;
        }
        if (max < num) {
            num = max;
        }

        synchronized (lock) {
            maxValue = max;
            int scale = max / num;
            scaleLabels.clear();
            scaleLabels.add(String.valueOf(0));
            // Adds the multiples of scale below max; max itself is appended after the loop.
            for (int i = scale; i < max; i += scale) {
                scaleLabels.add(String.valueOf(i));
            }
            scaleLabels.add(String.valueOf(max));
        }

        postInvalidate();
    }

    public BargraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BargraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
