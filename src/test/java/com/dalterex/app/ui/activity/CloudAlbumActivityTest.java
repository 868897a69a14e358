package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.ui.activity.netdev.CloudUser;
import com.dalterex.app.ui.activity.netdev.NetdevPreviewRtmpActivityTest;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumListLayout;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.util.Map;

import standin.cloud.CloudEndpoints;

/** The cloud album of the bound 4G camera, from the camera tab, against the gateway's cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumActivityTest {

    @After
    public void tearDown() {
        CloudUser.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotsPageInFortiesAndStopAtTheLastPage() throws Exception {
        snapshotsPageAndOpen();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void snapshotsPageInFortiesAndStopAtTheLastPageOnAPhone() throws Exception {
        snapshotsPageAndOpen();
    }

    private static void snapshotsPageAndOpen() throws Exception {
        // the picture of the seeded snapshots, decoded from a file descriptor on the main thread before
        // the app decodes any: under native graphics, threads that make the first such decode at once
        // can abort the JVM ("JniConstants: Class not found: java/nio/FloatBuffer")
        int colour;
        try (FileInputStream in = new FileInputStream(CloudEndpoints.shared().server.dataDir.resolve("cloud/snapshot.jpg").toFile())) {
            colour = BitmapFactory.decodeFileDescriptor(in.getFD()).getPixel(0, 0);
        }
        CloudUser user = CloudUser.start();
        // every snapshot that the camera uploaded (the seeded ones, and any taken since)
        int stored = user.cloud.store.album(Map.of("certid", CloudUser.CERTID, "events", "5001,5002,4003",
                "pageSize", "100"), CloudUser.USERNAME).size();

        tap(user.cameraTab.findViewById(R.id.btn_camera_cloud_album));
        Intent it = CloudUser.awaitStarted(user.main);
        CloudAlbumActivity album = Robolectric.buildActivity(CloudAlbumActivity.class, it).setup().get();
        tap(album.imageTab);
        CloudAlbumListLayout snapshots = (CloudAlbumListLayout) album.layouts.get(album.currentPosition);
        waitFor(() -> snapshots.fileList.size() == 40);

        // scrolled to its end, the grid asks for the next page: the rest comes, and it is the last
        snapshots.loadMoreFiles();
        waitFor(() -> snapshots.fileList.size() == stored);
        assertFalse(snapshots.hasMoreFiles);
        waitFor(() -> snapshots.loadingView.getVisibility() == View.GONE);

        // at the end, scrolling again asks for nothing more
        snapshots.loadMoreFiles();
        assertEquals(View.GONE, snapshots.loadingView.getVisibility());
        assertEquals(stored, snapshots.fileList.size());

        // back on the tab after another one, the album shows its newest page again
        tap(album.videoTab);
        tap(album.imageTab);
        waitFor(() -> snapshots.fileList.size() == 40 && snapshots.hasMoreFiles);

        // a tap on a snapshot that is not the newest opens the image pager on that one (a drawn
        // frame ends the album pager's scroll to the tab's page, as the screen does)
        View root = album.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        CloudFile tapped = snapshots.fileList.get(2);
        waitFor(() -> NetdevPreviewRtmpActivityTest.itemOf(snapshots.gridView, tapped) != null);
        View cell = NetdevPreviewRtmpActivityTest.itemOf(snapshots.gridView, tapped);
        // the whole cell lies inside the window
        Rect inWindow = new Rect();
        assertTrue(cell.getGlobalVisibleRect(inWindow));
        assertEquals(cell.getHeight(), inWindow.height());
        cellIsASquareCoverWithItsLabels(cell);
        // a snapshot of the front camera, uploaded: both words show on it
        CloudAlbumListLayout.CloudItemHolder holder = (CloudAlbumListLayout.CloudItemHolder) cell.getTag();
        assertTrue(holder.positionIndicator.isShown() && holder.positionIndicator.getText().length() > 0);
        assertTrue(holder.downloadText.isShown() && holder.downloadText.getText().length() > 0);
        // the cell shows the snapshot's thumbnail, decoded from the stored picture
        ImageView cover = holder.coverImage;
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
        Bitmap thumb = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertEquals(colour, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
        tap(cell);
        CloudImagePagerActivity pager = Robolectric.buildActivity(CloudImagePagerActivity.class,
                CloudUser.awaitStarted(album)).setup().get();
        assertEquals(tapped.name, pager.currentFile.name);
        assertEquals(tapped.name, pager.cloudFiles.get(pager.pager.getCurrentItem()).name);
        // and the pager shows the picture
        waitFor(() -> pager.currentView != null);
        PhotoView photo = (PhotoView) pager.currentView.getTag();
        waitFor(() -> photo.getPhoto() != null);
        assertTrue(CloudUser.onScreen(photo));
        assertEquals(colour, photo.getPhoto().getPixel(photo.getPhoto().getWidth() / 2, photo.getPhoto().getHeight() / 2));
    }

    /**
     * A grid cell: the cover fills the square picture, the labels that show lie on it, and only the
     * time line is under it (the cell is as tall as it is wide, plus that line). For the camera's
     * SD-card album too, whose cells are the same.
     */
    public static void cellIsASquareCoverWithItsLabels(View cell) {
        CloudAlbumListLayout.CloudItemHolder holder = (CloudAlbumListLayout.CloudItemHolder) cell.getTag();
        Rect picture = globalRect(holder.imageLayout);
        assertTrue("picture " + picture, picture.width() > 0 && picture.width() == picture.height());
        assertEquals(picture, globalRect(holder.coverImage));
        Rect time = globalRect(holder.timeText);
        assertTrue("time line " + time + " under the picture " + picture, time.top >= picture.bottom);
        assertEquals(globalRect(cell).bottom, time.bottom + ((ViewGroup.MarginLayoutParams) holder.timeText.getLayoutParams()).bottomMargin);
        assertTrue("cell " + cell.getWidth() + "x" + cell.getHeight(), cell.getHeight() < cell.getWidth() + picture.height() / 3);
        for (View label : new View[] {holder.positionIndicator, holder.selectTagImage, holder.progressBar,
                holder.downloadText, holder.videoTypeIcon, holder.durationText, holder.sizeText}) {
            if (label.getVisibility() != View.VISIBLE) continue;
            Rect at = globalRect(label);
            assertTrue(cell.getResources().getResourceEntryName(label.getId()) + " " + at + " on the picture " + picture,
                    !at.isEmpty() && picture.contains(at));
        }
    }

    private static Rect globalRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
