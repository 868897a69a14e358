package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static com.dalterex.app.ui.activity.netdev.CloudUser.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.GatewayFlow;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.app.ui.activity.VideoEditActivity;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.widget.MarqueeTextView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.libs.player.AudioPlayer;

import app.style.DataTplManager;
import app.ui2.PermissionUtils;
import app.util.ViewHelper;

import dialog.WaitingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * Videos of the app's album: one that the camera names urgent (make type u) shows in the album tab's
 * urgent group; the local player swipes between them and opens the video editor on one.
 */
@RunWith(RobolectricTestRunner.class)
public class UrgentVideoTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
        // (the editor opens on a tap that comes later than 2 s after the last one)
        ViewHelper.lastClickTime = 0;
    }

    private static MainActivity startMain() throws InterruptedException {
        MainActivity main = AppLaunch.startMain();
        for (int i = 0; i < 500 && !DalterexSDK.isModuleInited("module_album"); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return main;
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] part : parts) size += part.length;
        ByteBuffer box = ByteBuffer.allocate(size).putInt(size).put(type.getBytes());
        for (byte[] part : parts) box.put(part);
        return box.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer bytes = ByteBuffer.allocate(4 * values.length);
        for (int value : values) bytes.putInt(value);
        return bytes.array();
    }

    /** The movie: seconds long, one track of 8 kHz mono 16-bit PCM samples (silence) stored from dataOffset. */
    private static byte[] moov(int dataOffset, int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.put(new byte[12]).putInt(1000).putInt(1000 * seconds).putInt(0x00010000).putShort((short) 0x0100);
        byte[] sowt = box("sowt", ints(0, 1, 0, 0, (1 << 16) | 16, 0, 8000 << 16));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), sowt), box("stts", ints(0, 1, samples, 1)),
                box("stsc", ints(0, 1, 1, samples, 1)), box("stsz", ints(0, 2, samples)), box("stco", ints(0, 1, dataOffset)));
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 8000, samples, 0)),
                box("hdlr", ints(0, 0), "soun".getBytes(), new byte[13]), box("minf", stbl));
        return box("moov", box("mvhd", mvhd.array()), box("trak", box("tkhd", ints(3, 0, 0, 1, 0, 1000 * seconds), new byte[60]), mdia));
    }

    /** An MP4 (ftyp, moov, a 210 kB mdat; a .mov by its name) in the album folder; the decoder answers with its frame. */
    private static File writeMp4(String name, int seconds) throws Exception {
        byte[] ftyp = box("ftyp", "isom\0\0\u0002\0isommp41".getBytes());
        File file = new File(StorageMgr.USER_VIDEO_PATH, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(moov(ftyp.length + moov(0, seconds).length + 8, seconds));
            out.write(box("mdat", new byte[210 * 1024]));
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + 1000 * seconds);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        return file;
    }

    @Test
    public void urgentVideoShowsInTheAlbumTabsUrgentGroup() throws Exception {
        MainActivity main = startMain();
        File video = writeMp4("video_2026-1214-093000_6_u_o_n_1.mp4", 6);
        AlbumService album = (AlbumService) DalterexSDK.getModule("module_album");
        album.localResService.newFileSave(video.getPath());

        int albumTab = -1;
        for (int i = 0; i < main.tabs.size(); i++) {
            if (main.tabs.get(i).getFragment() instanceof AlbumTabFragment) {
                albumTab = i;
            }
        }
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(albumTab);
        Fragment tab = main.tabs.get(albumTab).getFragment();
        ViewGroup urgent = tab.requireView().findViewById(R.id.warn_file_list_container);
        for (int i = 0; i < 250 && (urgent.getChildCount() == 0 || urgent.getChildAt(0).getTag() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, urgent.getChildCount());
        assertNotNull(urgent.getChildAt(0).getTag());
        VVideo listed = album.localResService.videoDao.findWarnVideo().get(0);
        assertEquals(video.getPath(), listed.getLocalUrl());
        assertEquals(1, listed.getMakeType());
        // Its status letter o reads as 2.
        assertEquals(2, listed.getStatus());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void localPlayerPlaysAndTheEditorSaves() throws Exception {
        playAndEdit();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void localPlayerPlaysAndTheEditorSavesOnAPhone() throws Exception {
        playAndEdit();
    }

    /**
     * The editor's music: a tone that will not open (all three tries fail), the editor closed (its
     * music player released), then in the next editor a good tone plays.
     */
    @Test
    public void editorMusicPlaysAfterAToneThatWouldNotOpen() {
        String bad = "/sdcard/music/broken.mp3", good = "/sdcard/music/tone.mp3";
        ShadowMediaPlayer.addException(toDataSource(bad), new IOException("cannot open"));
        ShadowMediaPlayer.addMediaInfo(toDataSource(good), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioPlayer.getInstance().play(bad, true);
        // (a released player refuses every call, as a device's does)
        shadowOf(AudioPlayer.getInstance().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        AudioPlayer.getInstance().release();
        AudioPlayer.getInstance().play(good, true);
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());
    }

    /** The words break only between words (a word wider than its box would break inside). */
    private static void wholeWords(TextView words) {
        CharSequence text = words.getText();
        for (int i = 0; i + 1 < words.getLineCount(); i++) {
            int end = words.getLayout().getLineEnd(i);
            assertFalse(text + " breaks at " + end, Character.isLetter(text.charAt(end - 1)) && Character.isLetter(text.charAt(end)));
        }
    }

    /** Runs of playAndEdit in this JVM, whose album keeps the clips of the runs before. */
    private static int runs;

    /**
     * The album tab's first video (4 s) opens in the local player, whose controls a tap on the picture
     * shows: play/pause, and the speed, whose chips set 2x. Its editor refuses the clip as too short; a
     * swipe turns to the 10 s video, whose edit starts the export.
     */
    private static void playAndEdit() throws Exception {
        MainActivity main = startMain();
        AlbumService album = (AlbumService) DalterexSDK.getModule("module_album");
        // MOVs: for an MP4 the player asks the native video library (not loadable here) for its codec.
        // Each has a GPS track (four fixes), which the editor's overlay draws from. Each run's clips are
        // the album's newest: the 4 s one first, the 10 s one next.
        runs++;
        StringBuilder fixes = new StringBuilder();
        for (int second = 0; second < 4; second++) {
            fixes.append("2026/12/14 09:30:0").append(second).append(" N:22.5 E:114.1 30 X:0 Y:0 Z:0\n");
        }
        for (File clip : new File[]{writeMp4(String.format("video_2026-1215-09%02d01_4_b_o_n_1_front_highway_drive_from_the_city_to_the_coast.mov", runs), 4),
                writeMp4(String.format("video_2026-1215-09%02d00_10_b_o_n_1.mov", runs), 10)}) {
            album.localResService.newFileSave(clip.getPath());
            File track = new File(StorageMgr.USER_TRACK_PATH, VTrack.makeFilename(clip.getPath()));
            track.getParentFile().mkdirs();
            Files.write(track.toPath(), fixes.toString().getBytes());
        }
        waitFor(() -> !DataTplManager.getInstance().getTplList().isEmpty());

        // The album tab's video group: the user taps its first video and the local player opens.
        tap(main.tabStrip.getChildAt(1));
        ViewGroup videos = main.findViewById(R.id.video_file_list_container);
        for (int i = 0; i < 250 && (videos.getChildCount() < 2 || videos.getChildAt(0).getTag() == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The PiP group's header: its count on one line beside the title, its link in whole words inside the row.
        TextView count = main.findViewById(R.id.album_pip_group_num);
        ViewGroup link = main.findViewById(R.id.album_pip_group_more_layout);
        TextView more = (TextView) link.getChildAt(0);
        assertTrue(count.isShown() && count.getWidth() > 0 && more.isShown());
        assertEquals(count.getText().toString(), 1, count.getLineCount());
        assertTrue(more.getBottom() <= link.getHeight() && link.getRight() <= ((View) link.getParent()).getWidth());
        wholeWords(more);
        // (the user has allowed the album's storage access before)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Storage.permissions.toArray(new String[0]));
        tap(videos.getChildAt(0));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        LocalVideoPlayerActivity player = Robolectric.buildActivity(LocalVideoPlayerActivity.class, play).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // Its title: the clip's long name and its place, on one line between back and delete, cut short.
        Rect title = new Rect(), back = new Rect(), delete = new Rect();
        assertTrue(player.titleText.getGlobalVisibleRect(title));
        player.findViewById(R.id.btn_album_page_back).getGlobalVisibleRect(back);
        player.findViewById(R.id.btn_title_album_delete).getGlobalVisibleRect(delete);
        assertTrue(title + " " + back + " " + delete, title.left >= back.right && title.right <= delete.left);
        assertTrue(player.titleText.getLineCount() == 1 && player.titleText.getLayout().getEllipsisCount(0) > 0);
        // Its menu's words (delete, edit, share, snapshot ...) each read whole on screen.
        ViewGroup menuRow = player.findViewById(R.id.img_ctrl_menu_layout);
        for (int i = 0; i < menuRow.getChildCount(); i++) {
            if (menuRow.getChildAt(i).getVisibility() == View.VISIBLE) {
                TextView word = (TextView) ((ViewGroup) menuRow.getChildAt(i)).getChildAt(0);
                assertTrue(word.getText().toString(), GatewayFlow.onScreen(word));
                wholeWords(word);
            }
        }
        PlayViewLayout page = (PlayViewLayout) player.currentView;
        SimplePlayerControllerLayout controls = page.controller;
        tap(page.findViewById(R.id.surface_parent_layout));
        tap(controls.playPauseButton);
        tap(controls.speedText);
        GridView chips = controls.findViewById(R.id.gridview);
        tap(chips.getChildAt(chips.getCount() - 1).findViewById(R.id.tv_speed));
        assertEquals("2x", controls.speedText.getText().toString());
        // The clip's track shows on the map right below the picture, starting above the menu, which
        // stays on top of it (where a small screen has no room for both).
        Rect picture = new Rect(), map = new Rect(), menu = new Rect();
        View mapView = player.findViewById(R.id.sport_vermap);
        player.pager.getGlobalVisibleRect(picture);
        assertTrue(mapView.getGlobalVisibleRect(map));
        player.protraitCtrlMenu.getGlobalVisibleRect(menu);
        assertTrue(picture + " " + map + " " + menu, map.top >= picture.bottom && map.top < menu.top);
        assertTrue(player.protraitCtrlMenu.getZ() > mapView.getZ());
        // (the clip is on the phone already: no download in its menu)
        assertFalse(player.downloadButtonLayout.isShown());

        VideoEditActivity editor = edit(player, 4, 4);
        tap(editor.findViewById(R.id.video_edit_all_done));
        assertEquals(MessageFormat.format(editor.getString(R.string.share_video_time_too_short), 6), ShadowToast.getTextOfLatestToast());
        // The preview plays the trim over and over; between restarts, which come only near its end,
        // the screen rests: its ticks and playhead steps take the clock 3 s on in a bounded count.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 1000 && SystemClock.uptimeMillis() < start + 3000; i++) {
            looper.runOneTask();
        }
        assertTrue("the clock went on " + (SystemClock.uptimeMillis() - start) + " ms in 1000 steps",
                SystemClock.uptimeMillis() >= start + 3000);
        tap(editor.findViewById(R.id.btn_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_btn));
        assertTrue(editor.isFinishing());

        // A finger drags the video to the left: the pager turns to the next video, whose edit starts the export.
        assertEquals(0, player.pager.getCurrentItem());
        drag(player.pager, 0.9f, 0.1f);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, player.pager.getCurrentItem());
        // (the edit button takes no second tap within 2 s)
        Thread.sleep(2100);
        editor = edit(player, 10, 8);
        // The export starts under its waiting dialog; it stops at the native video library (ffmpeg),
        // which cannot load here.
        tap(editor.findViewById(R.id.video_edit_all_done));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The player's edit button opens the editor on a clip of seconds; the user trims its end (to trimmed
     * seconds), picks 2x, a tone and turns one of the overlay's widgets off or on, closing each panel
     * with its Done.
     */
    private static VideoEditActivity edit(LocalVideoPlayerActivity player, int seconds, int trimmed) throws Exception {
        tap(player.filterButton);
        Intent edit = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull(((PlayViewLayout) editor.findViewById(R.id.play_surface_view)).playerLib);
        TextView length = editor.findViewById(R.id.tv_crop_video_total_time);
        // Its exit and each panel's cancel show light on the dark page.
        for (int id : new int[]{R.id.btn_cancel, R.id.video_edit_panel_cancel}) {
            GradientDrawable picture = (GradientDrawable) ((ImageView) editor.findViewById(id)).getDrawable();
            assertTrue(Color.luminance(picture.getColor().getDefaultColor()) > 0.5f);
        }
        assertEquals(String.format("/00:%02d", seconds), length.getText().toString());

        drag(((ViewGroup) editor.findViewById(R.id.ll_range_seek_layout)).getChildAt(0), 0.98f, 0.8f);
        assertEquals(String.format("/00:%02d", trimmed), length.getText().toString());
        tap(editor.findViewById(R.id.video_edit_speed));
        tap(editor.findViewById(R.id.tv_speed_200));
        tap(editor.findViewById(R.id.video_edit_panel_done));
        assertEquals("2.0x", ((TextView) editor.findViewById(R.id.video_edit_speed_txt)).getText().toString());
        tap(editor.findViewById(R.id.video_edit_into_music));
        tap(((ViewGroup) editor.findViewById(R.id.music_recycler_view)).getChildAt(1));
        tap(editor.findViewById(R.id.video_edit_panel_done));
        assertEquals("Sundayschild", ((MarqueeTextView) editor.findViewById(R.id.video_edit_into_music_txt)).text);
        tap(editor.findViewById(R.id.video_edit_tpl));
        ViewGroup widgets = editor.findViewById(R.id.tpl_configs_recycler_view);
        float shown = widgets.getChildAt(0).findViewById(R.id.iv_tpl_config_item).getAlpha();
        tap(widgets.getChildAt(0));
        assertEquals(shown == 1f ? 0.3f : 1f, widgets.getChildAt(0).findViewById(R.id.iv_tpl_config_item).getAlpha(), 0.01f);
        tap(editor.findViewById(R.id.video_edit_panel_done));
        // Each restart of the preview (trim, tone, each Done) left at most one playhead step pending.
        int[] steps = new int[1];
        Looper.getMainLooper().dump(line -> steps[0] += line.contains("what=3 target=" + VideoEditActivity.class.getName() + "$") ? 1 : 0, "");
        assertTrue(steps[0] + " playhead steps pending", steps[0] <= 1);
        return editor;
    }

    /** A finger drags across view, at its middle height, from one fraction of its width to another. */
    private static void drag(View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float fromX = at[0] + view.getWidth() * from;
        float toX = at[0] + view.getWidth() * to;
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
