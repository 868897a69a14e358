/*
 * Static helpers for Android views: click throttling, bulk setters that skip null views, touch
 * hit-testing and capturing a view as a bitmap. isRapidClick keeps one timestamp shared by every
 * caller, while isRapidClickView keeps a separate timestamp in each view's tag.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalterex.lib.utils.R;

/**
 * View通用操作
 */
public class ViewHelper {
    public static final long TIME_A = 500;     // 快速点击间隔事件
    public static final long TIME_B = 800;     // 快速点击间隔事件
    public static final long TIME_C = 1000;    // 快速点击间隔事件
    public static final long TIME_D = 1500;    // 快速点击间隔事件
    public static final long TIME_E = 2000;    // 快速点击间隔事件
    // 记录上次点击的时间戳
    public static long lastClickTime;

    /**
     * 是否快速的点击
     *
     * @param clickInterval 点击时间间隔
     */
    public static boolean isRapidClick(long clickInterval) {
        long currentTime = System.currentTimeMillis();
        boolean isRapid;
        // 与上次的点击时间差
        long diffTime = currentTime - lastClickTime;
        // A gap equal to the interval counts as rapid; on the first call lastClickTime is 0, so
        // the gap is huge and the click passes.
        if (diffTime > clickInterval) {
            isRapid = false;
        } else {
            isRapid = true;
        }
        // The stamp moves on every call, rapid or not: with a 500 ms interval, taps at 1000, 1400
        // and 1800 are all rapid after the first.
        lastClickTime = currentTime;
        return isRapid;
    }

    /**
     * Uses elapsedRealtime, so changing the wall clock does not affect the check; with no stored
     * tag the gap is the whole time since boot.
     */
    public static boolean isRapidClickView(View view, long clickInterval) {
        long currentTime = SystemClock.elapsedRealtime();
        // 与上次的点击时间差
        long lastTime = 0;
        Object tag = view.getTag(R.id.click_trigger);
        if (tag != null) {
            // The tag under this key must be the Long stored below; any other type fails the cast.
            lastTime = (long) tag;
        }
        boolean isRapid;
        long diffTime = currentTime - lastTime;
        isRapid = diffTime <= clickInterval;
        // Only accepted clicks move the stamp, so the window runs from the last accepted click:
        // accepted at 10000 with interval 500, a tap at 10300 is rapid and one at 10600 passes.
        if (!isRapid) {
            view.setTag(R.id.click_trigger, currentTime);
        }
        return isRapid;
    }

    public static void setClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(listener);
        }
    }

    public static void setImageResource(int drawableId, ImageView... views) {
        for (ImageView view : views) {
            if (view == null) {
                continue;
            }
            // Ids of 0 or below clear the image instead of loading a drawable.
            if (drawableId <= 0) {
                view.setImageDrawable(null);
            } else {
                view.setImageDrawable(view.getContext().getDrawable(drawableId));
            }
        }
    }

    public static void setSelectedState(boolean isSelected, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setSelected(isSelected);
        }
    }

    /**
     * @param visible 是否可见
     * @param views   待操作的view
     */
    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * false maps to INVISIBLE, which keeps the view's layout space, whereas setVisible maps false
     * to GONE.
     */
    public static void setInvisible(boolean visible, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static boolean isTouchInside(View view, MotionEvent event) {
        boolean result = false;
        if (view != null && event != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            int height = view.getHeight();
            int width = view.getWidth();
            // Compares raw screen coordinates with the view's on-screen box, edges included: a
            // view at 100,200 sized 50 by 40 accepts x from 100 to 150 and y from 200 to 240.
            if (rawX >= location[0] //
                    && rawX <= location[0] + width //
                    && rawY >= location[1] //
                    && rawY <= location[1] + height) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 截取View为bitmap
     */

    public static Bitmap captureBitmap(View v) {
        try {
            // UNSPECIFIED specs let the view measure at its natural size, and the layout call
            // places it at the origin, which re-lays-out a view even if it is already attached.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(w, h);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.destroyDrawingCache();
            v.buildDrawingCache();
            // The drawing cache is tried first and returned as is; the next call's
            // destroyDrawingCache frees it.
            Bitmap drawingCahce = v.getDrawingCache();
            if (drawingCahce != null) {
                return drawingCahce;
            }

            // The fallback size is the larger of the laid-out and measured sizes; a zero width or
            // height returns null.
            int width = Math.max(v.getWidth(), v.getMeasuredWidth());
            int height = Math.max(v.getHeight(), v.getMeasuredHeight());
            if (width == 0 || height == 0) {
                return null;
            }
            // RGB_565 stores no alpha, so transparency in the view is not kept in the result.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmp);
            v.draw(c);
            return bmp;
        } catch (Exception e) {

            // Any exception during measuring or drawing is logged and gives null.
            FileLogger.errorException("ViewUtils", e);
            return null;
        }

    }

    /**
     * 设置点击监听
     */
    public static void setClickListener(View clickView, final View.OnClickListener onClickListener) {
        // A null view is ignored; a null listener is passed on to the view.
        if (clickView == null) {
            return;
        }
        clickView.setOnClickListener(onClickListener);
    }
}
