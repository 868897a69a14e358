package app.media.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaFileQueryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's file database as the W18 tool downloads it: id, folder, path per recording. */
    private String deviceDb() throws Exception {
        File f = new File(tmp.getRoot(), "xfdb");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("CREATE TABLE MediaFile100 (id INTEGER PRIMARY KEY, folder TEXT, path TEXT)");
        db.execSQL("INSERT INTO MediaFile100 VALUES (1, 'DCIM', 'DCIM/100MEDIA/A001.JPG')");
        db.execSQL("INSERT INTO MediaFile100 VALUES (2, 'DCIM', 'DCIM/100MEDIA/B002.mp4')");
        db.execSQL("INSERT INTO MediaFile100 VALUES (3, 'DCIM', 'DCIM/100MEDIA/C003.mp4')");
        db.close();
        return f.getAbsolutePath();
    }

    @Test
    public void pagesNewestFirstByRowOffset() throws Exception {
        MediaFileQuery query = new MediaFileQuery();
        query.setDbPath(deviceDb());

        assertEquals(3, query.count());
        JSONArray page = query.listPage(1, 2);
        assertEquals(2, page.length());
        assertEquals("B002.mp4", page.getJSONObject(0).getString("name"));
        assertEquals("video", page.getJSONObject(0).getString("type"));
        assertEquals("A001.JPG", page.getJSONObject(1).getString("name"));
        assertEquals("photo", page.getJSONObject(1).getString("type"));
        assertEquals("C003.mp4", query.listLatest(1).getJSONObject(0).getString("name"));
    }
}
