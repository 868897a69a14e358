package com.dalterex.app.ui.activity.fragment;

import static com.dalterex.app.ui.activity.netdev.CloudUser.awaitStarted;
import static com.dalterex.app.ui.activity.netdev.CloudUser.onScreen;
import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.GatewayFlow;
import com.dalterex.app.ui.activity.ImageEditActivity;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.PipPlayerActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;
import com.dalterex.app.ui.widget.player.PlayViewPipLayout;

import app.util.ViewHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

/** The album tab as a user opens it from the start, and the local album that its groups open. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabFragmentTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
        // (the editor opens on a tap that comes later than 1.5 s after the last one)
        ViewHelper.lastClickTime = 0;
        // The album module outlives a test in this JVM: what a test put in the album is deleted,
        // so that the next test starts with an empty album.
        AlbumService album = (AlbumService) DalterexSDK.getModule("module_album");
        if (album != null) {
            List<VBaseFile> files = new ArrayList<>(album.localResService.getDbAllImages());
            files.addAll(album.localResService.getDbAllVideos());
            album.localResService.deleteAlbumFiles(files);
        }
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoDeletedAndAnotherEdited() throws Exception {
        deleteOneThenEdit();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void photoDeletedAndAnotherEditedOnAPhone() throws Exception {
        deleteOneThenEdit();
    }

    /** In the image editor a crop is undone, then a filter applied: the picture it shows is still there. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filterAfterAnUndoneCropKeepsThePicture() throws Exception {
        MainActivity main = AppLaunch.startMain();
        LocalAlbumActivity page = openPhotos(main, 1);
        LocalAlbumListLayout photos = (LocalAlbumListLayout) page.layouts.get(page.currentPosition);
        tap(cells(photos.gridView).get(0));
        LocalImagePagerActivity pager = Robolectric.buildActivity(LocalImagePagerActivity.class, awaitStarted(page)).setup().get();
        tap(pager.filterButton);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        ActivityController<ImageEditActivity> opened = Robolectric.buildActivity(ImageEditActivity.class, awaitStarted(pager));
        shadowOf((ActivityManager) opened.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        ImageEditActivity editor = opened.setup().get();
        tap(editor.cropButton);
        waitFor(() -> editor.cropView.getDrawable() != null && editor.recyclerView.findViewHolderForAdapterPosition(1) != null);
        tap(editor.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        tap(editor.secondConfirmButton);
        waitFor(() -> editor.historyList.size() == 2 && onScreen(editor.backButton));
        tap(editor.backButton);
        tap(editor.filterButton);
        waitFor(() -> editor.recyclerView.findViewHolderForAdapterPosition(3) != null);
        tap(editor.recyclerView.findViewHolderForAdapterPosition(3).itemView);
        tap(editor.secondConfirmButton);
        waitFor(() -> editor.historyList.size() == 2 && editor.currentStep.filter == editor.filterList.get(3));
        assertNotNull(editor.currentStep.path, BitmapFactory.decodeFile(editor.currentStep.path));
    }

    /** Videos tab: its second page, like its first, leaves out the urgent clip (the urgent tab lists it). */
    @Test
    public void videosTabsSecondPageLeavesOutTheUrgentClip() throws Exception {
        // the screen is used with a finger (touch mode: a list keeps no selection in sight)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = AppLaunch.startMain();
        AlbumService album = album();
        new File(StorageMgr.USER_VIDEO_PATH).mkdirs();
        // 51 clips, one more than a page, and an urgent one older than all of them
        for (int i = 0; i <= 51; i++) {
            File clip = new File(StorageMgr.USER_VIDEO_PATH, String.format("video_2026-1214-09%02d00_6_%s_o_n_1.mov", i, i == 0 ? "u" : "b"));
            new FileOutputStream(clip).close();
            // (the platform's decoder answers with a frame for its thumbnail)
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
            album.localResService.newFileSave(clip.getPath());
        }
        LocalAlbumActivity page = openLocalAlbum(main, R.id.album_video_group_more_layout);
        LocalAlbumListLayout videos = (LocalAlbumListLayout) page.layouts.get(page.currentPosition);
        waitFor(() -> videos.files.size() == 50 && !cells(videos.gridView).isEmpty());

        // The user drags the grid up until its end shows; the next page comes.
        for (int i = 0; i < 30 && videos.gridView.getLastVisiblePosition() < videos.gridView.getCount() - 1; i++) {
            dragUp(page, videos.gridView);
        }
        waitFor(() -> videos.files.size() > 50 && !videos.loading, () -> "files " + videos.files.size());
        assertEquals(51, videos.files.size());
        for (VBaseFile file : videos.files) {
            assertFalse(file.getName(), file.getName().contains("_u_"));
        }
    }

    /**
     * Two photos: Select both, Share: the share sheet names itself and ends with "More"; its cancel
     * closes it. Select one, Share: the phone's chooser is asked to send that photo.
     */
    @Test
    public void photosShared() throws Exception {
        MainActivity main = AppLaunch.startMain();
        LocalAlbumActivity page = openPhotos(main, 2);
        LocalAlbumListLayout photos = (LocalAlbumListLayout) page.layouts.get(page.currentPosition);
        tap(page.selectButton);
        waitFor(() -> photos.bottomMenu.isShowing());
        for (View cell : cells(photos.gridView)) tap(cell);
        // the select menu lies on a transparent popup over the grid: its words read on its own fill
        GatewayFlow.readsOnFill(photos.bottomMenuView, photos.shareText);
        tap(photos.shareButtonLayout);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView title = sheet.findViewById(R.id.tv_title);
        assertTrue(onScreen(title));
        assertEquals(page.getString(R.string.album_btn_share), title.getText().toString());
        GatewayFlow.readsOnFill((View) title.getParent(), title);
        RecyclerView types = sheet.findViewById(R.id.share_type_recyclerview);
        TextView last = types.getChildAt(types.getChildCount() - 1).findViewById(R.id.share_type_text);
        assertEquals(page.getString(R.string.share_text_more), last.getText().toString());
        GatewayFlow.readsOnFill((View) title.getParent(), last);
        tap(sheet.findViewById(R.id.share_cancel_btn));
        assertFalse(sheet.isShowing());

        tap(page.selectButton);
        waitFor(() -> photos.bottomMenu.isShowing());
        View first = cells(photos.gridView).get(0);
        String path = ((LocalAlbumListLayout.GridItemHolder) first.getTag()).file.getLocalUrl();
        tap(first);
        tap(photos.shareButtonLayout);
        Intent chooser = awaitStarted(page);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(new File(path).getName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Two photos: one selected, then all, then one off again: the one left selected can be edited. */
    @Test
    public void photoLeftSelectedAfterSelectAllCanBeEdited() throws Exception {
        MainActivity main = AppLaunch.startMain();
        LocalAlbumActivity page = openPhotos(main, 2);
        LocalAlbumListLayout photos = (LocalAlbumListLayout) page.layouts.get(page.currentPosition);
        tap(page.selectButton);
        waitFor(() -> photos.bottomMenu.isShowing());
        tap(cells(photos.gridView).get(0));
        tap(page.allSelectButton);
        tap(cells(photos.gridView).get(0));
        assertEquals(1, photos.selectedFiles.size());
        assertEquals(page.getColor(R.color.color_font_normal), photos.editText.getCurrentTextColor());
    }

    /**
     * Six photos in the local album: Select, one photo, Delete; the other five still show in the
     * grid, its second row too. One of them opens in the pager, whose Edit opens the editor: a
     * filter, a 1:1 crop, undo, redo, Save.
     */
    private static void deleteOneThenEdit() throws Exception {
        MainActivity main = AppLaunch.startMain();
        addPhotos(6);
        LocalAlbumActivity page = openLocalAlbum(main, R.id.album_image_group_more_layout);
        // On the album tab the photo group's title, count and "more" head the area that the code
        // shows for the group, and its photos stand side by side in one row there.
        View area = main.findViewById(R.id.image_area_layout);
        for (int id : new int[]{R.id.album_image_group_title, R.id.album_image_group_num, R.id.album_image_group_more_layout, R.id.image_file_list_container}) {
            assertTrue(within(main.findViewById(id), area));
        }
        ViewGroup row = main.findViewById(R.id.image_file_list_container);
        Rect firstCell = new Rect(), lastCell = new Rect();
        row.getChildAt(0).getGlobalVisibleRect(firstCell);
        row.getChildAt(row.getChildCount() - 1).getGlobalVisibleRect(lastCell);
        assertTrue(row.getChildCount() > 1 && lastCell.top == firstCell.top && lastCell.left >= firstCell.right);
        ImageView pan = main.findViewById(R.id.iv_baidu_pan);
        assertTrue(!pan.isShown() || pan.getDrawable() != null);
        // The local album's title bar: a back with a picture and the page's word; no spinner stays.
        assertNotNull(((ImageView) page.findViewById(R.id.iv_album_back)).getDrawable());
        assertEquals(page.getString(R.string.main_tab_album), page.titleText.getText().toString());
        assertFalse(page.findViewById(R.id.loading).isShown());
        // (native graphics: the words are measured in the font) Its tabs, "Picture-in-picture" among
        // them, read their whole words on one row each, level with one another and above the grid.
        ViewGroup tabs = page.findViewById(R.id.ll_tab_layout);
        int[] tabAt = new int[2], videosAt = new int[2], gridAt = new int[2];
        page.videoTab.getLocationInWindow(videosAt);
        page.viewPager.getLocationInWindow(gridAt);
        assertTrue(page.pipTab.isShown());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.getLocationInWindow(tabAt);
            assertTrue(tab.getText() + " at " + tabAt[1], !tab.isShown()
                    || onScreen(tab) && tab.getLineCount() == 1 && tabAt[1] == videosAt[1] && tabAt[1] + tab.getHeight() <= gridAt[1]);
        }
        LocalAlbumListLayout photos = (LocalAlbumListLayout) page.layouts.get(page.currentPosition);
        waitFor(() -> cells(photos.gridView).size() == 6);

        tap(page.selectButton);
        waitFor(() -> photos.bottomMenu.isShowing());
        // (copying is the camera album's, between its memories: no Copy here)
        assertFalse(photos.bottomMenuView.findViewById(R.id.file_copy_btn_lay).isShown());
        View first = cells(photos.gridView).get(0);
        File deleted = new File(((LocalAlbumListLayout.GridItemHolder) first.getTag()).file.getLocalUrl());
        tap(first);
        tap(photos.deleteButtonLayout);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_btn));
        waitFor(() -> !photos.editMode && cells(photos.gridView).size() == 5,
                () -> "grid " + photos.gridView.getWidth() + "x" + photos.gridView.getHeight());
        assertFalse(deleted.exists());
        // Select mode has ended: the five photos left show whole inside the window, the fifth in
        // the second row, below the first.
        Rect seen = new Rect();
        for (View cell : cells(photos.gridView)) {
            assertTrue(onScreen(cell) && cell.getGlobalVisibleRect(seen));
            assertEquals(cell.getHeight(), seen.height());
        }
        Rect firstRow = new Rect();
        cells(photos.gridView).get(0).getGlobalVisibleRect(firstRow);
        assertTrue(seen.top >= firstRow.bottom);

        tap(cells(photos.gridView).get(0));
        LocalImagePagerActivity pager = Robolectric.buildActivity(LocalImagePagerActivity.class, awaitStarted(page)).setup().get();
        // The photo fills its page, whose turn button lies clear of the menu; the menu offers no
        // download (the photo is here already), no video's snapshot or MP4 conversion, no map lies
        // over it and no spinner stays.
        View shown = null;
        for (int i = 0; i < pager.pager.getChildCount(); i++) {
            if (pager.pager.getChildAt(i).getLeft() == pager.pager.getScrollX()) shown = pager.pager.getChildAt(i);
        }
        assertTrue(shown.findViewById(R.id.image).getHeight() > pager.pager.getHeight() / 2);
        Rect turn = new Rect(), menu = new Rect();
        assertTrue(shown.findViewById(R.id.iv_page_orientation).getGlobalVisibleRect(turn));
        pager.protraitCtrlMenu.getGlobalVisibleRect(menu);
        assertFalse(turn + " under " + menu, Rect.intersects(turn, menu));
        for (int id : new int[]{R.id.file_download_btn_lay, R.id.file_snapshot_btn_lay, R.id.file_tomp4_lay, R.id.sport_vermap, R.id.loading}) {
            assertFalse(pager.findViewById(id).isShown());
        }
        tap(pager.filterButton);
        // (a phone's GPU speaks OpenGL ES 2.0, which GPUImageView asks for)
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        ActivityController<ImageEditActivity> opened = Robolectric.buildActivity(ImageEditActivity.class, awaitStarted(pager));
        shadowOf((ActivityManager) opened.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        ImageEditActivity editor = opened.setup().get();
        // No undo/redo before an edit: the title shows alone.
        assertFalse(editor.stepControl.isShown());
        assertTrue(onScreen(editor.headTitle));

        // Filter: the fourth one, applied.
        tap(editor.filterButton);
        waitFor(() -> editor.recyclerView.findViewHolderForAdapterPosition(3) != null);
        tap(editor.recyclerView.findViewHolderForAdapterPosition(3).itemView);
        assertSame(editor.filterList.get(3), editor.gpuImageView.getFilter());
        tap(editor.secondConfirmButton);
        waitFor(() -> onScreen(editor.backButton) && onScreen(editor.cropButton));

        // Crop: 1:1, applied; the cut-out is square.
        tap(editor.cropButton);
        waitFor(() -> editor.cropView.getDrawable() != null && editor.recyclerView.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder square = editor.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("1:1", ((TextView) square.itemView.findViewById(R.id.tv_image_filter_crop_des)).getText().toString());
        tap(square.itemView);
        tap(editor.secondConfirmButton);
        waitFor(() -> editor.historyList.size() == 3 && onScreen(editor.doneButton));
        ImageEditActivity.EditStep crop = editor.historyList.get(2);
        assertTrue(new File(crop.path).exists());
        assertEquals(48, crop.cropFrame.widthRatio);
        assertEquals(48, crop.cropFrame.heightRatio);

        // Undo goes back to the filtered photo, redo to the crop.
        tap(editor.backButton);
        assertSame(editor.historyList.get(1), editor.currentStep);
        tap(editor.forwardButton);
        assertSame(crop, editor.currentStep);

        // Save reads the picture back from the GL view (GPUImageView.capture), which waits for a
        // frame that no GL thread draws here; that wait is interrupted, and the editor says that
        // saving failed and stays open.
        Thread ui = Thread.currentThread();
        AtomicBoolean tapped = new AtomicBoolean();
        Thread cut = new Thread(() -> {
            while (!tapped.get()) {
                if (waitingInCapture(ui)) {
                    ui.interrupt();
                    return;
                }
                Thread.onSpinWait();
            }
        });
        cut.start();
        tap(editor.doneButton);
        tapped.set(true);
        cut.join();
        assertEquals(editor.getString(R.string.comm_msg_save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    /**
     * A front and a rear recording of one moment (named alike but for the last letter): the album
     * tab's PiP group shows them; a tap opens the PiP player, the front picture above the rear one,
     * each opened in its player; a tap on the pictures shows the controls.
     */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void pipPairOpensInThePipPlayerOnAPhone() throws Exception {
        MainActivity main = AppLaunch.startMain();
        AlbumService album = album();
        new File(StorageMgr.USER_VIDEO_PATH).mkdirs();
        for (String side : new String[]{"F", "B"}) {
            File clip = new File(StorageMgr.USER_VIDEO_PATH, "2026_1214_093000_001" + side + ".MOV");
            new FileOutputStream(clip).close();
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
            album.localResService.newFileSave(clip.getPath());
        }
        tap(main.tabStrip.getChildAt(1));
        ViewGroup pip = main.findViewById(R.id.pip_file_list_container);
        waitFor(() -> pip.getChildCount() == 2 && pip.getChildAt(0).getTag() != null);
        Intent play = tapWithMediaAccess(main, pip.getChildAt(0));
        assertEquals(PipPlayerActivity.class.getName(), play.getComponent().getClassName());
        PipPlayerActivity player = Robolectric.buildActivity(PipPlayerActivity.class, play).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        PlayViewPipLayout page = (PlayViewPipLayout) player.currentView;
        Rect front = new Rect(), rear = new Rect();
        assertTrue(page.surfaceParent1.getGlobalVisibleRect(front) && page.surfaceParent2.getGlobalVisibleRect(rear));
        assertTrue(front + " " + rear, front.height() > 0 && rear.height() > 0 && rear.top >= front.bottom);
        assertTrue(page.mainPlayer.dataSource.endsWith("F.MOV") && page.subPlayer.dataSource.endsWith("B.MOV"));
        tap(page.container);
        assertTrue(onScreen(page.controller.playPauseButton) && onScreen(page.controller.playScreenSwitch));
        assertEquals("1x", page.controller.speedText.getText().toString());
    }

    /** Whether view lies inside group. */
    private static boolean within(View view, View group) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == group) return true;
        }
        return false;
    }

    private static boolean waitingInCapture(Thread thread) {
        if (thread.getState() != Thread.State.WAITING) return false;
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getClassName().endsWith("GPUImageView") && frame.getMethodName().equals("capture")) return true;
        }
        return false;
    }

    private static AlbumService album() throws Exception {
        waitFor(() -> DalterexSDK.isModuleInited("module_album"));
        return (AlbumService) DalterexSDK.getModule("module_album");
    }

    /** Puts count photos (64x48 JPEGs) in the app's album folder and the album. */
    private static void addPhotos(int count) throws Exception {
        AlbumService album = album();
        new File(StorageMgr.USER_IMG_PATH).mkdirs();
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < count; i++) {
            File photo = new File(StorageMgr.USER_IMG_PATH, "img_2026-1214-09300" + i + "_b.jpg");
            ImageIO.write(picture, "jpg", photo);
            album.localResService.newFileSave(photo.getPath());
        }
    }

    /** count photos in the album folder; the local album opened on them from the album tab shows each. */
    private static LocalAlbumActivity openPhotos(MainActivity main, int count) throws Exception {
        addPhotos(count);
        LocalAlbumActivity page = openLocalAlbum(main, R.id.album_image_group_more_layout);
        waitFor(() -> cells(((LocalAlbumListLayout) page.layouts.get(page.currentPosition)).gridView).size() == count);
        return page;
    }

    /** From the album tab, a group's "more" opens the local album on that group's tab. */
    private static LocalAlbumActivity openLocalAlbum(MainActivity main, int more) throws Exception {
        tap(main.tabStrip.getChildAt(1));
        View[] moreLayout = new View[1];
        waitFor(() -> (moreLayout[0] = main.findViewById(more)) != null && moreLayout[0].isShown());
        return Robolectric.buildActivity(LocalAlbumActivity.class, tapWithMediaAccess(main, moreLayout[0])).setup().get();
    }

    /**
     * The user has given the album media access before (photos and videos; above API 29 the app is
     * given no write access to storage): a tap on view starts a page without asking again.
     */
    private static Intent tapWithMediaAccess(MainActivity main, View view) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(view);
        assertSame("asked again", before, ShadowDialog.getLatestDialog());
        return awaitStarted(main);
    }

    /** The grid's photo cells, in their order. */
    private static List<View> cells(ViewGroup grid) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child.getTag() instanceof LocalAlbumListLayout.GridItemHolder) {
                found.add(child);
            } else if (child instanceof ViewGroup) {
                found.addAll(cells((ViewGroup) child));
            }
        }
        return found;
    }

    /** A finger drags view up by half its height and rests before lifting. */
    private static void dragUp(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float fromY = at[1] + view.getHeight() * 0.75f;
        float toY = at[1] + view.getHeight() * 0.25f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }
}
