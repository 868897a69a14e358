package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The camera's video player with an MStar camera (a JVM of its own: the app starts once in it). */
public class RemoteVideoPlayerActivityTest extends CameraJobs {

    /**
     * The video that the player shows is deleted there: while the camera deletes it, the pager lays
     * out its pages as each frame does; then the player holds one video fewer.
     */
    @Test
    public void deletingTheShownVideoKeepsThePagesInStep() throws Exception {
        CameraPreviewActivity live = openLiveView(addCamera()).get();
        Intent albumIntent = opened(live, R.id.tv_preview_album, CameraAlbumActivity.class);
        CameraAlbumActivity album = Robolectric.buildActivity(CameraAlbumActivity.class, albumIntent).setup().get();
        RemoteAlbumListLayout videos = (RemoteAlbumListLayout) album.layouts.get(0);
        await(() -> !videos.files.isEmpty() && videos.files.size() == camera.card.list("Normal").size(), 30);
        tapCell(videos.gridView, 0);
        RemoteVideoPlayerActivity player = Robolectric.buildActivity(RemoteVideoPlayerActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        int before = player.pagerAdapter.getCount();
        String shown = videos.files.get(0).remoteUrl;
        tap(player.deleteButtonLayout);
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_btn));
        for (int i = 0; camera.card.find(shown) != null; i++) {
            assertTrue("the camera still holds " + shown, i < 400);
            Thread.sleep(50);
        }
        Thread.sleep(500);
        player.pager.measure(View.MeasureSpec.makeMeasureSpec(player.pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(player.pager.getHeight(), View.MeasureSpec.EXACTLY));
        await(() -> player.pagerAdapter.getCount() == before - 1, 15);
    }
}
