package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dalterex.app.core.modules.base.service.ConfigMgr;

import java.util.Locale;

/** The app's language: which Chinese it shows, and putting a chosen locale into contexts. */
public class LanguageUtils {

    /** The locale the app shows: the chosen one, else the system's. */
    private static Locale current() {
        if (ConfigMgr.appInfo != null && ConfigMgr.appInfo.curLocale != null) {
            return ConfigMgr.appInfo.curLocale;
        }
        return Locale.getDefault();
    }

    public static boolean isSimplifiedChinese() {
        Locale l = current();
        if (!"zh".equalsIgnoreCase(l.getLanguage())) return false;
        if ("Hans".equalsIgnoreCase(l.getScript())) return true;
        if ("Hant".equalsIgnoreCase(l.getScript())) return false;
        String c = l.getCountry();
        return c.isEmpty() || "CN".equalsIgnoreCase(c) || "SG".equalsIgnoreCase(c);
    }

    public static boolean isTraditionalChinese() {
        Locale l = current();
        return "zh".equalsIgnoreCase(l.getLanguage()) && !isSimplifiedChinese();
    }

    /** Sets the locale as the default and into the context's resources. */
    public static void setAppLocale(Context context, Locale locale) {
        if (context == null || locale == null) return;
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Puts the locale into the given configuration and the context's resources. */
    public static void applyLocale(Context context, Configuration config, Locale locale) {
        if (context == null || config == null || locale == null) return;
        config.setLocale(locale);
        Resources res = context.getResources();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** A context over the base that shows the locale. */
    public static Context createLocalizedContext(Context base, Locale locale) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
