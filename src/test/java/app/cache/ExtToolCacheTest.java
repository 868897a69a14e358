package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui3.DeviceController;

/** The W18 tool's thumbnail and size cache over its index file. */
@RunWith(RobolectricTestRunner.class)
public class ExtToolCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DeviceController storage;
    private File clip;

    @Before
    public void setUp() throws Exception {
        storage = new DeviceController();
        storage.application = RuntimeEnvironment.getApplication();
        storage.rootPath = tmp.getRoot().getPath();
        clip = tmp.newFile("clip.MP4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] {1, 2, 3, 4, 5});
        }
    }

    private static void awaitDone(ExtToolCache cache, String name) throws InterruptedException {
        for (int i = 0; i < 250 && cache.isRunning(name, -1, -1); i++) {
            Thread.sleep(20);
        }
        assertFalse(name + " still running", cache.isRunning(name, -1, -1));
    }

    @Test
    public void aSizeQueryTellsTheFileSize() throws Exception {
        ExtToolCache cache = new ExtToolCache(storage);
        cache.enqueueForced("clip.MP4", clip.getPath());
        awaitDone(cache, "clip.MP4");
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            String msg = sent.getStringExtra("rtnMsg");
            told |= "W18RTNMSG".equals(sent.getAction()) && msg.contains("\"name\":\"clip.MP4\"") && msg.contains("\"size\":5");
        }
        assertTrue("no size broadcast", told);
    }

    @Test
    public void aTaskFinishesAndTheCacheClearsWhenTheIndexCannotBeCreated() throws Exception {
        // The root is a plain file, so neither the cache folder nor its index can be made.
        storage.rootPath = tmp.newFile("root").getPath();
        ExtToolCache cache = new ExtToolCache(storage);
        cache.enqueueForced("clip.MP4", clip.getPath());
        awaitDone(cache, "clip.MP4");
        assertEquals(0, cache.clearCache());
    }

    @Test
    public void recordsCutShortByACrashAreSkipped() throws Exception {
        File dir = new File(tmp.getRoot(), "cache");
        assertTrue(dir.mkdirs());
        // A whole record, one that the next record was appended to, and a cut last line.
        String index = "IMG_0001.JPG;;200;;200;;10;;/c/IMG_0001.JPG+200x200\t\n"
                + "IMG_0002.JPG;;200IMG_0003.JPG;;200;;200;;12;;/c/IMG_0003.JPG+200x200\t\n"
                + "IMG_0004.JPG;;200";
        Files.write(new File(dir, "xf.cache").toPath(), index.getBytes(StandardCharsets.UTF_8));
        ExtToolCache cache = new ExtToolCache(storage);
        assertNotNull(cache.findCached(new ThumbnailTask("IMG_0001.JPG", "200", "200", "0", "")));
    }
}
