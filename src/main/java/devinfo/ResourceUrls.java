package devinfo;

/**
 * Addresses of the resource files that DevInfoTool fetches from a V316 device.
 */
public class ResourceUrls {
    /** Address of the language pack chosen by the last DevInfoTool round. */
    public static String langUrl;

    /** The device's language pack for a locale, e.g. "zh-CN.xml"; without a country, "zh.xml". */
    public static String langFileName(String country, String language) {
        if (country == null || country.isEmpty()) {
            return language + ".xml";
        }
        return language + "-" + country + ".xml";
    }
}
