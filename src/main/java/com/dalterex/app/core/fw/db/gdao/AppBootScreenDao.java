package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalterex.app.core.modules.skin.model.AppBootScreen;

import app.db.session.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_BOOT_SCREEN".
*/
public class AppBootScreenDao extends AbstractDao<AppBootScreen, Long> {

    public static final String TABLENAME = "APP_BOOT_SCREEN";

    /**
     * Properties of entity AppBootScreen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoreId = new Property(1, long.class, "remoreId", false, "REMORE_ID");
        public final static Property VerCode = new Property(2, int.class, "verCode", false, "VER_CODE");
        public final static Property ShowTime = new Property(3, int.class, "showTime", false, "SHOW_TIME");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property AdLink = new Property(6, String.class, "adLink", false, "AD_LINK");
        public final static Property Md5 = new Property(7, String.class, "md5", false, "MD5");
        public final static Property AdResUrl = new Property(8, String.class, "adResUrl", false, "AD_RES_URL");
        public final static Property AdResLocalPath = new Property(9, String.class, "adResLocalPath", false, "AD_RES_LOCAL_PATH");
        public final static Property ResType = new Property(10, int.class, "resType", false, "RES_TYPE");
        public final static Property FormatType = new Property(11, int.class, "formatType", false, "FORMAT_TYPE");
        public final static Property IsUse = new Property(12, int.class, "isUse", false, "IS_USE");
    }


    public AppBootScreenDao(DaoConfig config) {
        super(config);
    }
    
    public AppBootScreenDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createAppBootScreenTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_BOOT_SCREEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REMORE_ID\" INTEGER NOT NULL ," + // 1: remoreId
                "\"VER_CODE\" INTEGER NOT NULL ," + // 2: verCode
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 3: showTime
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"AD_LINK\" TEXT," + // 6: adLink
                "\"MD5\" TEXT," + // 7: md5
                "\"AD_RES_URL\" TEXT," + // 8: adResUrl
                "\"AD_RES_LOCAL_PATH\" TEXT," + // 9: adResLocalPath
                "\"RES_TYPE\" INTEGER NOT NULL ," + // 10: resType
                "\"FORMAT_TYPE\" INTEGER NOT NULL ," + // 11: formatType
                "\"IS_USE\" INTEGER NOT NULL);"); // 12: isUse
    }

    /** Drops the underlying database table. */
    public static void dropAppBootScreenTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_BOOT_SCREEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppBootScreen entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoreId());
        stmt.bindLong(3, entity.getVerCode());
        stmt.bindLong(4, entity.getShowTime());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
 
        String adLink = entity.getAdLink();
        if (adLink != null) {
            stmt.bindString(7, adLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String adResUrl = entity.getAdResUrl();
        if (adResUrl != null) {
            stmt.bindString(9, adResUrl);
        }
 
        String adResLocalPath = entity.getAdResLocalPath();
        if (adResLocalPath != null) {
            stmt.bindString(10, adResLocalPath);
        }
        stmt.bindLong(11, entity.getResType());
        stmt.bindLong(12, entity.getFormatType());
        stmt.bindLong(13, entity.getIsUse());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppBootScreen entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoreId());
        stmt.bindLong(3, entity.getVerCode());
        stmt.bindLong(4, entity.getShowTime());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
 
        String adLink = entity.getAdLink();
        if (adLink != null) {
            stmt.bindString(7, adLink);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String adResUrl = entity.getAdResUrl();
        if (adResUrl != null) {
            stmt.bindString(9, adResUrl);
        }
 
        String adResLocalPath = entity.getAdResLocalPath();
        if (adResLocalPath != null) {
            stmt.bindString(10, adResLocalPath);
        }
        stmt.bindLong(11, entity.getResType());
        stmt.bindLong(12, entity.getFormatType());
        stmt.bindLong(13, entity.getIsUse());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppBootScreen readEntity(Cursor cursor, int offset) {
        AppBootScreen entity = new AppBootScreen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // remoreId
            cursor.getInt(offset + 2), // verCode
            cursor.getInt(offset + 3), // showTime
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // adLink
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // md5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // adResUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // adResLocalPath
            cursor.getInt(offset + 10), // resType
            cursor.getInt(offset + 11), // formatType
            cursor.getInt(offset + 12) // isUse
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppBootScreen entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoreId(cursor.getLong(offset + 1));
        entity.setVerCode(cursor.getInt(offset + 2));
        entity.setShowTime(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setAdLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdResUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdResLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResType(cursor.getInt(offset + 10));
        entity.setFormatType(cursor.getInt(offset + 11));
        entity.setIsUse(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppBootScreen entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppBootScreen entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppBootScreen entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
