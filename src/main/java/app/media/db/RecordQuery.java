package app.media.db;

import org.json.JSONArray;

public interface RecordQuery {
    void setDbPath(String path);
    JSONArray listAll();
    int count();
    /**
     * Implementations pass start straight to OFFSET, so it counts rows, not pages.
     */
    JSONArray listPage(int start, int pageSize);
    JSONArray listLatest(int limit);
}
