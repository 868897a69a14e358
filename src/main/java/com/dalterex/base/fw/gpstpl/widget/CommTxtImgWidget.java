/*
 * Renders a template block made of a background, text elements and image elements, with text
 * content and visibility driven by live values looked up by key. reset builds one TextPaint per
 * text element in list order, fixes font sizes and text positions, and decodes the image
 * drawables. drawContent then draws background, texts and images in that order. setRealTimeData
 * copies live values into element text, hides the view through showFlag or a "hide" value, and
 * flags a redraw; dataChanged yields one extra invalidate on the next update that has no new GPS
 * data.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.drawing.ImageBounds;
import app.drawing.TextElement;
import app.overlay.style.ElementGroup;
import app.widget.TextLayoutUtils;
import app.tpl.DefaultDataPresenter;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.parse.ParseUtil;

public class CommTxtImgWidget extends AbsGpsWidget<ElementGroup> {
    /**
     * Set once showFlag or a "hide" value hides the view; while set, updates are skipped unless
     * raceEndFound is true.
     */
    public boolean hidden = false;
    public List<TextPaint> textPaints;

    public Drawable background;
    public List<Drawable> images;

    /**
     * Text is fitted against a run of this character, cut to maxLength, so the font size stays
     * fixed while values change; maxLength above 23 is capped at 23.
     */
    public static final String FULL_STR = "DDDDDDDDDDDDDDDDDDDDDDD";
    
    public CommTxtImgWidget(Context context) {
        super(context);
    }

    public CommTxtImgWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommTxtImgWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStyleDataSet() {
        if (styleData.textElements.size() > 0) {
            for (TextElement item : styleData.textElements) {
                if (!StringUtils.isBlank(item.originalText)) {
                    // Only elements with non-blank originalText are resolved, and the resolved
                    // value replaces item.text in place.
                    item.text = styleData.layoutContext.resolve(item.text);
                }
            }
        }
    }

    @Override
    public void reset() {
        // bgImage wins over bgColor; with neither set, background stays null and drawContent draws
        // nothing behind the content.
        if (!StringUtils.isBlank(styleData.bgImage)) {
            Bitmap bg = BitmapFactory.decodeFile(styleData.withBasePath(styleData.bgImage));
            background = new BitmapDrawable(bg);
        } else if (!StringUtils.isBlank(styleData.bgColor)) {
            background = new ColorDrawable(ParseUtil.parseColor(styleData.bgColor));
        }

        // create paint
        this.textPaints = new ArrayList<TextPaint>(styleData.textElements.size());
        int[] location;
        for (TextElement item : styleData.textElements) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setTextAlign(item.textAlign);
            if (item.textColor != -1) {
                paint.setColor(item.textColor);
            }
            // A maxLength of 0 falls back to the current text length; if the text is blank it
            // stays 0 and the fitting string is empty.
            if (item.maxLength == 0 && !StringUtils.isBlank(item.text)) {
                item.maxLength = item.text.length();
            }
            // limit content length
            String text = FULL_STR.substring(0, Math.min(item.maxLength, FULL_STR.length()));
            
            // The font is sized to fit the box given by scaledSize and scaledPadding using a run
            // of maxLength D characters, e.g. maxLength 5 fits "DDDDD".
            ParseUtil.fitTextSize(paint, item.scaledSize, item.scaledPadding, text);

            // The aligned position is written back into the element and used by drawContent as the
            // drawText origin.
            location = TextLayoutUtils.computeAlignedPosition(paint.getFontMetrics(), item);
            item.scaledX = location[0];
            item.scaledY = location[1];

            this.textPaints.add(paint);
        }

        this.images = new ArrayList<Drawable>(styleData.imageElements.size());
        for (ImageBounds item : styleData.imageElements) {
            Bitmap bitmap = BitmapFactory.decodeFile(styleData.withBasePath(item.imageUrl));
            Drawable imageDrawable = new BitmapDrawable(bitmap);
            // Bounds use scaledSize as the width and scaledPadding as the height, anchored at
            // scaledX and scaledY.
            imageDrawable.setBounds(item.scaledX, item.scaledY, item.scaledX + item.scaledSize,
                    item.scaledY + item.scaledPadding);
            this.images.add(imageDrawable);
        }

        this.initialized = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, styleData.frameW, styleData.frameH);
            background.draw(canvas);
        }
        
        if (styleData.textElements != null && styleData.textElements.size() > 0) {
            TextElement textItem;
            // Loops over textPaints but reads textElements by the same index, relying on reset
            // having built one paint per element in the same order.
            for (int i = 0; i < textPaints.size(); i += 1) {
                textItem = styleData.textElements.get(i);
                if (StringUtils.isBlank(textItem.text))
                    continue;

                // draw text
                canvas.drawText(textItem.text, textItem.scaledX, textItem.scaledY, textPaints.get(i));
            }
        }
        // draw images

        if (styleData.imageElements != null && styleData.imageElements.size() > 0) {
            for (Drawable item : images) {
                item.draw(canvas);
            }
        }
    }


    @Override
    public void setRealTimeData(DefaultDataPresenter dataPresenter) {
        if (!dataPresenter.gpsUpdated) {
            // With no new GPS data, a pending change triggers one invalidate and is then cleared.
            if (dataChanged) {
                dataChanged = false;
                invalidate();
            }
            return;
        }

        // Once hidden, only an update with raceEndFound gets past this check.
        if (!hidden || dataPresenter.raceEndFound) {
            
            if (!StringUtils.isBlank(styleData.showFlag)) {
                String val = dataPresenter.displayValues.get(styleData.showFlag);
                // Only the exact value "show" keeps the view visible; a missing value hides it.
                boolean show = "show".equals(val);
                this.setVisibility(show? VISIBLE: GONE);
                if (!show) {
                    hidden = true;
                    realTimeData = dataPresenter;
                    return;
                }
            }

            if (styleData.textElements.size() > 0) {
                for (TextElement item : styleData.textElements) {
                    if (!StringUtils.isBlank(item.valueKey)) {
                        String val = dataPresenter.displayValues.get(item.valueKey);
                        // "hide" hides the view and stops reading the remaining elements, but the
                        // method still stores the presenter and flags a redraw.
                        if ("hide".equals(val)) {
                            this.setVisibility(GONE);
                            hidden = true;
                            break;
                        }
                        // A missing key stores null here; drawContent skips blank text.
                        item.text = val;
                    }
                }
            }
            realTimeData = dataPresenter;
            dataChanged = true;
            postInvalidate();
        }

    }

}
