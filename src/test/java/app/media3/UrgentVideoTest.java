package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashActivity;
import com.dalterex.app.ui.activity.VideoEditActivity;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.widget.player.PlayViewLayout;

import app.navigation2.MediaEditLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Videos of the app's album: one that the camera names urgent (make type u) shows in the album tab's
 * urgent group; the video editor opens on one.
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

    private static byte[] box(String type, byte[] payload) {
        return ByteBuffer.allocate(8 + payload.length).putInt(8 + payload.length).put(type.getBytes()).put(payload).array();
    }

    /** A 6 s MP4 (ftyp, moov with its movie header, a 210 kB mdat) in the album folder; the decoder answers with its frame. */
    private static File writeMp4(String name) throws Exception {
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.put(new byte[12]).putInt(1000).putInt(6000).putInt(0x00010000).putShort((short) 0x0100);
        File file = new File(StorageMgr.USER_VIDEO_PATH, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom\0\0\u0002\0isommp41".getBytes()));
            out.write(box("moov", box("mvhd", mvhd.array())));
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
    public void editorOpensOnAnAlbumVideo() throws Exception {
        MainActivity main = startMain();
        File video = writeMp4("video_2026-1214-093000_6_b_o_n_1.mp4");
        ((AlbumService) DalterexSDK.getModule("module_album")).localResService.newFileSave(video.getPath());

        // As the local player's edit button opens it.
        MediaEditLauncher.openVideoEdit(main, 0, video.getPath(), 6000L, 6000, 60000);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());

        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        PlayViewLayout playView = editor.findViewById(R.id.play_surface_view);
        assertNotNull(playView.playerLib);
    }
}
