/*
 * Holds a map coordinate together with geocoded address parts, and builds one readable address
 * from those parts. getFullAddress picks the order from the locale language, defaulting to Chinese
 * when no locale is set, and falls back to the raw address field when nothing could be composed.
 */
package app.geo2;

import app.share.StringUtils;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;
import java.util.Locale;

/**
 * 记录经纬度与对应的实际地址信息
 */
public class LocationInfo {
    public static final String OMIT_TAG = "·";
    public static final String OMIT_BIG_TAG = "·";

    public VLatlng latLng;
    /**
     * Address parts default to empty strings but are public and may be set to null; the Chinese
     * branch of getFullAddress checks for null, the other branch uses isEmpty.
     */
    public String address = "";
    public String country = "";
    public String county = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNumber = "";
    public int cityCode;
    public List<String> business;
    public List<String> tags;
    public Locale locale;

    public String getFullAddress() {
        String fullAddress = "";
        // A null locale is treated as Chinese, so the joined, separator-free form is built.
        String lang = locale == null ? "zh" : locale.getLanguage();
        if (lang.equals("zh")) {
            fullAddress = province != null ? province : "";
            // City is skipped when it equals province, so province "P", city "P", district "D"
            // gives "PD" rather than "PPD".
            if (!StringUtils.isEqual(city, province) && city != null) {
                fullAddress = StringUtils.isEmpty(fullAddress) ? city : fullAddress + city;
            }
            if (district != null) {
                fullAddress += district;
            }
            if (street != null) {
                fullAddress += street;
            }
            if (streetNumber != null) {
                fullAddress += streetNumber;
            }
        } else {
            if (!StringUtils.isEmpty(streetNumber)) {
                fullAddress = streetNumber + " ";
            }
            if (!StringUtils.isEmpty(street)) {
                fullAddress += street;
            }
            if (!StringUtils.isEmpty(district)) {
                fullAddress += (", " + district);
            }
            if (!StringUtils.isEmpty(city)) {
                fullAddress += (", " + city);
            }
            // Province is omitted when equal to city, and when it is the first part found it is
            // used alone without a leading comma.
            if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
                fullAddress = StringUtils.isEmpty(fullAddress) ? province : fullAddress + ", " + province;
            }
            if (!StringUtils.isEmpty(country)) {
                fullAddress += (", " + country);
            }
        }
        // When every part is empty the raw address string is returned, which may itself be empty.
        if (StringUtils.isEmpty(fullAddress)) {
            return address;
        }
        return fullAddress;
    }

    /**
     * Checks only the raw address field, not the parts used by getFullAddress.
     */
    public boolean hasAddress() {
        return !StringUtils.isEmpty(address);
    }

    @Override
    public String toString() {
        return "Locinfo [latLng=" + latLng + ", address=" + address + ", province=" + province + ", city=" + city + ", cityCode=" + cityCode + ", district=" + district +
                ", business=" + business + ", street=" + street + ", street_number=" + streetNumber + "]";
    }
}
