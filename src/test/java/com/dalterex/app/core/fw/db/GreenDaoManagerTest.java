package com.dalterex.app.core.fw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.db.UserDaoPlus;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.db.MessageDaoPlus;
import com.dalterex.app.core.modules.msger.model.Message;
import com.dalterex.app.core.modules.update.model.Version;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {

    @Before
    public void openSession() {
        DalterexSDK.appMode = AppMode.Viidure;
        DalterexSDK.daoSession = new GreenDaoManager().initSession(RuntimeEnvironment.getApplication());
    }

    /** A new session, as after a restart: entities are read back from the database file. */
    private static void reopen() {
        DalterexSDK.daoSession = new GreenDaoManager().initSession(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userRoundTripKeepsEveryColumnAndOrdersByLoginTime() {
        UserDaoPlus users = new UserDaoPlus();
        User first = new User(null, 7L, "13800000000", "pw", "tok", "wx", "86", "t1", "r", "ok", "nick",
                "a.jpg", "c@x", 1, "city", "region", "sign", true, 1000L, 2000L, "cover", "scr");
        User second = new User(null, 8L, "13900000000", null, null, null, null, null, null, null, null,
                null, null, 0, null, null, null, false, 5000L, 6000L, null, null);
        users.insert(first);
        users.insert(second);
        reopen();
        users = new UserDaoPlus();

        User loaded = users.queryByUsername("13800000000");
        assertNotNull(loaded);
        assertEquals(7L, loaded.getUserid());
        assertEquals("tok", loaded.getAccessToken());
        assertEquals(1, loaded.getSex());
        assertTrue(loaded.getIsManualLogout());
        assertEquals(2000L, loaded.getLoginPhoneTime());
        assertEquals("scr", loaded.getScreenCode());
        assertNull(users.queryByUsername("13900000000").getPassword());
        assertEquals("13900000000", users.queryLastUser().getUsername());
        assertFalse(users.isExist("nobody"));
    }

    @Test
    public void messageUpdateIsReadBack() {
        MessageDaoPlus messages = new MessageDaoPlus();
        Message msg = new Message(null, 42L, 1, 2, "title", "des", 123L, "link", true, "{}");
        long id = messages.insert(msg);
        msg.setUnread(false);
        messages.save(msg);
        reopen();
        messages = new MessageDaoPlus();

        List<Message> all = messages.findAll();
        assertEquals(1, all.size());
        assertEquals(Long.valueOf(id), all.get(0).getId());
        assertFalse(all.get(0).getUnread());
        assertEquals(42L, all.get(0).getMsgid());
    }

    @Test
    public void upgradeKeepsRowsOfListedTables() {
        SQLiteDatabase raw = SQLiteDatabase.create(null);
        // A VERSION table from an older schema, without the later ST and SIZE columns.
        raw.execSQL("CREATE TABLE \"VERSION\" (\"_id\" INTEGER PRIMARY KEY ,\"CATEGORY\" INTEGER NOT NULL ,"
                + "\"MODEL\" TEXT,\"VERSION\" TEXT)");
        raw.execSQL("INSERT INTO \"VERSION\" (\"_id\", \"CATEGORY\", \"MODEL\", \"VERSION\") VALUES (?, ?, ?, ?)",
                new Object[]{3, Version.CAT_FIRMWARE, "M1", "1.0"});
        StandardDatabase db = new StandardDatabase(raw);

        new GreenDaoManager().onDbUpgrade(db, 32, 33);

        Cursor c = raw.rawQuery("SELECT \"_id\", \"MODEL\", \"SIZE\", \"ST\" FROM \"VERSION\"", null);
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(0));
        assertEquals("M1", c.getString(1));
        assertEquals(0, c.getInt(2));
        assertTrue(c.isNull(3));
        assertFalse(c.moveToNext());
        c.close();
        Cursor tables = raw.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"USER"});
        assertTrue(tables.moveToFirst());
        tables.close();
    }
}
