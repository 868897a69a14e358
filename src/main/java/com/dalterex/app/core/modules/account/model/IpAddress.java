/*
 * Keeps one IP-based location, with coordinates stored as integers scaled by FACTOR, and
 * round-trips it through a JSON string for caching. setDefault builds a fixed fallback location
 * stamped with the current time. toCache writes a subset of the fields and the String constructor
 * reads back the same keys, so country and provinceCode do not survive a round trip.
 */
package com.dalterex.app.core.modules.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IpAddress {

    public long systime;
    public long loctime;

    public String ip;
    //乘以FACTOR存储
    public static final double FACTOR = 100000d;
    public int latitude;

    //乘以FACTOR存储
    public int longitude;

    public String country;
    public String countryCode;
    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;

    /**
     * True by default, so every instance counts as cached until a caller clears it, including one
     * built fresh by setDefault.
     */
    public boolean isCacheData = true;

    public IpAddress() {}

    public static IpAddress setDefault() {
        IpAddress data = new IpAddress();
        data.ip = "";
        data.latitude = 2212345;
        data.longitude = 11412345;
        data.country = "中国";
        data.countryCode = "CN";
        data.province = "广东省";
        data.provinceCode = "";
        data.city = "深圳市";
        data.cityCode = "CN_304";
        data.systime = System.currentTimeMillis();
        data.loctime = System.currentTimeMillis();

        return data;
    }

    /**
     * country, provinceCode and isCacheData are not written, so a reader of this string cannot
     * recover them.
     */
    public String toCache() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("ip", this.ip);
        obj.put("latitude", this.latitude);
        obj.put("longitude", this.longitude);
        obj.put("countryCode", this.countryCode);
        obj.put("province", this.province);
        obj.put("city", this.city);
        obj.put("cityCode", this.cityCode);
        obj.put("systime", this.systime);
        obj.put("loctime", this.loctime);

        return obj.toString();
    }

    /**
     * Missing keys become empty strings or zero through the opt getters rather than throwing; only
     * malformed JSON text throws.
     */
    public IpAddress(String jsonStr) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        this.ip = obj.optString("ip");
        this.latitude = obj.optInt("latitude");
        this.longitude = obj.optInt("longitude");
        this.countryCode = obj.optString("countryCode");
        this.province = obj.optString("province");
        this.city = obj.optString("city");
        this.cityCode = obj.optString("cityCode");
        this.systime = obj.optLong("systime");
        this.loctime = obj.optLong("loctime");
    }

    /**
     * Plain concatenation with no separator; a null part appears as the text null.
     */
    public String getAddress() {
        return province + city;
    }
}
