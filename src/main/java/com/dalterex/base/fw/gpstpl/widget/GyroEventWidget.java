/*
 * Renders a gyro event panel with three parts: a header showing a start-time label and a session
 * date-time, a blinking icon for the latest event in the lower middle of the view, and a list of
 * up to three recent events, each with a background, a type icon and a time label. setRealTimeData
 * feeds the panel from a presenter. It keeps recentEvents in step with the playback index, trims
 * the list when that index moves backward, appends new frames and stamps lastEventTime so
 * drawContent can time the blink. onLayout derives the icon and row geometry that drawContent
 * uses, and reset's row baseline reads itemHeight, which onLayout sets. Per-type bitmaps are
 * decoded on first draw and recycled when the view is detached.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.base.R;

import app.gyro.GyroEvent;
import app.parse.ParseUtil;
import app.overlay.style.TurnGuideStyle;
import app.tpl.AbsTplDataSource;
import app.tpl.DefaultDataPresenter;
import app.share.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * gyro事件信息
 */
public class GyroEventWidget extends AbsGpsWidget<TurnGuideStyle> {
    /**
     * Cap on recentEvents; setRealTimeData drops the oldest entry as soon as a fourth one is
     * added.
     */
    public static final int MSG_MAX_COUNT = 3;

    /**
     * Two bitmaps per event type 1 to 8: smallEventIconN is drawn as the current-event icon inside
     * iconRect at iconWidth×iconHeight, and eventIconN is drawn in list rows at
     * msgIconWidth×msgIconHeight. All start null and are decoded on first use.
     */
    public Bitmap smallEventIcon1;
    public Bitmap eventIcon1;
    public Bitmap smallEventIcon2;
    public Bitmap eventIcon2;
    public Bitmap smallEventIcon3;
    public Bitmap eventIcon3;
    public Bitmap smallEventIcon4;
    public Bitmap eventIcon4;
    public Bitmap smallEventIcon5;
    public Bitmap eventIcon5;
    public Bitmap smallEventIcon6;
    public Bitmap eventIcon6;
    public Bitmap smallEventIcon7;
    public Bitmap eventIcon7;
    public Bitmap smallEventIcon8;
    public Bitmap eventIcon8;

    /**
     * Header date-time text, set once from the presenter's baseTime; the header is drawn only
     * while this is non-blank.
     */
    public String currentTimeText;
    /**
     * Replaced by presenter.arFrame on each accepted update and may become null; its startIndex is
     * what detects a new event.
     */
    public GyroEvent currentEvent;
    public Bitmap backgroundBitmap;
    public Paint paint;
    public TextPaint timeTextPaint;
    /**
     * Offset from a row's top to its text baseline, so the time label sits vertically centered in
     * the row.
     */
    public int textBaseline;
    public TextPaint headerTextPaint;
    public int headerTextBaseline;
    /**
     * Oldest event first, holding at most MSG_MAX_COUNT entries.
     */
    public List<GyroEvent> recentEvents;
    /**
     * One drawable per row index, filled in drawContent; each index decodes its own copy of
     * msgBgImg.
     */
    public List<Drawable> itemBackgrounds = new ArrayList<>();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Playback index seen by the previous setRealTimeData call; while it is 0 a backward jump is
     * never detected.
     */
    public int lastSequence = 0;
    /**
     * Wall-clock time the newest event arrived; the blink timing in drawContent is measured from it.
     */
    public long lastEventTime = 0;
    public Rect iconRect = new Rect();
    /**
     * Becomes true on the first draw that has header text; until then setRealTimeData handles
     * every call and forces a redraw.
     */
    public boolean headerDrawn = false;

    /**
     * Row geometry computed in onLayout; drawContent steps itemRect down from listTop by
     * itemHeight plus a 20 px gap.
     */
    public int listTop;
    public int itemHeight;
    public int iconOffsetY;
    public Rect itemRect = new Rect();

    public int iconWidth, iconHeight;

    public GyroEventWidget(Context context) {
        super(context);
        recentEvents = new ArrayList<>();
    }

