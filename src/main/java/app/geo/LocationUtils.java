/*
 * Reverse-geocodes a VLatlng into a LocationInfo, using either Baidu's reverse geocoding API or
 * Google's Geocoding API, and memoises results in a shared list. resolveAddress checks the cache
 * first, then calls queryAddress. queryAddress picks a provider from the locale, the force flag
 * and isInChina, and may retry with Google when Baidu gives no address. Each query method builds a
 * URL with RequestInfo.buildUrl, performs a GET, parses the JSON with the matching parse method
 * and stamps the query point and locale on the result. Every failure ends as null rather than an
 * exception.
 */
package app.geo;

import app.geo2.LocationInfo;
import app.transport2.RequestInfo;
import app.util.FileLogger;
import app.share.StringUtils;
import app.util2.CollectionUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUtils {
    public static final String TAG = "LocationUtils";

    public static String BAIDU_AK = "YOUR_BAIDU_AK";

    public static String BAIDU_GEOCODING_AK = "YOUR_BAIDU_GEOCODING_AK";
    public static String GOOGLE_GEOCODING_AK = "YOUR_GOOGLE_GEOCODING_KEY";

    public static String BAIDU_TRANS_APP_ID = "YOUR_BAIDU_TRANS_APP_ID";
    public static String BAIDU_TRANS_SECRET = "YOUR_BAIDU_TRANS_SECRET";

    /**
     * Process-wide memo of resolved addresses shared by all callers; copy-on-write lets lookups
     * iterate while another thread appends. Only non-null results are added, and nothing in this
     * class removes entries, so the list grows with every distinct point resolved.
     */
    public static final List<LocationInfo> cache = new CopyOnWriteArrayList<>();

    /**
     * Returns a cached entry when one matches the point. Otherwise it queries with the current app
     * locale, lets Baidu be tried where allowed with Google as fallback, and caches a non-null
     * answer. A null or invalid point returns null without any lookup.
     */
    public static LocationInfo resolveAddress(VLatlng latLng) {
        if (latLng == null || !latLng.isValid()) {
            return null;
        }
        // Matching is Objects.equals on the stored latLng, which the query methods set from the
        // query point, so a repeat request for an equal VLatlng is served here while a nearby but
        // unequal point misses.
        LocationInfo inC = CollectionUtils.find(cache, locationInfo -> matchesLocation(latLng, locationInfo));
        if (inC != null) {
            return inC;
        }
        LocationInfo locationInfo = queryAddress(null, false, true, latLng);
        if (locationInfo != null) {
            cache.add(locationInfo);
        }
        return locationInfo;
    }

    /**
     * A null locale means the app's current locale. Google is used when force is true, the locale
     * is anything other than Locale.SIMPLIFIED_CHINESE, or isInChina reports true; only the
     * remaining case queries Baidu. Example: zh_CN locale, isInChina false, fallback true, Baidu
     * returns null → the recursive call has force=true and goes straight to Google, so recursion
     * is at most one level deep.
     */
    public static LocationInfo queryAddress(Locale locale, boolean force, boolean fallback, VLatlng latLng) {
        if (locale == null) {
            locale = ConfigMgr.appInfo.curLocale;
        }
        if (force || !locale.equals(Locale.SIMPLIFIED_CHINESE) || latLng.isInChina()) {
            return queryGoogle(locale, latLng);
        }
        LocationInfo locationInfo = queryBaidu(locale, latLng);
        if (fallback && (locationInfo == null || !locationInfo.hasAddress())) {
            return queryAddress(locale, true, true, latLng);
        }
        return locationInfo;
    }


    /**
     * Maps a Baidu reverse-geocoding "result" object onto LocationInfo; a null input, or a result
     * for which hasAddress is false, yields null.
     */
    public static LocationInfo parseBaiduResult(JSONObject jResult) {
        LocationInfo locationInfo = new LocationInfo();
        if (jResult != null) {
            locationInfo.address = StringUtils.nullToEmpty(
                    jResult.optString("formatted_address"));


            String business = StringUtils.nullToEmpty(
                    jResult.optString("business"));
            // Business areas arrive as one comma-joined string and empty pieces are dropped, e.g.
            // "A,,B" gives [A, B]; when business is empty the list is not created at all.
            if (!StringUtils.isEmpty(business)) {
                locationInfo.business = new ArrayList<>();
                String[] businessArray = business.split(",");
                for (String businessItem : businessArray) {
                    if (!StringUtils.isEmpty(businessItem)) {
                        locationInfo.business.add(businessItem);
                    }
                }
            }

            locationInfo.tags = new ArrayList<>();
            JSONArray jPoiRegions = jResult.optJSONArray("poiRegions");
            // Tags prefer the poiRegions names; only when that array is absent or empty is
            // sematic_description split on commas, and there empty pieces are kept, so an empty
            // description yields one empty tag.
            if (jPoiRegions != null && jPoiRegions.length() > 0) {
                for (int i = 0; i < jPoiRegions.length(); i++) {
                    locationInfo.tags.add(jPoiRegions.optJSONObject(i)
                            .optString("name"));
                }
            } else {
                String semanticDescription = StringUtils.nullToEmpty(
                        jResult.optString("sematic_description"));
                String[] semanticDescriptionItem = semanticDescription.split(",");
                for (String item : semanticDescriptionItem) {
                    locationInfo.tags.add(item);
                }
            }
            // optInt gives 0 when cityCode is missing or not numeric.
            locationInfo.cityCode = jResult.optInt("cityCode");
            JSONObject jAddressComponent = jResult.optJSONObject("addressComponent");
            if (jAddressComponent != null) {
                locationInfo.country = StringUtils.nullToEmpty(
                        jAddressComponent.optString("country"));
                locationInfo.province = StringUtils.nullToEmpty(
                        jAddressComponent.optString("province"));
                locationInfo.city = StringUtils.nullToEmpty(
                        jAddressComponent.optString("city"));
                locationInfo.district = StringUtils.nullToEmpty(
                        jAddressComponent.optString("district"));
                locationInfo.street = StringUtils.nullToEmpty(
                        jAddressComponent.optString("street"));
                locationInfo.streetNumber = StringUtils.nullToEmpty(
                        jAddressComponent.optString("street_number"));
                // county receives the adcode value rather than a name.
                locationInfo.county = StringUtils.nullToEmpty(
                        jAddressComponent.optString("adcode"));

            }

            JSONObject jLocation = jResult.optJSONObject("location");
            if (jLocation != null) {
                // queryBaidu overwrites this position with the query point, so it survives only
                // when this method is called directly.
                locationInfo.latLng = new VLatlng(jLocation.optDouble("lat"), jLocation.optDouble("lng"), 1);
            }
        }
        if (locationInfo.hasAddress()) {
            return locationInfo;
        }
        return null;
    }

    /**
     * Maps one Google geocode result onto LocationInfo; a null input, or a result for which
     * hasAddress is false, yields null.
     */
    public static LocationInfo parseGoogleResult(JSONObject jResult) {

        LocationInfo locationInfo = new LocationInfo();
        if (jResult != null) {
            locationInfo.address = StringUtils.nullToEmpty(
                    jResult.optString("formatted_address"));

            JSONArray jArray = jResult.optJSONArray("address_components");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject addComp = jArray.optJSONObject(i);

                // Only the first entry of each component's types array decides its role, so a
                // component typed [political, locality] would not be read as the city.
                String addCompType = addComp.optJSONArray("types")
                        .optString(0);
                // Each component fills at most one field, because its single type string can equal
                // only one of the compared names.
                if ("street_number".equals(addCompType)) {
                    locationInfo.streetNumber = StringUtils.nullToEmpty(addComp.optString("short_name"));
                }
                if ("route".equals(addCompType)) {
                    locationInfo.street = StringUtils.nullToEmpty(addComp.optString("short_name"));
                } else if ("sublocality_level_1".equals(addCompType)) {
                    locationInfo.district = StringUtils.nullToEmpty(addComp.optString("short_name"));
                } else if ("locality".equals(addCompType)) {
                    locationInfo.city = StringUtils.nullToEmpty(addComp.optString("short_name"));
                } else if ("administrative_area_level_1".equals(addCompType)) {
                    locationInfo.province = StringUtils.nullToEmpty(addComp.optString("short_name"));
                }
                // The postal code is stored in county.
                if ("postal_code".equals(addCompType)) {
                    locationInfo.county = StringUtils.nullToEmpty(addComp.optString("short_name"));
                }
                else if ("country".equals(addCompType)) {
                    locationInfo.country = StringUtils.nullToEmpty(addComp.optString("long_name"));
                    // A country long name over 10 characters is swapped for its short_name, e.g.
                    // "United States" (13 characters) is replaced.
                    if (locationInfo.country.length() > 10) {
                        locationInfo.country = StringUtils.nullToEmpty(addComp.optString("short_name"));
                    }
                }

            }
            // With no province, the postal code held in county is appended after a space, so an
            // empty province string and county "10001" give " 10001".
            if (StringUtils.isEmpty(locationInfo.province)) {
                locationInfo.province += " " + locationInfo.county;
            }
        }
        if (locationInfo.hasAddress()) {
            return locationInfo;
        }
        return null;
    }

    /**
     * GETs Baidu's reverse_geocoding v3 endpoint for the point. Returns the parsed result, or null
     * for a non-2xx reply, an empty body, a failed status, a result without an address, or any
     * exception, which is logged.
     */
    public static LocationInfo queryBaidu(Locale locale, VLatlng queryLatLng) {
        try {
            if (locale == null) {
                locale = ConfigMgr.appInfo.curLocale;
            }
            Map<String, String> urlParam = new HashMap<>();
            urlParam.put("output", "json");
            urlParam.put("location", queryLatLng.latitude + "," + queryLatLng.longitude);
            urlParam.put("ak", BAIDU_GEOCODING_AK);
            // coordtype tells Baidu how to read the coordinates: gpsType 0 is sent as wgs84ll, 2
            // as gcj02ll and every other value as bd09ll.
            if (queryLatLng.gpsType == 0) {
                urlParam.put("coordtype", "wgs84ll");
            } else if (queryLatLng.gpsType == 2) {
                urlParam.put("coordtype", "gcj02ll");
            } else {
                urlParam.put("coordtype", "bd09ll");
            }

            String url = "http://api.map.baidu.com/reverse_geocoding/v3/";
            url = RequestInfo.buildUrl(url, urlParam);
            RequestInfo httpResult = RequestInfo.get(url);

            int code = httpResult.code();
            if (code >= 200 &&
                    code < 300) {
                String txt = httpResult.body();
                FileLogger.verbose(TAG, " query baidu result:" + txt);
                if (!StringUtils.isEmpty(txt)) {
                    JSONObject jResult = new JSONObject(txt);
                    // The status passes as the string OK or as 0; optInt also yields 0 when status
                    // is absent or not numeric, so such responses are parsed too.
                    if (jResult.optString("status")
                            .equalsIgnoreCase("OK")
                            || jResult.optInt("status") == 0) {
                        jResult = jResult.optJSONObject("result");
                        LocationInfo locationInfo = parseBaiduResult(jResult);
                        if(locationInfo == null)
                        {
                            return locationInfo;
                        }
                        // The parsed position is replaced by the query point, which makes the
                        // cache lookup in resolveAddress match on the point the caller asked for.
                        locationInfo.latLng = new VLatlng(queryLatLng);
                        locationInfo.locale = locale;
                        return locationInfo;
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Queries Google's geocode JSON endpoint in the locale's language (locale.toString(), e.g.
     * zh_CN for Locale.SIMPLIFIED_CHINESE). Returns the first result parsed, or null on any
     * failure, which is logged.
     */
    public static LocationInfo queryGoogle(Locale locale, VLatlng queryLatLng) {
        try {
            // The point is converted with getGoogleLatLng for the request, while the returned
            // LocationInfo keeps a VLatlng built from the original query point.
            LatLng latLng = queryLatLng.getGoogleLatLng();
            double la = latLng.latitude;
            double lo = latLng.longitude;
            if (locale == null) {
                locale = ConfigMgr.appInfo.curLocale;
            }
            Map<String, String> urlParam = new HashMap<>();
            urlParam.put("latlng", la + "," + lo);
            urlParam.put("sensor", "false");
            urlParam.put("language", locale.toString());
            urlParam.put("key", GOOGLE_GEOCODING_AK);

            String url = "https://maps.googleapis.com/maps/api/geocode/json";
            url = RequestInfo.buildUrl(url, urlParam);
            RequestInfo httpResult = RequestInfo.get(url);

            int code = httpResult.code();
            if (code >= 200 &&
                    code < 300) {
                String txt = httpResult.body();

                FileLogger.verbose(TAG, " query google result:" + txt);
                if (!StringUtils.isEmpty(txt)) {
                    JSONObject jResult = new JSONObject(txt);
                    if (jResult.optString("status")
                            .equalsIgnoreCase("OK")) {
                        JSONArray jArray = jResult.optJSONArray("results");
                        if (jArray != null && jArray.length() > 0) {
                            // Only the first result is used; any further results are ignored.
                            jResult = jArray.getJSONObject(0);
                            LocationInfo locationInfo = parseGoogleResult(jResult);
                            if (locationInfo != null) {
                                locationInfo.latLng = new VLatlng(queryLatLng);
                                locationInfo.locale = locale;
                                return locationInfo;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return null;
    }

    /**
     * Its caller passes cache entries, which are never null because resolveAddress adds only
     * non-null results; equality is VLatlng's own equals via Objects.equals.
     */
    public static boolean matchesLocation(VLatlng latLng, LocationInfo locationInfo) {

        return Objects.equals(locationInfo.latLng, latLng);
    }

}
