/*
 * Translates device-reported setting and error strings into the user's language using dictionaries
 * read from XML. loadStrings fills the Chinese-to-default dictionary once and refills the
 * localized dictionary for the current locale on each call; loadCustomDict loads a per-camera
 * asset dictionary. translate first maps known Chinese phrases through the default dictionary,
 * then tries a whole-string localized match. Otherwise it swaps a recognized unit or level word
 * for its localized form, adjusting some units to the number in the text. loadStrings must have
 * run before translate sees Chinese text, since defaultKeys is only set there.
 */
package app.boot;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import app.util.FileLogger;
import app.io.IoUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import app.share.StringUtils;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class ErrCodeStrings {
    public static final String TAG = "ErrCodeStr";
    /**
     * Matches whole strings made of digits, optional whitespace and a trailing h, such as 12h or
     * 12 h. The digit run may be empty, so a lone h also matches.
     */
    public static final String HOUR_REGEXP = "[0-9]*\\s*h";
    /**
     * Localized dictionary for the current locale, keyed by lowercase text; cleared and reloaded
     * by every loadStrings call.
     */
    public static final HashMap<String, String> localizedStrings = new HashMap<>(100);
    /**
     * Maps Chinese phrases to their default translations; filled once.
     */
    public static final HashMap<String, String> defaultStrings = new HashMap<>(100);
    /**
     * Live key view of defaultStrings; it stays null until loadStrings first runs.
     */
    public static Set<String> defaultKeys = null;
    /**
     * Per-camera dictionary, replaced by each loadCustomDict call and read through getCustom.
     */
    public static final HashMap<String, String> customStrings = new HashMap<>(100);

    public static String translate(String original, Device device) {
        String result = original.trim();
        // For one particular device type and vendor pair, text is returned trimmed but
        // untranslated unless the capacity setting equals 2.
        if (device != null && device.devType == 7 && "HUAXIN".equalsIgnoreCase(device.sp)
                && device.capacity.settingTranslate != 2) {
            return result;
        }

        // Text wrapped in percent signs is passed through with every percent sign removed, e.g.
        // %ABC% becomes ABC.
        if (result.startsWith("%") && result.endsWith("%")) {
            return result.replace("%", "");
        }

        // Only Chinese text is looked up. An exact key match takes its default translation.
        // Otherwise, when the text contains the key 分钟 and the loop reaches that key, only that
        // word is replaced. The loop stops at the first hit.
        if (StringUtils.containsChinese(result)) {
            for (String key : defaultKeys) {
                if (result.equals(key)) {
                    result = defaultStrings.get(key);
                    break;
                }
                if (result.contains("分钟")) {
                    if (key.equals("分钟")) {
                        result = result.replace(key, defaultStrings.get(key));
                        break;
                    }
                }
            }
        }

        // Returns an empty string in place of a null default translation.
        if (result == null) {
            return "";
        }
        String local = result.toLowerCase().trim();
        // Passing the whole lowercased text as the unit asks for a whole-string localized match.
        // With no entry, lookupUnit returns result unchanged, so the equality check below falls
        // through to the suffix rules.
        String r = lookupUnit(local, result);
        if (r.equals(result)) {
            // Suffix rules work on the lowercased text, so the untouched parts of the returned
            // string are lowercase. Longer spellings are tested first so that minutes is not split
            // into a localized min plus utes. Example, assuming min maps to Minutes and
            // parseDigitRun reads 5 from 5min: pluralize gives Mins and the result is 5 Mins.
            if (local.contains("min")) {
                if (local.contains("minutes")) {
                    String f = " " + lookupUnit(local, "min");
                    r = local.replace("minutes", f);
                } else if (local.contains("minute")) {
                    String f = " " + lookupUnit(local, "min");
                    r = local.replace("minute", f);
                } else {
                    String f = " " + lookupUnit(local, "min");
                    r = local.replace("min", f);
                }
            } else if (local.contains("sec")) {
                if (local.contains("seconds")) {
                    String f = " " + lookupUnit(local, "sec");
                    r = local.replace("seconds", f);
                } else if (local.contains("second")) {
                    String f = " " + lookupUnit(local, "sec");
                    r = local.replace("second", f);
                } else {
                    String f = " " + lookupUnit(local, "sec");
                    r = local.replace("sec", f);
                }
            } else if (local.endsWith("day")) {
                String f = " " + lookupUnit(local, "days");
                r = local.replace("day", f);
            } else if (local.endsWith("days")) {
                String f = " " + lookupUnit(local, "days");
                r = local.replace("days", f);
            } else if (local.contains("ms")) {
                String f = " " + lookupUnit(local, "ms");
                r = local.replace("ms", f);
            } else if (local.contains("hour")) {
                String f = " " + lookupUnit(local, "hour");
                r = local.replace("hour", f);
            } else if (local.endsWith("h") && matches(local, HOUR_REGEXP)) {
                String f = " " + lookupUnit(local, "hour");
                r = local.replace("h", f);
            } else if (local.endsWith("fps")) {
                // Frame-rate units get no leading space, so the localized form is joined directly
                // to the number.
                String f = lookupUnit(local, "fps");
                r = local.replace("fps", f);
            } else if (local.endsWith("fps/s")) {
                String f = lookupUnit(local, "fps/s");
                r = local.replace("fps/s", f);
            } else if (local.endsWith("s/f")) {
                String f = lookupUnit(local, "s/f");
                r = local.replace("s/f", f);
            } else if (local.endsWith("frame/s")) {
                String f = lookupUnit(local, "frame/s");
                r = local.replace("frame/s", f);
            } else if (local.equals("yellow")) {
                // yellow and very high translate only as whole strings, while the other level
                // words replace a substring. lower and lowest are tested before low, which would
                // also match inside them.
                String f = lookupUnit(local, "yellow");
                r = f;
            } else if (local.contains("lower")) {
                String f = lookupUnit(local, "lower");
                r = local.replace("lower", f);
            } else if (local.contains("lowest")) {
                String f = lookupUnit(local, "lowest");
                r = local.replace("lowest", f);
            } else if (local.contains("low")) {
                String f = lookupUnit(local, "low");
                r = local.replace("low", f);
            } else if (local.contains("middle")) {
                String f = lookupUnit(local, "middle");
                r = local.replace("middle", f);
            } else if (local.equals("very high")) {
                String f = lookupUnit(local, "very high");
                r = f;
            } else if (local.contains("high")) {
                String f = lookupUnit(local, "high");
                r = local.replace("high", f);
            } else if (local.endsWith("pic")) {
                // pic is the last rule; text that fits none of the rules is returned as the
                // trimmed original or its default translation.
                String f = lookupUnit(local, "pic");
                r = local.replace("pic", f);
            }
        }
        return r;
    }

    public static String lookupUnit(String sourceString, String unit) {
        // Returns the pluralized localized form of unit, or unit itself when the entry is missing
        // or blank; keys are lowercase.
        String ret = localizedStrings.get(unit.toLowerCase());
        if (!StringUtils.isBlank(ret)) {
            return (pluralize(sourceString, unit, ret));
        }
        return unit;
    }

    public static String pluralize(String sourceString, String unit, String ret) {
        // Adjusts a localized unit word to the count that StringUtils.parseDigitRun reads from
        // sourceString, by substring replacement of known spellings. Units other than hour, sec
        // and min come back unchanged. For min with a count above 1 the replacements chain, so
        // Minutes becomes Mins while Minute becomes Minutes.
        switch (unit) {
            case "hour":
                int n = StringUtils.parseDigitRun(sourceString);
                if (n > 1) {
                    ret = ret.replace("Hour", "Hours");
                }
                // Counts of 12 and 24 get further locale-specific replacements on top of the
                // plural step.
                if (n == 12) {
                    ret = ret.replace("\u0447\u0430\u0441", "\u0447\u0430\u0441\u043e\u0432");
                }
                if (n == 24) {
                    ret = ret.replace("\u0447\u0430\u0441", "\u0447\u0430\u0441\u0430");
                }
                break;
            case "sec":
                int nsec = StringUtils.parseDigitRun(sourceString);
                if (nsec > 1) {
                    ret = ret.replace("Sekunda", "Sekundy").replace("Second", "Seconds");
                }
                break;
            case "min":
                int nmin = StringUtils.parseDigitRun(sourceString);
                // A count of 1 turns a plural value back to singular.
                if (nmin == 1) {
                    ret = ret.replace("Minutes", "Minute");
                }
                if (nmin > 1) {
                    ret = ret.replace("Minutes", "Mins").replace("Minute", "Minutes").replace("Minuto", "Min");
                }
                // Counts of 2 and 5 apply extra locale-specific endings after the general step.
                if (nmin == 2) {
                    ret = ret.replace("\u043c\u0438\u043d\u0443\u0442\u0430", "\u043c\u0438\u043d\u0443\u0442\u044b");
                }
                if (nmin == 5) {
                    ret = ret.replace("\u043c\u0438\u043d\u0443\u0442\u0430", "\u043c\u0438\u043d\u0443\u0442");
                }
                break;
        }
        return ret;
    }


    //load for camera
    public static synchronized void loadCustomDict(Context context, Device camera) {
        // Cleared before any check, so a null camera or a blank brand or model leaves no entries
        // from the previous camera.
        customStrings.clear();
        if (camera == null) {
            return;
        }
        String name = null;
        if (StringUtils.isBlank(camera.getBrand()) || StringUtils.isBlank(camera.getModel())) {
            return;
        }
        String local;
        // Builds brand_model_language_COUNTRY.xml in lowercase. For example, brand Cam and model
        // X1 in locale en_US give cam_x1_en_us.xml. Without a current locale, nothing is loaded.
        name = camera.getBrand() + "_" + camera.getModel() + "_";
        Locale curLocale = ConfigMgr.appInfo.curLocale;
        if (curLocale != null) {
            local = curLocale.getLanguage() + "_" + curLocale.getCountry();
            name = name + local + ".xml";
        } else {
            name = null;
        }

        if (!StringUtils.isBlank(name)) {
            parseAssetDict(context, customStrings, name.toLowerCase());
        }
    }

    public static synchronized void loadStrings(Context context) {
        // The default dictionary is parsed only while it is empty, so repeated calls reuse it.
        if (defaultStrings.size() <= 0) {
            parseXmlDict(context, defaultStrings, R.xml.errcode_zh_dft_string);
            defaultKeys = defaultStrings.keySet();
        }

        // Cleared first so entries from a previous locale do not linger; en_US is the fallback for
        // unset or unlisted locales.
        localizedStrings.clear();
        int id = R.xml.errcode_string_en_us;
        Locale curLocale = ConfigMgr.appInfo.curLocale;
        if (curLocale != null) {
            String local = curLocale.getLanguage() + "_" + curLocale.getCountry();
            FileLogger.verbose(TAG, "loadErrorInfo:" + local);
            if (local.equals("zh_CN")) {
                id = R.xml.errcode_string_zh_cn;
            } else if (local.equals("zh_TW")) {
                id = R.xml.errcode_string_zh_tw;
            } else if (local.equals("ja_JP")) {
                id = R.xml.errcode_string_ja_jp;
            } else if (local.equals("ru_RU")) {
                id = R.xml.errcode_string_ru_ru;
            } else if (local.equals("uk_UA")) {
                id = R.xml.errcode_string_uk_ua;
            } else if (local.equals("de_DE")) {
                id = R.xml.errcode_string_de_de;
            } else if (local.equals("it_IT")) {
                id = R.xml.errcode_string_it_it;
            } else if (local.equals("es_ES")) {
                id = R.xml.errcode_string_es_es;
            } else if (local.equals("fr_FR")) {
                id = R.xml.errcode_string_fr_fr;
            } else if (local.equals("iw_IL")) {
                id = R.xml.errcode_string_iw_il;
            } else if (local.equals("ko_KR")) {
                id = R.xml.errcode_string_ko_kr;
            } else if (local.equals("th_TH")) {
                id = R.xml.errcode_string_th_th;
            } else if (local.equals("tr_TR")) {
                id = R.xml.errcode_string_tr_tr;
            } else if (local.equals("vi_VN")) {
                id = R.xml.errcode_string_vi_vn;
            } else if (local.equals("pl_PL")) {
                id = R.xml.errcode_string_pl_pl;
            } else if (local.equals("nl_NL")) {
                id = R.xml.errcode_string_nl_nl;
            } else if (local.equals("pt_PT")) {
                id = R.xml.errcode_string_pt_pt;
            } else if (local.equals("cs_CZ")) {
                id = R.xml.errcode_string_cs_cz;
            } else if (local.equals("sk_SK")) {
                id = R.xml.errcode_string_sk_sk;
            } else if (local.equals("sv_SE")) {
                id = R.xml.errcode_string_sv_se;
            } else if (local.equals("hu_HU")) {
                id = R.xml.errcode_string_hu_hu;
            } else if (local.equals("ms_MY")) {
                id = R.xml.errcode_string_ms_my;
            } else if (local.equals("da_DK")) {
                id = R.xml.errcode_string_da_dk;
            } else if (local.equals("fa_AF")) {
                id = R.xml.errcode_string_fa_af;
            } else if (local.equals("el_GR")) {
                id = R.xml.errcode_string_el_gr;
            } else if (local.startsWith("la")) {
                id = R.xml.errcode_string_la;
            } else if (local.equals("ro_RO")) {
                id = R.xml.errcode_string_ro_ro;
            } else if (local.equals("my_MM")) {
                id = R.xml.errcode_string_my_mm;
            } else if (local.startsWith("ar")) {
                id = R.xml.errcode_string_ar;
            } else if (local.startsWith("kk_KZ")) {
                id = R.xml.errcode_string_kk_kz;
            }
        }

        parseXmlDict(context, localizedStrings, id);
    }

    /**
     * Reads String elements from the named asset and stores each key attribute against its value
     * attribute. key and value carry over between elements, so an element missing one attribute
     * reuses the previous element's. A missing asset or a parse error is logged and keeps the
     * entries read so far. The reader is closed in finally.
     */
    public static void parseAssetDict(Context context, HashMap<String, String> dict, String local) {
        XmlPullParser parser = Xml.newPullParser();
        InputStreamReader myin = null;
        try {
            String key = "";
            String value = "";
            myin = new InputStreamReader(context.getResources().getAssets().open(local));
            parser.setInput(myin);
            // Loops until END_DOCUMENT, advancing one event per pass. The element name match
            // ignores case, but attribute names must match exactly.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("String".equalsIgnoreCase(parser.getName())) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if ("key".equals(parser.getAttributeName(i))) {
                                key = parser.getAttributeValue(i);
                            } else if ("value".equals(parser.getAttributeName(i))) {
                                value = parser.getAttributeValue(i);
                            }
                        }
                        dict.put(key, value);
                    }
                }
                parser.next();
            }

            FileLogger.verbose(TAG, "load custom dev dic:" + local);
        } catch (Exception ex) {
            FileLogger.error(TAG, ex.getMessage());
        } finally {
            IoUtils.closeQuietly(myin);
        }
    }

    /**
     * Parses the same way as parseAssetDict, but from a compiled XML resource. Errors are logged
     * with the exception, and the parser is closed afterwards.
     */
    public static void parseXmlDict(Context context, HashMap<String, String> dict, int res) {

        XmlResourceParser xml = context.getResources().getXml(res);
        try {
            String key = "";
            String value = "";

            while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG) {
                    if ("String".equalsIgnoreCase(xml.getName())) {
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if ("key".equals(xml.getAttributeName(i))) {
                                key = xml.getAttributeValue(i);
                            } else if ("value".equals(xml.getAttributeName(i))) {
                                value = xml.getAttributeValue(i);
                            }
                        }
                        dict.put(key, value);
                    }
                }
                xml.next();
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
    }

    public static String translateText(String str) {
        // A null device skips the device-specific pass-through rule.
        return translate(str, null);
    }

    public static String getCustom(String key) {
        // Returns null when the current camera's dictionary has no such key.
        return customStrings.get(key);
    }

    public static boolean matches(String key, String regexp) {
        // Pattern.matches requires the whole key to match and compiles the pattern on every call.
        return Pattern.matches(regexp, key);
    }

}
