package com.dalterex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop range bar of the video editor: two thumbs over [absoluteMin, absoluteMax] (milliseconds).
 * In RTL the MAX thumb is drawn on the left. The selected range never gets shorter than
 * min_cut_time. The listener hears ACTION_DOWN, ACTION_MOVE (when notifyWhileDragging) and
 * ACTION_UP with the held thumb.
 */
public class RangeSeekBar extends View {

    public enum Thumb { MIN, MAX }

    public interface OnRangeChangeListener {
        void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private final boolean rtl;
    private long selectedMin;
    private long selectedMax;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private OnRangeChangeListener listener;
    private Thumb pressedThumb;
    private final float thumbWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax, boolean rtl) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.rtl = rtl;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        this.thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    private float valueToX(long value) {
        float usable = getWidth() - 2 * thumbWidth;
        float ratio = absoluteMax == absoluteMin ? 0f : (value - absoluteMin) * 1f / (absoluteMax - absoluteMin);
        if (rtl) {
            ratio = 1f - ratio;
        }
        return thumbWidth + ratio * usable;
    }

    private long xToValue(float x) {
        float usable = getWidth() - 2 * thumbWidth;
        float ratio = usable <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - thumbWidth) / usable));
        if (rtl) {
            ratio = 1f - ratio;
        }
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = Math.min(valueToX(selectedMin), valueToX(selectedMax));
        float right = Math.max(valueToX(selectedMin), valueToX(selectedMax));
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thumbWidth / 4);
        paint.setColor(isEnabled() ? Color.YELLOW : Color.GRAY);
        canvas.drawRect(left, thumbWidth / 8, right, h - thumbWidth / 8, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left - thumbWidth, 0, left, h, paint);
        canvas.drawRect(right, 0, right + thumbWidth, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax))
                        ? Thumb.MIN : Thumb.MAX;
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(action);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                long value = xToValue(event.getX());
                if (pressedThumb == Thumb.MIN) {
                    setSelectedMinValue(Math.min(value, selectedMax - minCutTime));
                } else {
                    setSelectedMaxValue(Math.max(value, selectedMin + minCutTime));
                }
                if (notifyWhileDragging) {
                    notifyListener(action);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == null) {
                    return false;
                }
                notifyListener(MotionEvent.ACTION_UP);
                pressedThumb = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
