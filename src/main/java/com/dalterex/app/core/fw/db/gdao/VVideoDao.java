package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalterex.app.core.modules.album.model.VVideo;

import app.db.session.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VVIDEO".
*/
public class VVideoDao extends AbstractDao<VVideo, Long> {

    public static final String TABLENAME = "VVIDEO";

    /**
     * Properties of entity VVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CodeRate = new Property(0, int.class, "codeRate", false, "CODE_RATE");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property LocalUrl = new Property(5, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property RemoteUrl = new Property(6, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property FileAttr = new Property(8, int.class, "fileAttr", false, "FILE_ATTR");
        public final static Property FileSize = new Property(9, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property MakeType = new Property(10, int.class, "makeType", false, "MAKE_TYPE");
        public final static Property MediaType = new Property(11, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property IsDeleted = new Property(12, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property Postion = new Property(13, int.class, "postion", false, "POSTION");
        public final static Property Location = new Property(14, String.class, "location", false, "LOCATION");
        public final static Property Longitude = new Property(15, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(16, String.class, "latitude", false, "LATITUDE");
        public final static Property CreateTime = new Property(17, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ThumbnailPath = new Property(18, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
        public final static Property CloudId = new Property(20, String.class, "cloudId", false, "CLOUD_ID");
    }


    public VVideoDao(DaoConfig config) {
        super(config);
    }
    
    public VVideoDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VVIDEO\" (" + //
                "\"CODE_RATE\" INTEGER NOT NULL ," + // 0: codeRate
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"_id\" INTEGER PRIMARY KEY ," + // 4: id
                "\"LOCAL_URL\" TEXT," + // 5: localUrl
                "\"REMOTE_URL\" TEXT," + // 6: remoteUrl
                "\"NAME\" TEXT," + // 7: name
                "\"FILE_ATTR\" INTEGER NOT NULL ," + // 8: fileAttr
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 9: fileSize
                "\"MAKE_TYPE\" INTEGER NOT NULL ," + // 10: makeType
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 11: mediaType
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 12: isDeleted
                "\"POSTION\" INTEGER NOT NULL ," + // 13: postion
                "\"LOCATION\" TEXT," + // 14: location
                "\"LONGITUDE\" TEXT," + // 15: longitude
                "\"LATITUDE\" TEXT," + // 16: latitude
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 17: createTime
                "\"THUMBNAIL_PATH\" TEXT," + // 18: thumbnailPath
                "\"STATUS\" INTEGER NOT NULL ," + // 19: status
                "\"CLOUD_ID\" TEXT);"); // 20: cloudId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VVIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VVideo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCodeRate());
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuration());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(6, localUrl);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(7, remoteUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getFileAttr());
        stmt.bindLong(10, entity.getFileSize());
        stmt.bindLong(11, entity.getMakeType());
        stmt.bindLong(12, entity.getMediaType());
        stmt.bindLong(13, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(14, entity.getPostion());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(15, location);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(16, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(17, latitude);
        }
        stmt.bindLong(18, entity.getCreateTime());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(19, thumbnailPath);
        }
        stmt.bindLong(20, entity.getStatus());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(21, cloudId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VVideo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCodeRate());
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuration());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(6, localUrl);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(7, remoteUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getFileAttr());
        stmt.bindLong(10, entity.getFileSize());
        stmt.bindLong(11, entity.getMakeType());
        stmt.bindLong(12, entity.getMediaType());
        stmt.bindLong(13, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(14, entity.getPostion());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(15, location);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(16, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(17, latitude);
        }
        stmt.bindLong(18, entity.getCreateTime());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(19, thumbnailPath);
        }
        stmt.bindLong(20, entity.getStatus());
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(21, cloudId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public VVideo readEntity(Cursor cursor, int offset) {
        VVideo entity = new VVideo( //
            cursor.getInt(offset + 0), // codeRate
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // endTime
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remoteUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.getInt(offset + 8), // fileAttr
            cursor.getLong(offset + 9), // fileSize
            cursor.getInt(offset + 10), // makeType
            cursor.getInt(offset + 11), // mediaType
            cursor.getShort(offset + 12) != 0, // isDeleted
            cursor.getInt(offset + 13), // postion
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // location
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // longitude
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // latitude
            cursor.getLong(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thumbnailPath
            cursor.getInt(offset + 19), // status
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // cloudId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VVideo entity, int offset) {
        entity.setCodeRate(cursor.getInt(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLocalUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileAttr(cursor.getInt(offset + 8));
        entity.setFileSize(cursor.getLong(offset + 9));
        entity.setMakeType(cursor.getInt(offset + 10));
        entity.setMediaType(cursor.getInt(offset + 11));
        entity.setIsDeleted(cursor.getShort(offset + 12) != 0);
        entity.setPostion(cursor.getInt(offset + 13));
        entity.setLocation(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLongitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLatitude(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.getLong(offset + 17));
        entity.setThumbnailPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
        entity.setCloudId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VVideo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VVideo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VVideo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
