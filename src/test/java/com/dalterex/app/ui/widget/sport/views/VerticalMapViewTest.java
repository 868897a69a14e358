package com.dalterex.app.ui.widget.sport.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.base.AbsPlayer;
import app.geo2.GnrmcRecord;

@RunWith(RobolectricTestRunner.class)
public class VerticalMapViewTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    /** A 4 s clip with a fix each second, played for 1 s: the marker stands on the second fix. */
    @Test
    public void markerFollowsThePlaybackPosition() throws Exception {
        Context context = AppLaunch.startMain();
        VerticalMapView map = new VerticalMapView(context);
        List<GnrmcRecord> points = new ArrayList<>();
        for (int s = 0; s <= 4; s++) {
            GnrmcRecord p = new GnrmcRecord();
            p.timeMillis = 1_700_000_000_000L + s * 1000L;
            p.latLng = new VLatlng(45.760 + s * 0.001, 4.835, 0);
            points.add(p);
        }
        map.points = points;
        map.fitRouteBounds();
        map.playback = new AbsPlayer(null, context) {
            @Override public int openSource(String source, int streamType) { return 0; }
            @Override public void stopPlayback() {}
            @Override public void pause() {}
            @Override public void play() {}
            @Override public long getDuration() { return 4000; }
            @Override public long getCurrentPosition() { return 1000; }
            @Override public void seekTo(long msec) {}
            @Override public boolean snapshot(String fileName) { return false; }
            @Override public boolean isPaused() { return false; }
            @Override public boolean isBuffering() { return false; }
        };
        map.updateTrail();
        assertEquals(1, map.drivenLatLngs.size());
        assertSame(points.get(1), map.currentPoint);
    }
}