    public GyroEventWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        recentEvents = new ArrayList<>();
    }

    public GyroEventWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recentEvents = new ArrayList<>();
    }

    @Override
    public void reset() {
        // Rebuilds the paints, both text baselines and the header background from styleData. Text
        // sizes are fitted by ParseUtil.adjustTextSize against sample strings, "00:00:00" for rows
        // and a full date-time for the header.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        timeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint.setStyle(Paint.Style.FILL);
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setColor(styleData.color);
        ParseUtil.adjustTextSize(timeTextPaint, styleData.panelHeight, styleData.titleOffset, "00:00:00");
        Paint.FontMetrics fm = timeTextPaint.getFontMetrics();

        // Example: itemHeight 40, fm.top -30 and fm.bottom 8 give 20 + 19 - 8 = 31 px below the
        // row top. itemHeight / 2 is integer division.
        textBaseline = (int)(itemHeight / 2 + (fm.bottom - fm.top) / 2.0f - fm.bottom);

        headerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        headerTextPaint.setStyle(Paint.Style.FILL);
        headerTextPaint.setAntiAlias(true);
        ParseUtil.adjustTextSize(headerTextPaint, styleData.panelWidth, styleData.iconHeight, "2022-12-12 11:56:38");
        fm = headerTextPaint.getFontMetrics();
        // Offset from a band's vertical center to the baseline; drawContent adds it to the center y
        // of each header band.
        headerTextBaseline = (int)((fm.bottom - fm.top) / 2.0f - fm.bottom);

        Bitmap bg = BitmapFactory.decodeFile(styleData.withBasePath(styleData.titleBgImg));
        // Scaled to titleWidth×titleHeight so it exactly fills the title band that drawContent
        // places at y=30.
        backgroundBitmap = Bitmap.createScaledBitmap(bg, styleData.titleWidth, styleData.titleHeight, true);
    }

    @Override
    public void onStyleDataSet() {
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Draws in three layers: the header, then the blinking current-event icon, then the
        // recent-event rows.
        Bitmap icon = null;
        if (!StringUtils.isBlank(currentTimeText)) {
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0, 30, paint);
            }
            headerTextPaint.setColor(styleData.titleColor);
            // The label is centered in the titleHeight band starting at y=30, and the time is
            // centered in the iconHeight band below it.
            canvas.drawText(context.getString(R.string.ar_start_time), 10, 30 + styleData.titleHeight / 2 + headerTextBaseline, headerTextPaint);
            headerTextPaint.setColor(styleData.color);
            canvas.drawText(currentTimeText, 10, 30 + styleData.titleHeight + styleData.iconHeight / 2 + headerTextBaseline, headerTextPaint);
            headerDrawn = true;
        }
        // Maps currentEvent.type 1 to 8 to a style image, decoding it and scaling it to iconRect's
        // size on first need. Any other type or a blank path leaves icon null, so nothing is drawn
        // there.
        if (currentEvent != null) {
            switch (currentEvent.type) {
                case 1:
                    if (smallEventIcon1 == null && !StringUtils.isBlank(styleData.accImg)) {
                        smallEventIcon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.accImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon1;
                    break;
                case 2:
                    if (smallEventIcon2 == null && !StringUtils.isBlank(styleData.decImg)) {
                        smallEventIcon2 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.decImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon2;
                    break;
                case 3:
                    if (smallEventIcon3 == null && !StringUtils.isBlank(styleData.turnRightImg)) {
                        smallEventIcon3 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnRightImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon3;
                    break;
                case 4:
                    if (smallEventIcon4 == null && !StringUtils.isBlank(styleData.turnLeftImg)) {
                        smallEventIcon4 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnLeftImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon4;
                    break;
                case 5:
                    if (smallEventIcon5 == null && !StringUtils.isBlank(styleData.lineChangeRightImg)) {
                        smallEventIcon5 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.lineChangeRightImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon5;
                    break;
                case 6:
                    if (smallEventIcon6 == null && !StringUtils.isBlank(styleData.lineChangeLeftImg)) {
                        smallEventIcon6 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.lineChangeLeftImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon6;
                    break;
                case 7:
                    if (smallEventIcon7 == null && !StringUtils.isBlank(styleData.turnAroundRightImg)) {
                        smallEventIcon7 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnAroundRightImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon7;
                    break;
                case 8:
                    if (smallEventIcon8 == null && !StringUtils.isBlank(styleData.turnAroundLeftImg)) {
                        smallEventIcon8 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnAroundLeftImg)), iconWidth, iconHeight, true);
                    }
                    icon = smallEventIcon8;
                    break;
                default:
                    break;
            }
        }
        if (icon != null) {
            // the current event icon blinks for a while after the event arrived
            long eventInterval = System.currentTimeMillis() - lastEventTime;
            // Visible within 0–600, 800–1400 and 1600–2200 ms after lastEventTime: three flashes
            // with 200 ms gaps. For example, 700 ms hides the icon, 1000 ms shows it, and from
            // 2200 ms on it stays hidden until a new event resets lastEventTime.
            if (eventInterval <= 600
                    || (eventInterval > 800 && eventInterval < 1400)
                    || (eventInterval > 1600 && eventInterval < 2200)) {
                canvas.drawBitmap(icon, iconRect.left, iconRect.top, paint);
            }
        }

        // itemRect is moved down during the loop, so it is put back on the first row on every
        // draw.
        itemRect.top = listTop;
        itemRect.bottom = listTop + itemHeight;
        for (int i = 0; i < recentEvents.size(); i++) {
            GyroEvent event = recentEvents.get(i);
            // A row index without a drawable gets one, unless msgBgImg is blank; drawables persist
            // across draws and are reused by index.
            if (itemBackgrounds.size() <= i && !StringUtils.isBlank(styleData.msgBgImg)) {
                Bitmap bitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.msgBgImg));
                itemBackgrounds.add(new BitmapDrawable(bitmap));
            }
            // When msgBgImg is blank the list stays empty, so rows are drawn without a background.
            if (itemBackgrounds.size() > i) {
                Drawable drawable = itemBackgrounds.get(i);
                drawable.setBounds(itemRect);
                drawable.draw(canvas);
            }
            Bitmap iconBitmap = loadEventIcon(event);
            if (iconBitmap != null) {
                canvas.drawBitmap(iconBitmap, styleData.msgIconXOffset, itemRect.top + iconOffsetY, paint);
            }

            // The label is formatted once and stored on the event object itself, so later frames
            // reuse it.
            if (StringUtils.isBlank(event.label)) {
                event.label = timeFormat.format(event.startTime);
            }
            canvas.drawText(event.label, itemRect.left + styleData.msgTxtOffset, itemRect.top + textBaseline, timeTextPaint);

            // Each next row starts 20 px below the previous one. Example: listTop 60 and
            // itemHeight 40 put rows at 60, 120 and 180.
            itemRect.top = itemRect.bottom + 20;
            itemRect.bottom = itemRect.top + itemHeight;
        }
    }

    /**
     * Returns the list-row icon for event.type 1 to 8. On first call it decodes the style path,
     * scales it to msgIconWidth×msgIconHeight and caches it in eventIconN. It returns null for
     * other types or blank paths.
     */
    public final Bitmap loadEventIcon(GyroEvent event) {
        Bitmap icon = null;
        switch (event.type) {
            case 1:
                if (eventIcon1 == null && !StringUtils.isBlank(styleData.accIcon)) {
                    eventIcon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.accIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon1;
                break;
            case 2:
                if (eventIcon2 == null && !StringUtils.isBlank(styleData.decIcon)) {
                    eventIcon2 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.decIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon2;
                break;
            case 3:
                if (eventIcon3 == null && !StringUtils.isBlank(styleData.turnRightIcon)) {
                    eventIcon3 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnRightIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon3;
                break;
            case 4:
                if (eventIcon4 == null && !StringUtils.isBlank(styleData.turnLeftIcon)) {
                    eventIcon4 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnLeftIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon4;
                break;
            case 5:
                if (eventIcon5 == null && !StringUtils.isBlank(styleData.lineChangeRightIcon)) {
                    eventIcon5 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.lineChangeRightIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon5;
                break;
            case 6:
                if (eventIcon6 == null && !StringUtils.isBlank(styleData.lineChangeLeftIcon)) {
                    eventIcon6 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.lineChangeLeftIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon6;
                break;
            case 7:
                if (eventIcon7 == null && !StringUtils.isBlank(styleData.turnAroundRightIcon)) {
                    eventIcon7 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnAroundRightIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon7;
                break;
            case 8:
                if (eventIcon8 == null && !StringUtils.isBlank(styleData.turnAroundLeftIcon)) {
                    eventIcon8 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(styleData.withBasePath(styleData.turnAroundLeftIcon)), styleData.msgIconWidth, styleData.msgIconHeight, true);
                }
                icon = eventIcon8;
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Recycles the per-type icons and nulls them so the next draw decodes them again. Each list
     * icon is handled inside the branch for the current-event icon of the same type. Clearing
     * itemBackgrounds makes drawContent rebuild the row backgrounds.
     */
    public final void recycleBitmaps() {
        if (smallEventIcon1 != null) {
            smallEventIcon1.recycle();
            smallEventIcon1 = null;
            if (eventIcon1 != null) eventIcon1.recycle();
            eventIcon1 = null;
        }
        if (smallEventIcon2 != null) {
            smallEventIcon2.recycle();
            smallEventIcon2 = null;
            if (eventIcon2 != null) eventIcon2.recycle();
            eventIcon2 = null;
        }
        if (smallEventIcon3 != null) {
            smallEventIcon3.recycle();
            smallEventIcon3 = null;
            if (eventIcon3 != null) eventIcon3.recycle();
            eventIcon3 = null;
        }
        if (smallEventIcon4 != null) {
            smallEventIcon4.recycle();
            smallEventIcon4 = null;
            if (eventIcon4 != null) eventIcon4.recycle();
            eventIcon4 = null;
        }
        if (smallEventIcon5 != null) {
            smallEventIcon5.recycle();
            smallEventIcon5 = null;
            if (eventIcon5 != null) eventIcon5.recycle();
            eventIcon5 = null;
        }
        if (smallEventIcon6 != null) {
            smallEventIcon6.recycle();
            smallEventIcon6 = null;
            if (eventIcon6 != null) eventIcon6.recycle();
            eventIcon6 = null;
        }
        if (smallEventIcon7 != null) {
            smallEventIcon7.recycle();
            smallEventIcon7 = null;
            if (eventIcon7 != null) eventIcon7.recycle();
            eventIcon7 = null;
        }
        if (smallEventIcon8 != null) {
            smallEventIcon8.recycle();
            smallEventIcon8 = null;
            if (eventIcon8 != null) eventIcon8.recycle();
            eventIcon8 = null;
        }
        if (itemBackgrounds.size() > 0) {
            itemBackgrounds.clear();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are released when the view leaves the window; a later draw would lazily reload
        // them.
        recycleBitmaps();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The icon box spans the third quarter of the width and the bottom third of the height.
        // Example: width 400 and height 300 give left 200, top 200, right 300, bottom 300, a
        // 100×100 box.
        iconRect.left = width * 2 / 4;
        iconRect.top = height * 2 / 3;
        iconRect.right = width * 3 / 4;
        iconRect.bottom = height;

        // These sizes scale the current-event icons and also set the row width below.
        iconWidth = iconRect.right - iconRect.left;
        iconHeight = iconRect.bottom - iconRect.top;

        itemHeight = styleData.msgHeight;
        // The list begins at 20% of the view height, for example 60 for a height of 300.
        listTop = height * 2 / 10;
        itemRect.left = 0;
        // Rows start at x=0 and are as wide as the icon box, 100 px in the example above.
        itemRect.right = itemRect.left + iconWidth;
        itemRect.top = listTop;
        itemRect.bottom = itemRect.top + itemHeight;
        // Centers the list icon vertically in a row. Example: itemHeight 40 and msgIconHeight 24
        // give 8.
        iconOffsetY = (itemHeight - styleData.msgIconHeight) / 2;
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        // Without valid gyro data the widget is hidden and reports no pending change.
        if (!dataSource.gyroValid) {
            dataChanged = false;
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter presenter) {
        // dataChanged starts false each call and is raised only by the branches below.
        dataChanged = false;
        // The header time is taken only once, from the first positive baseTime.
        if (StringUtils.isBlank(currentTimeText) && presenter.baseTime > 0) {
            currentTimeText = dateTimeFormat.format(presenter.baseTime);
        }
        // Handles a backward jump in playback. i is the first event that starts after the new
        // index, and events after i - 1 are removed. Example: startIndex values 10, 20, 30 with
        // new index 25 keep 10 and 20; index 5 gives -1 and clears all; if no event starts later,
        // -99 keeps the list.
        if ((presenter.currentArIndex < lastSequence && lastSequence != 0)) {
            int sequenceIndex = -99;
            for (int i = 0; i < recentEvents.size(); ++i) {
                if (recentEvents.get(i).startIndex > presenter.currentArIndex) {
                    sequenceIndex = i - 1;
                    break;
                }
            }
            if (sequenceIndex >= 0) {
                for (int j = recentEvents.size() - 1; j > sequenceIndex; --j) {
                    recentEvents.remove(j);
                }
            } else if (sequenceIndex == -1) {
                recentEvents.clear();
            }
            dataChanged = true;
        }
        lastSequence = presenter.currentArIndex;
        // Frames are processed only when the presenter reports an update, or while the header has
        // not been drawn yet.
        if (presenter.arUpdated || !headerDrawn) {
            GyroEvent event = presenter.arFrame;
            // A frame counts as new only if its startIndex differs from the current event's. A new
            // frame is appended, the oldest entry is dropped past MSG_MAX_COUNT, and the blink
            // clock restarts.
            if (event != null && (currentEvent == null || currentEvent.startIndex != event.startIndex)) {
                recentEvents.add(event);
                if (recentEvents.size() > MSG_MAX_COUNT) {
                    recentEvents.remove(0);
                }
                lastEventTime = System.currentTimeMillis();
            }

            // A redraw is needed to clear an existing current event, to draw the header for the
            // first time, or while seeking.
            if (currentEvent != null || !headerDrawn || presenter.seeking) {
                dataChanged = true;
            }
            // The current event is overwritten even with null, which hides the blinking icon on
            // the next draw.
            currentEvent = presenter.arFrame;
            if (currentEvent != null) {
                dataChanged = true;
            }
            if (dataChanged) {
                invalidate();
            }
        }
    }

}
