/*
 * Opens the greenDAO session on a database file named after the app mode, and migrates tables when
 * the schema version rises. initSession builds an open helper whose upgrade hook calls
 * onDbUpgrade. That method passes GyroMath.migrate a callback for creating and dropping every
 * AppDaoMaster table, plus the DAO classes listed here. The name is fixed when the object is
 * constructed, so DalterexSDK.appMode must be set before then.
 */
package com.dalterex.app.core.fw.db;

import android.content.Context;

import app.util.FileLogger;

import com.dalterex.app.core.fw.db.gdao.AppBootScreenDao;
import com.dalterex.app.core.fw.db.gdao.CloudStoreFileDao;
import com.dalterex.app.core.fw.db.gdao.ConfigInfoDao;
import com.dalterex.app.core.fw.db.gdao.DeviceCloudDao;
import com.dalterex.app.core.fw.db.gdao.DeviceDao;
import com.dalterex.app.core.fw.db.gdao.MessageDao;
import com.dalterex.app.core.fw.db.gdao.VImageDao;
import com.dalterex.app.core.fw.db.gdao.VVideoDao;
import com.dalterex.app.core.fw.db.gdao.VersionDao;
import com.dalterex.app.core.modules.base.DalterexSDK;

import app.db.session.AppDaoMaster;
import app.db.session.AppDaoSession;

import org.greenrobot.greendao.database.Database;

public class GreenDaoManager {

    public static final String TAG = "GreenDaoMgr";

    /**
     * Replaced on each initSession call.
     */
    public AppDaoMaster.AppOpenHelper greenDaoHelper;

    /**
     * Computed when the object is built, so DalterexSDK.appMode must already be set by then.
     */
    public final String dbName = DalterexSDK.appMode.name() + ".db";

    public AppDaoSession initSession(Context context) {
        greenDaoHelper = new AppDaoMaster.AppOpenHelper(context, dbName) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // The superclass handler runs first, then the log, then the migration.
                super.onUpgrade(db, oldVersion, newVersion);
                FileLogger.info(TAG, "update version:" + oldVersion + " to " + newVersion);
                GreenDaoManager.this.onDbUpgrade(db, oldVersion, newVersion);
            }
        };
        // getWritableDb opens the file, which is the point where create or upgrade callbacks run
        // when the stored version differs.
        AppDaoMaster daoMaster = new AppDaoMaster(greenDaoHelper.getWritableDb());
        return daoMaster.newSession();
    }


    /**
     * The upgrade is also logged in onUpgrade, so each upgrade writes two log lines.
     */
    public void onDbUpgrade(Database db, int oldVersion, int newVersion) {
        FileLogger.info(TAG, "update version:" + oldVersion + " to " + newVersion);
        // Creation and dropping go through AppDaoMaster for all tables, with the flags passed
        // through exactly as migrate supplies them.
        GyroMath.migrate(db, new GyroMath.TableCallback() {
            @Override
            public void onCreate(Database db, boolean ifNotExists) {
                AppDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDrop(Database db, boolean ifExists) {
                AppDaoMaster.dropAllTables(db, ifExists);
            }
        },
                AppBootScreenDao.class,
                ConfigInfoDao.class,
                DeviceCloudDao.class,
                MessageDao.class,
                DeviceDao.class,
                VersionDao.class,
                VImageDao.class,
                VVideoDao.class,
                CloudStoreFileDao.class
        );
    }
}
