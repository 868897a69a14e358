package com.dalterex.app.core.modules.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.GreenDaoManager;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VTimeFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConfigMgrTest {

    private final Locale savedLocale = Locale.getDefault();
    private final String[] savedLanguages = ConfigMgr.appInfo.supportLanguages;

    @After
    public void restoreLocale() {
        systemLocale(RuntimeEnvironment.getApplication(), savedLocale);
        Locale.setDefault(savedLocale);
        ConfigMgr.appInfo.supportLanguages = savedLanguages;
    }

    /** The system locale as the splash screen takes it before the app overrides the default. */
    private static void systemLocale(Application app, Locale locale) {
        Locale.setDefault(locale);
        ConfigMgr.initLanguageForSplash(app);
    }

    @Test
    public void settingsSavedWithTheTimeFormatAreReadBackAfterRestart() {
        Application app = RuntimeEnvironment.getApplication();
        // What DalterexSDK.init does before it makes the config module.
        if (DalterexSDK.appMode == null) {
            DalterexSDK.appMode = AppMode.Viidure;
        }
        if (VTimeFormat.LIST.isEmpty()) {
            VTimeFormat.init(app);
        }
        DalterexSDK.daoSession = new GreenDaoManager().initSession(app);
        ConfigMgr mgr = new ConfigMgr(app);
        mgr.init();
        VTimeFormat last = VTimeFormat.LIST.get(VTimeFormat.LIST.size() - 1);
        mgr.config.speedUnit = "MPH";
        mgr.config.isShowPlayerDial = false;
        assertTrue(mgr.setTimeFormat(last.full));

        // A restart: a new database session and a new ConfigMgr read the saved row.
        DalterexSDK.daoSession = new GreenDaoManager().initSession(app);
        ConfigMgr restarted = new ConfigMgr(app);
        restarted.init();
        assertEquals("MPH", restarted.config.speedUnit);
        assertFalse(restarted.config.isShowPlayerDial);
        assertEquals(last.full, restarted.config.timeFormat);
        assertEquals(mgr.config.language, restarted.config.language);
    }

    @Test
    public void followSystemPrefersExactMatchThenSameLanguageThenFirstSupported() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigMgr mgr = new ConfigMgr(app);
        ConfigMgr.appInfo.supportLanguages = new String[]{"en_US", "de", "de_AT", "pt_BR"};

        systemLocale(app, new Locale("de", "AT"));
        assertEquals(new Locale("de", "AT"), mgr.getFollowSystemLanguage());

        systemLocale(app, new Locale("pt", "PT"));
        assertEquals(new Locale("pt", "BR"), mgr.getFollowSystemLanguage());

        systemLocale(app, new Locale("de", "CH"));
        assertEquals(new Locale("de"), mgr.getFollowSystemLanguage());

        systemLocale(app, Locale.JAPAN);
        assertEquals(Locale.US, mgr.getFollowSystemLanguage());
    }
}
