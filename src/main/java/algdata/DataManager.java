package algdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the frame groups of the last loaded detection data: the saved copy and the cached list
 * that the views share.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private List<ItemGroup> savedGroups = Collections.emptyList();
    private List<ItemGroup> cachedGroups = Collections.emptyList();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveGroups(List<ItemGroup> groups) {
        savedGroups = new ArrayList<>(groups);
    }

    public synchronized void cacheGroups(List<ItemGroup> groups) {
        cachedGroups = groups;
    }
}
