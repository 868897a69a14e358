package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalterex.app.ui.activity.netdev.CloudUser.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.app.ui.activity.VideoEditActivity;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.widget.player.PlayViewLayout;

import app.ui2.PermissionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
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

    /** The movie: 6 s, one track of 48000 mono 16-bit PCM samples (8 kHz, silence) stored from dataOffset. */
    private static byte[] moov(int dataOffset) {
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.put(new byte[12]).putInt(1000).putInt(6000).putInt(0x00010000).putShort((short) 0x0100);
        byte[] sowt = box("sowt", ints(0, 1, 0, 0, (1 << 16) | 16, 0, 8000 << 16));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), sowt), box("stts", ints(0, 1, 48000, 1)),
                box("stsc", ints(0, 1, 1, 48000, 1)), box("stsz", ints(0, 2, 48000)), box("stco", ints(0, 1, dataOffset)));
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 8000, 48000, 0)),
                box("hdlr", ints(0, 0), "soun".getBytes(), new byte[13]), box("minf", stbl));
        return box("moov", box("mvhd", mvhd.array()), box("trak", box("tkhd", ints(3, 0, 0, 1, 0, 6000), new byte[60]), mdia));
    }

    /** A 6 s MP4 (ftyp, moov, a 210 kB mdat; a .mov by its name) in the album folder; the decoder answers with its frame. */
    private static File writeMp4(String name) throws Exception {
        byte[] ftyp = box("ftyp", "isom\0\0\u0002\0isommp41".getBytes());
        File file = new File(StorageMgr.USER_VIDEO_PATH, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(moov(ftyp.length + moov(0).length + 8));
            out.write(box("mdat", new byte[210 * 1024]));
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        return file;
    }

    @Test
    public void urgentVideoShowsInTheAlbumTabsUrgentGroup() throws Exception {
        MainActivity main = startMain();
        File video = writeMp4("video_2026-1214-093000_6_u_o_n_1.mp4");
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
    public void localPlayerSwipesAndOpensTheEditor() throws Exception {
        swipeAndEdit();
    }

    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void localPlayerSwipesAndOpensTheEditorOnAPhone() throws Exception {
        VideoEditActivity editor = swipeAndEdit();

        // The preview plays the trim over and over; between restarts, which come only near its end,
        // the screen rests: its ticks and playhead steps take the clock 3 s on in a bounded count.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 1000 && SystemClock.uptimeMillis() < start + 3000; i++) {
            looper.runOneTask();
        }
        assertTrue("the clock went on " + (SystemClock.uptimeMillis() - start) + " ms in 1000 steps",
                SystemClock.uptimeMillis() >= start + 3000);
    }

    /** The album tab's first video opens in the local player; a swipe turns to the next, whose edit button opens the editor. */
    private static VideoEditActivity swipeAndEdit() throws Exception {
        MainActivity main = startMain();
        AlbumService album = (AlbumService) DalterexSDK.getModule("module_album");
        // MOVs: for an MP4 the player asks the native video library (not loadable here) for its codec.
        album.localResService.newFileSave(writeMp4("video_2026-1214-092900_6_b_o_n_1.mov").getPath());
        album.localResService.newFileSave(writeMp4("video_2026-1214-093000_6_b_o_n_1.mov").getPath());

        // The album tab's video group: the user taps its first video and the local player opens.
        tap(main.tabStrip.getChildAt(1));
        ViewGroup videos = main.findViewById(R.id.video_file_list_container);
        for (int i = 0; i < 250 && (videos.getChildCount() < 2 || videos.getChildAt(0).getTag() == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // (the user has allowed the album's storage access before)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Storage.permissions.toArray(new String[0]));
        tap(videos.getChildAt(0));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        LocalVideoPlayerActivity player = Robolectric.buildActivity(LocalVideoPlayerActivity.class, play).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // A finger drags the video to the left: the pager turns to the next video.
        assertEquals(0, player.pager.getCurrentItem());
        int[] at = new int[2];
        player.pager.getLocationInWindow(at);
        float y = at[1] + player.pager.getHeight() / 2f;
        float fromX = at[0] + player.pager.getWidth() * 0.9f;
        float toX = at[0] + player.pager.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        View window = player.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, player.pager.getCurrentItem());

        // Its edit button opens the video editor on that video.
        tap(player.filterButton);
        Intent edit = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        assertNotNull(((PlayViewLayout) editor.findViewById(R.id.play_surface_view)).playerLib);
        return editor;
    }
}
