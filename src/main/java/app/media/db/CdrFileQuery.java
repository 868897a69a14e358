package app.media.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;

import app.db.SqliteUtils;
import app.media4.MediaFileV3;

/**
 * Reads the CdrFile table, newest time first. Columns 0, 1 and 2 hold path, time and type.
 */
public class CdrFileQuery implements RecordQuery {
    public String dbPath = "";

    @Override
    public void setDbPath(String path) {
        dbPath = path;
    }

    @Override
    public JSONArray listAll() {
        String sql = "SELECT * FROM CdrFile ORDER BY time DESC";
        return queryRecords(sql);
    }

    @Override
    public int count() {
        String sql = "SELECT COUNT(*) FROM CdrFile";
        return queryCount(sql);
    }

    @Override
    public JSONArray listPage(int pageNo, int pageSize) {
        // pageNo goes straight to OFFSET. pageNo 20 with pageSize 10 skips 20 rows, not 20 pages.
        String sql = "SELECT * FROM CdrFile ORDER BY time DESC LIMIT "+pageSize+" OFFSET "+pageNo;
        return queryRecords(sql);
    }

    @Override
    public JSONArray listLatest(int limit) {
        return listPage(0, limit);
    }

    public final int queryCount(String sql) {
        SQLiteDatabase db = SqliteUtils.openDatabase(dbPath);
        int count = 0;
        // count stays 0 when the database cannot be opened.
        if (db!= null && sql != null&&!"".equals(sql)) {
            Cursor cursor = SqliteUtils.rawQuery(db,sql);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            SqliteUtils.closeCursor(cursor);
            SqliteUtils.closeDatabase(db);
        }
        return count;
    }

    public final JSONArray queryRecords(String sql) {
        SQLiteDatabase db = SqliteUtils.openDatabase(dbPath);
        JSONArray jList = null;
        // Returns null, not an empty array, when the database cannot be opened or sql is empty.
        if (db != null && sql != null&&!"".equals(sql)) {
            jList = new JSONArray();
            Cursor cursor = SqliteUtils.rawQuery(db,sql);
            while (cursor.moveToNext()) {
                // With SELECT *, these indexes depend on the table's column order.
                String path = cursor.getString(0);
                long time = cursor.getLong(1);
                String type = cursor.getString(2);
                MediaFileV3 mf = new MediaFileV3(path, time, type);
                jList.put(mf.toJson());
            }
            SqliteUtils.closeCursor(cursor);
            SqliteUtils.closeDatabase(db);
        }
        return jList;
    }
}
