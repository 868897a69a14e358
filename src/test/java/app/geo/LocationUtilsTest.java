package app.geo;

import static org.junit.Assert.assertEquals;

import app.geo2.LocationInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    private static JSONObject component(String type, String shortName, String longName) throws Exception {
        return new JSONObject().put("types", new org.json.JSONArray().put(type))
                .put("short_name", shortName).put("long_name", longName);
    }

    @Test
    public void googleReverseGeocodeFillsAddressParts() throws Exception {
        JSONObject result = new JSONObject()
                .put("formatted_address", "1 Main St, Springfield")
                .put("address_components", new org.json.JSONArray()
                        .put(component("street_number", "1", "1"))
                        .put(component("route", "Main St", "Main Street"))
                        .put(component("locality", "Springfield", "Springfield"))
                        .put(component("administrative_area_level_1", "IL", "Illinois"))
                        .put(component("country", "US", "United States of America")));

        LocationInfo info = LocationUtils.parseGoogleResult(result);

        assertEquals("1 Main St, Springfield", info.address);
        assertEquals("1", info.streetNumber);
        assertEquals("Main St", info.street);
        assertEquals("Springfield", info.city);
        assertEquals("IL", info.province);
        // a long country name is replaced by its short code
        assertEquals("US", info.country);
    }
}
