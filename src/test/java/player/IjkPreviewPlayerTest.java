package player;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera preview player; the ijk stand-in never shows a frame, so an open waits its full 8 s. */
@RunWith(RobolectricTestRunner.class)
public class IjkPreviewPlayerTest {

    /** The preview's surface goes while the open waits for its first frame: the UI thread goes on, the player is released after. */
    @Test
    public void surfaceGoneDuringOpenLeavesTheUiThreadFree() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IjkPreviewPlayer player = new IjkPreviewPlayer(new TextureView(activity), activity);
        Thread open = new Thread(() -> player.openSource("rtsp://192.168.1.254/live", 0));
        open.start();
        while (!player.starting) {
            Thread.sleep(10);
        }

        long start = System.currentTimeMillis();
        player.surfaceListener.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertTrue(System.currentTimeMillis() - start < 1000);

        open.join();
        for (int i = 0; i < 100 && !player.stopped; i++) {
            Thread.sleep(20);
        }
        assertTrue(player.stopped);
        assertNull(player.player);
    }
}
