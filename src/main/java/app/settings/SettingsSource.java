package app.settings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The camera's settings list, built from the files the device searcher downloaded:
 * one item per setting tag with its display name, type and values.
 */
public interface SettingsSource {

    JSONObject findItem(String tag);

    String getValue(String tag, int type);

    JSONArray listItems();

    void loadConfig();
}
