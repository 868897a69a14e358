package com.dalterex.app.ui.widget.gridview.StickyGrid;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionedAdapterTest {

    /** Items whose section ids are given; the album grid groups its files by day this way. */
    static class Provider extends BaseAdapter implements StickyHeaderProvider {
        final List<Long> ids = new ArrayList<>();

        @Override public View getHeaderView(int position, View convertView, ViewGroup parent) { return null; }
        @Override public long getHeaderId(int position) { return ids.get(position); }
        @Override public int getCount() { return ids.size(); }
        @Override public Object getItem(int position) { return ids.get(position); }
        @Override public long getItemId(int position) { return position; }
        @Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
    }

    @Test
    public void sectionsFollowFirstAppearanceAndRebuildOnChange() {
        Provider provider = new Provider();
        provider.ids.addAll(Arrays.asList(7L, 7L, 9L, 7L));
        SectionedAdapter adapter = new SectionedAdapter(provider);

        // Equal ids share one section even when not adjacent; order is by first appearance.
        assertEquals(2, adapter.getSectionCount());
        assertEquals(0, adapter.sections[0].getStartPosition());
        assertEquals(3, adapter.getSectionItemCount(0));
        assertEquals(2, adapter.sections[1].getStartPosition());
        assertEquals(1, adapter.getSectionItemCount(1));

        // A change in the inner adapter rebuilds the table.
        provider.ids.clear();
        provider.ids.addAll(Arrays.asList(1L, 2L, 3L));
        provider.notifyDataSetChanged();
        assertEquals(3, adapter.getSectionCount());
        assertEquals(1, adapter.getSectionItemCount(2));
    }
}
