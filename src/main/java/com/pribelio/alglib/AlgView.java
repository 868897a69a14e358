/*
 * Draws one group of labelled items as bubble bitmaps and picks that group from a scroll-like
 * position. setDataUrl starts an AlgDataSource load. setBubble and setMax supply the bitmaps and
 * the divisor applied to every coordinate and size. setRate sets how a position maps to a group
 * index. setPosition then selects a group and posts a redraw, and onDraw draws nothing until
 * bubbleSmall and a group are both set.
 */
package com.pribelio.alglib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import algdata.DataItem;
import algdata.ItemGroup;

/**
 * AR引擎
 **/
public class AlgView extends View {

    public AlgDataSource dataSource;
    public Context context;
    //paint
    public Paint paint;
    //括号 图
    public Bitmap markFirst;
    public Bitmap markSecond;
    public Bitmap markThird;
    public Bitmap markFourth;
    //气泡 图
    public Bitmap bubbleSmall;
    public Bitmap bubbleLarge;
    public Bitmap bubbleMedium;

    public ItemGroup group;
    public float maxValue;
    public float rate;// 位置换算为分组下标的比率
    /**
     * Counts consecutive empty groups that setPosition skipped without redrawing. It goes back to
     * 0 once a non-empty group, or the fifth empty one in a row, is taken.
     */
    public int idleCount = 0;

    public AlgView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public AlgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public void setRate(float r) {
        rate = r;
    }

    public void resetGroup() {
        if (group != null) {
            group.reset();
        }
        postInvalidate();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ffffff"));
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(typeface);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns when setBubble has not supplied its first bitmap.
        if (bubbleSmall == null) return;
        if (group == null) return;
        for (int i = 0; i < group.size; i++) {
            DataItem item = group.items.get(i);
            // Item geometry is in data units, and dividing by maxValue converts it: x 400 with
            // maxValue 2 gives 200.
            int x = (int) ((float) item.x / maxValue);
            int y = (int) ((float) item.y / maxValue);
            int w = (int) ((float) item.width / maxValue);
            //矩形面积大气泡也越大
            int value = item.value;
            int radius = (int) (value/maxValue);
            Bitmap bitmap;

            // offset comes from the uncapped radius, so the caps below do not change how far the
            // bubble moves down.
            int offset = radius /10;
            Rect destRect;
            // Worked case with maxValue 2 and value 600: radius is 300 and offset 30, then the
            // radius is capped to 260, so r is 130 and xOffset is 2*130*12/40 = 78. The result is
            // a rect 260 wide and 78 tall whose bottom sits at y+30.
            if (value > 420) {
                bitmap = bubbleLarge;
                y += offset;
                if (value > 520) {
                    radius = (int) (520 / maxValue);
                }
                int r = radius / 2;
                int cx = x + w / 2;
                int xOffset =2*r*12/40;
                int ctop = y - xOffset;
                destRect = new Rect(cx - r, ctop, cx + r, y);
            } else if (value <=420 && value > 280) {
                bitmap = bubbleMedium;
                y += offset;
                int r = radius / 2;
                int cx = x + w / 2;
                int xOffset =2*r*12/40;
                int ctop = y - xOffset;
                destRect = new Rect(cx - r, ctop, cx + r, y);
            } else {
                bitmap = bubbleSmall;
                y += offset;
                // Values under 220 are drawn at the size for 220, so small bubbles never shrink
                // below that floor.
                if (value < 220) {
                    radius = (int) (220 / maxValue);
                }
                int r = radius / 2;
                int cx = x + w / 2;
                int xOffset =2*r*12/40;
                int ctop = y - xOffset;
                destRect = new Rect(cx - r, ctop, cx + r, y);
            }
            // A bubble pushed above the view is moved down so its top is 0, and it keeps its
            // height.
            if (destRect.top<0) {
                int offsetSize = 0 - destRect.top;
                destRect.top = 0;
                destRect.bottom = destRect.bottom + offsetSize;
            }


            canvas.drawBitmap(bitmap, null, destRect, null);
            //draw label
            float size = (destRect.bottom - destRect.top) / 2;
            paint.setTextSize(size);
            paint.setStrokeWidth(6);

            // Seven-character labels start one text size in from the left, and all other labels
            // start half a size in.
            if (item.label.length()==7){
                canvas.drawText(item.label, destRect.left + size, destRect.top + size * 11 / 10, paint);
            }else{
                canvas.drawText(item.label, destRect.left + size / 2f, destRect.top + size * 11 / 10, paint);
            }

        }
    }

    public void setBubble(Bitmap small,Bitmap large,Bitmap medium) {
        this.bubbleSmall = small;
        this.bubbleLarge = large;
        this.bubbleMedium= medium;
    }

    public void setDataUrl(String url, AlgDataSource.CountCallback callback) {
        if (dataSource != null) {
            dataSource = null;
        }
        // The new source starts loading in its constructor. Until that load succeeds its count is
        // 0, so setPosition selects no group.
        dataSource = new AlgDataSource(url, callback);
    }

    public void setMark(Bitmap a, Bitmap b, Bitmap c,Bitmap d) {
        markFirst = a;
        markSecond = b;
        markThird = c;
        markFourth = d;
    }


    public void setMax(float value) {
        maxValue = value;
        // onDraw sets the text size again for each label, so this value holds only until the next
        // draw.
        paint.setTextSize(75f/value);
        postInvalidate();
    }

    public void setPosition(float p) {
        if (dataSource != null) {
            // For example, p 250 with rate 100 gives index 2. An index at or past the loaded count
            // resets the current group instead of selecting one.
            int i = (int) (p / rate);
            if (i < dataSource.getCount()) {
                group = dataSource.groups.get(i);
                // Up to four empty groups in a row are skipped without a redraw, and the fifth is
                // drawn.
                if (group.size == 0 && idleCount < 4) {
                    idleCount += 1;
                    return;
                } else {
                    idleCount = 0;
                }
            } else if (group != null) {
                group.reset();
            }
            postInvalidate();
        }
    }
}
