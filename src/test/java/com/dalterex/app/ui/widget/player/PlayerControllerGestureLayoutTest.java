package com.dalterex.app.ui.widget.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Zoom by double tap on a 600x400 layout whose picture is the view that scales. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerGestureLayoutTest {

    /** Zoomed in, the phone turns: the picture goes back to 600x400 and the next zoom doubles that. */
    @Test
    public void turnWhileZoomedKeepsTheBaseSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View picture = new View(activity);
        PlayerControllerGestureLayout layout = new PlayerControllerGestureLayout(activity) {
            @Override
            public View getScaleView() {
                return picture;
            }
        };
        layout.addView(picture, new LinearLayout.LayoutParams(600, 400));
        activity.setContentView(layout, new ViewGroup.LayoutParams(600, 400));
        ShadowLooper.idleMainLooper();
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0);
        layout.onTouchEvent(tap);
        layout.onDoubleTap(tap);
        ShadowLooper.idleMainLooper();
        assertEquals(1200, picture.getWidth());

        layout.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        ShadowLooper.idleMainLooper();
        assertEquals(600, picture.getWidth());
        layout.onTouchEvent(tap);
        layout.onDoubleTap(tap);
        ShadowLooper.idleMainLooper();
        assertEquals(1200, picture.getWidth());
    }
}
