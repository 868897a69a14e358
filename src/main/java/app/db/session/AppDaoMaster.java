/*
 * Wires a fixed set of greenDAO DAO classes to one database and creates or drops all their tables
 * together. The constructor registers every DAO class, and greenDAO builds a config for each one
 * in the inherited daoConfigMap. Each session then starts from that shared map. AppOpenHelper
 * creates the schema on first open, and the static table methods can also be called directly, for
 * example to rebuild the schema.
 */
package app.db.session;

import android.content.Context;
import android.util.Log;

import com.dalterex.app.core.fw.db.gdao.AppBootScreenDao;
import com.dalterex.app.core.fw.db.gdao.CloudStoreFileDao;
import com.dalterex.app.core.fw.db.gdao.ConfigInfoDao;
import com.dalterex.app.core.fw.db.gdao.DeviceCloudDao;
import com.dalterex.app.core.fw.db.gdao.DeviceDao;
import com.dalterex.app.core.fw.db.gdao.MessageDao;
import com.dalterex.app.core.fw.db.gdao.UserDao;
import com.dalterex.app.core.fw.db.gdao.VImageDao;
import com.dalterex.app.core.fw.db.gdao.VVideoDao;
import com.dalterex.app.core.fw.db.gdao.VersionDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the master, so both see the same schema version; raising
     * it makes the platform call the helper's upgrade path on databases created with an older
     * number.
     */
    public static final int SCHEMA_VERSION = 33;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statements are plain CREATE TABLE, so running this on a
        // database that already has any of these tables fails at that table.
        UserDao.createTable(db, ifNotExists);
        VImageDao.createTable(db, ifNotExists);
        VVideoDao.createTable(db, ifNotExists);
        ConfigInfoDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DeviceCloudDao.createTable(db, ifNotExists);
        CloudStoreFileDao.createCloudStoreFileTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        AppBootScreenDao.createAppBootScreenTable(db, ifNotExists);
        VersionDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops in the same order as creation; with ifExists true, a table that is already gone is
        // skipped instead of raising an error.
        UserDao.dropTable(db, ifExists);
        VImageDao.dropTable(db, ifExists);
        VVideoDao.dropTable(db, ifExists);
        ConfigInfoDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DeviceCloudDao.dropTable(db, ifExists);
        CloudStoreFileDao.dropCloudStoreFileTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        AppBootScreenDao.dropAppBootScreenTable(db, ifExists);
        VersionDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract so a subclass decides how upgrades between schema versions are handled; this
     * class only handles the first creation.
     */
    public static abstract class AppOpenHelper extends DatabaseOpenHelper {
        public AppOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate only runs for a database with no schema yet, so strict creation without IF
            // NOT EXISTS is used.
            createAllTables(db, false);
        }
    }

    /**
     * A DAO class left out of this list has no entry in daoConfigMap, and AppDaoSession's
     * get(...).clone() for it would throw a NullPointerException.
     */
    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(VImageDao.class);
        registerDaoClass(VVideoDao.class);
        registerDaoClass(ConfigInfoDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DeviceCloudDao.class);
        registerDaoClass(CloudStoreFileDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(AppBootScreenDao.class);
        registerDaoClass(VersionDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // Session scope caches loaded entities by key for the lifetime of the returned session.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
}
