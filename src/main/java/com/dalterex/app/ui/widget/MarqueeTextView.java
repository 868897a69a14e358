/*
 * A TextView that draws its own stored string instead of the text inherited from TextView, either
 * centred or scrolling as a marquee. setText(String) stores and measures the string, fixes the fit
 * width at 64 dp, and schedules the first tick after 2 s. Handler message 0 ticks every 30 ms and
 * moves the offset left by speed, and onDraw draws the string at that offset. When scrolling is
 * off and the text is too wide, the first eight characters and "..." are shown. Attaching restarts
 * the ticks and detaching removes them.
 */
package com.dalterex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.FileLogger;

import app.share.DensityUtil;

/**
 * @Class Name: MarqueeTextView
 * @Description: Define a MarqueeTextView control
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

    public Context context;
    public String text;
    public boolean scrollEnabled;
    /**
     * X position of the text start in pixels; it goes negative as the text scrolls left.
     */
    public float offset;
    public float textWidth;
    /**
     * This is not the measured width: setText fixes it at 64 dp, and it decides whether the text
     * fits.
     */
    public int viewWidth;
    public final String tag = "MarqueeTextView";


    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                // Disabling scroll, or text that fits the view, ends the tick loop after a single redraw.
                if (!scrollEnabled || textWidth <= viewWidth) {
                    invalidate();
                    return;
                }

                // The text restarts at the right edge once it has fully left on the left; a 200 px
                // text at 1.5 px per tick takes about 134 ticks, roughly 4 s, to pass.
                if (offset < 0 && Math.abs(offset) > textWidth) {
                    offset = getWidth();
                } else {
                    offset -= speed;
                }

                invalidate();
                // 30 ms per tick at the default speed moves the text about 50 px per second.
                sendEmptyMessageDelayed(0, 30);
            }
        }
    };

    public float speed = 1.5f;

    @SuppressLint("NewApi")
    @Override
    public void onAttachedToWindow() {
        // A pending tick from setText is cleared here so only one loop runs at a time.
        if (text != null && !text.isEmpty()) {
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessageDelayed(0, 200);
        }
        super.onAttachedToWindow();
        FileLogger.verbose(tag, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the pending tick stops the loop while detached; onAttachedToWindow starts it
        // again.
        if(scrollHandler.hasMessages(0))
            scrollHandler.removeMessages(0);
        super.onDetachedFromWindow();
        FileLogger.verbose(tag, "onDetachedFromWindow");
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so fix = (descent - ascent) / 2 - descent; with ascent -30 and
        // descent 8 this gives 11, which places the baseline so the glyphs are centred on half the
        // height.
        float fix = (-getPaint().ascent() + getPaint().descent()) / 2 - getPaint().descent();

        if (text == null || text.isEmpty()) {
            return;
        } else {
            if (textWidth > viewWidth) {
                if (scrollEnabled) {
                    canvas.drawText(text, offset, getHeight() / 2 + fix, getPaint());
                } else {
                    offset = 0;
                    String substring = text;
                    // Only the first eight characters are measured for centring; the appended
                    // "..." is not included in the width.
                    if (text.length() > 8) {
                        substring = text.substring(0, 8);
                    }
                    float measureText = getPaint().measureText(substring);
                    int x = (int) (viewWidth - measureText) / 2;
                    canvas.drawText(substring + "...", x + offset, getHeight() / 2 + fix, getPaint());
                }
            } else {
                // Text that fits is centred within the fixed viewWidth and not within the actual
                // view width.
                int x = (int) (viewWidth - textWidth) / 2;
                canvas.drawText(text, x + offset, getHeight() / 2 + fix, getPaint());
            }
        }
    }

    public void setScrollEnable(boolean scrollEnabled) {
        FileLogger.verbose(tag, "setScrollEnable" + scrollEnabled);
        this.scrollEnabled = scrollEnabled;
        // A pending tick, such as setText's 2 s start, is kept; without one a tick is posted.
        if (!scrollHandler.hasMessages(0) && text != null && !text.isEmpty()) {
            scrollHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * Overloads TextView's setText with a String parameter; it resets the offset and measures with
     * the current paint, so the paint's text size must be set first.
     */
    public void setText(String text) {
        this.text = text;
        this.offset = 0;
        this.textWidth = getPaint().measureText(text);
        this.viewWidth = DensityUtil.dpToPx(context, 64.0F);
        if(scrollHandler.hasMessages(0)) {
            scrollHandler.removeMessages(0);
        }
        scrollHandler.sendEmptyMessageDelayed(0,2000);

        FileLogger.verbose(tag, "setText");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pixels moved per 30 ms tick; it is read on the next tick.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
