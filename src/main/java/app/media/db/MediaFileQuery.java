package app.media.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;

import app.db.SqliteUtils;
import app.media4.MediaFileV316;

/**
 * Reads the MediaFile100 table, newest id first.
 */
public class MediaFileQuery implements RecordQuery {
    public String dbPath = "";
    @Override
    public void setDbPath(String path) {
        dbPath = path;
    }

    @Override
    public JSONArray listAll() {
        String sql = "SELECT * FROM MediaFile100 ORDER BY id DESC";
        return queryRecords(sql);
    }

    @Override
    public int count() {
        String sql = "SELECT COUNT(*) FROM MediaFile100";
        return queryCount(sql);
    }

    @Override
    public JSONArray listPage(int start, int pageSize) {
        // start is a row offset. For example, start 20 with pageSize 10 returns the 21st to 30th
        // newest rows.
        String sql = "SELECT * FROM MediaFile100 ORDER BY id DESC LIMIT "+pageSize+" OFFSET "+start;
        return queryRecords(sql);
    }

    @Override
    public JSONArray listLatest(int limit) {
        return listPage(0, limit);
    }

    public final JSONArray queryRecords(String sql) {
        SQLiteDatabase db = SqliteUtils.openDatabase(dbPath);
        JSONArray jList = null;
        // Returns null, not an empty array, when the database cannot be opened or sql is empty.
        if (db != null && sql != null&&!"".equals(sql)) {
            jList = new JSONArray();
            Cursor cursor = SqliteUtils.rawQuery(db,sql);
            while (cursor.moveToNext()) {
                // The path is read from the third column. time always stays 0 here.
                String path = cursor.getString(2);
                long time = 0;
                String type;
                // Any path containing "jpg", in any case, counts as a photo. Everything else is
                // video.
                if (path.toLowerCase().contains("jpg")) {
                    type = "photo";
                } else {
                    type = "video";
                }
                MediaFileV316 mf = new MediaFileV316(path, time, type);
                jList.put(mf.toJson());
            }
        }
        return jList;
    }

    public final int queryCount(String sql) {
        SQLiteDatabase db = SqliteUtils.openDatabase(dbPath);
        // Stays 0 when the database cannot be opened.
        int count = 0;
        if (db!= null && sql != null&&!"".equals(sql)) {
            Cursor cursor = SqliteUtils.rawQuery(db,sql);
            // COUNT(*) always yields exactly one row.
            cursor.moveToFirst();
            count = cursor.getInt(0);
            SqliteUtils.closeCursor(cursor);
            SqliteUtils.closeDatabase(db);
        }
        return count;
    }
}
