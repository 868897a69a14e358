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
        // the cell shows the snapshot's thumbnail, decoded from the stored picture
        ImageView cover = ((CloudAlbumListLayout.CloudItemHolder) cell.getTag()).coverImage;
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
}
