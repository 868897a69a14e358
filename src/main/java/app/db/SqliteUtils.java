/*
 * Static helpers over Android SQLite calls that open a database by path, run a raw query without
 * bind arguments, and close cursors and databases.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class SqliteUtils {
    public static Cursor rawQuery(SQLiteDatabase database, String sql) {
        // A null database yields a null cursor instead of running the query; the close helpers
        // below have no such null check.
        return database != null ? database.rawQuery(sql, null) : null;
    }

    public static SQLiteDatabase openDatabase(String dbPath) {
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public static void closeCursor(Cursor cursor) {
        cursor.close();
    }

    public static void closeDatabase(SQLiteDatabase database) {
        database.close();
    }
}
