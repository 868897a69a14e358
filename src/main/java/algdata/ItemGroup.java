package algdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The detected objects of one frame; size is how many of them are shown, 0 after reset.
 */
public class ItemGroup {
    public final int groupId;
    public int size;
    public final List<DataItem> items;

    public ItemGroup(int groupId, int size) {
        this.groupId = groupId;
        this.size = size;
        this.items = new ArrayList<>(size);
    }

    public void reset() {
        size = 0;
    }
}
