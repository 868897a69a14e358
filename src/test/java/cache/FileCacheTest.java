package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedFileIsFoundByKeyAndOldestGoPastMaxCount() {
        FileCache cache = new FileCache(tmp.getRoot().getAbsolutePath(), FileCache.CacheType.DEVICE_THUMB, 2);
        String first = cache.save("/DCIM/a.jpg", ".jpg", new byte[]{1});
        new File(first).setLastModified(1000);
        String second = cache.save("/DCIM/b.jpg", ".jpg", new byte[]{2});
        new File(second).setLastModified(2000);

        assertEquals(first, cache.fetch("/DCIM/a.jpg", null, ".jpg"));
        assertEquals("", cache.fetch("/DCIM/none.jpg", null, ".jpg"));

        // fetch touched a.jpg, so b.jpg is now the least recently used one.
        cache.save("/DCIM/c.jpg", ".jpg", new byte[]{3});
        assertTrue(new File(first).exists());
        assertFalse(new File(second).exists());
        assertTrue(new File(cache.getPath("/DCIM/c.jpg", ".jpg")).exists());
    }
}
