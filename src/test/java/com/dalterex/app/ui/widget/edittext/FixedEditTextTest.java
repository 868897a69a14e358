package com.dalterex.app.ui.widget.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedEditTextTest {

    @Test
    public void prefixPushesTypedTextPastItsWidth() {
        FixedEditText edit = new FixedEditText(RuntimeEnvironment.getApplication(), null);
        edit.setPadding(16, 0, 0, 0);
        edit.setFixedText("PPG_S60_");
        int prefixWidth = (int) edit.getPaint().measureText("PPG_S60_");
        assertEquals(16, edit.textStartX);
        assertEquals(16 + prefixWidth, edit.getPaddingLeft());
    }

    @Test
    public void onlyATapOnTheRightIconReachesItsListener() {
        FixedEditText edit = new FixedEditText(RuntimeEnvironment.getApplication(), null);
        ColorDrawable icon = new ColorDrawable() {
            @Override public int getIntrinsicWidth() { return 48; }
            @Override public int getIntrinsicHeight() { return 48; }
        };
        edit.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        final int[] clicks = {0};
        edit.setDrawableClick(v -> clicks[0]++);

        long now = SystemClock.uptimeMillis();
        assertTrue(edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290, 50, 0)));
        assertEquals(1, clicks[0]);

        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        assertEquals(1, clicks[0]);
    }
}
