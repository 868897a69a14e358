package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The album tab as a user opens it from the start: each group's header shows its file count. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabFragmentTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void albumTabShowsTheCountOfEachGroup() throws Exception {
        MainActivity main = AppLaunch.startMain();

        // The user taps the album tab; its groups load in the background.
        main.tabStrip.getChildAt(1).performClick();
        TextView videoNum = main.findViewById(R.id.album_video_group_num);
        for (int i = 0; i < 500 && videoNum.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The album folder is empty: the group's label ends with its count, 0.
        String shown = videoNum.getText().toString();
        assertTrue(shown, shown.endsWith(" 0"));
    }
}
