package com.dalterex.app.ui.widget.gridview.StickyGrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The album day grid: files grouped under their day header, four to a row. */
@RunWith(RobolectricTestRunner.class)
public class StickyGridHeadersGridViewTest {

    /** Files with a header id each (the day section), as the album adapters give them. */
    static class DayAdapter extends BaseAdapter implements StickyHeaderProvider {
        final List<Long> ids;

        DayAdapter(Long... ids) {
            this.ids = new ArrayList<>(Arrays.asList(ids));
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView v = new TextView(parent.getContext());
            v.setText("day " + ids.get(position));
            return v;
        }

        @Override
        public long getHeaderId(int position) {
            return ids.get(position);
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = new TextView(parent.getContext());
            v.setText("file " + position);
            return v;
        }
    }

    private StickyGridHeadersGridView grid() {
        return new StickyGridHeadersGridView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sectionsGetAHeaderRowThenRowsOfFour() {
        StickyGridHeadersGridView grid = grid();
        grid.setAdapter(new DayAdapter(1L, 1L, 1L, 1L, 1L, 2L, 2L));
        StickyGridHeadersGridView.RowAdapter rows = grid.rowAdapter;
        // day 1 header, files 0-3, file 4, day 2 header, files 5-6
        assertEquals(5, rows.getCount());
        assertEquals(0, rows.getItemViewType(0));
        assertEquals(1, rows.getItemViewType(1));
        assertEquals(0, rows.getItemViewType(3));
        LinearLayout first = (LinearLayout) rows.getView(1, null, grid);
        assertEquals("file 3", ((TextView) first.getChildAt(3)).getText().toString());
        LinearLayout last = (LinearLayout) rows.getView(4, null, grid);
        assertEquals("file 6", ((TextView) last.getChildAt(1)).getText().toString());
        // scrolling to a file goes to the row that holds it
        assertEquals(2, rows.rowOfItem(4));
        assertEquals(4, rows.rowOfItem(6));
    }

    @Test
    public void rowsFollowTheAdapterWhenFilesChange() {
        StickyGridHeadersGridView grid = grid();
        DayAdapter adapter = new DayAdapter(1L);
        grid.setAdapter(adapter);
        assertEquals(2, grid.rowAdapter.getCount());
        adapter.ids.add(3L);
        adapter.notifyDataSetChanged();
        assertEquals(4, grid.rowAdapter.getCount());
    }

    @Test
    public void headerClickReportsTheSectionIndex() {
        StickyGridHeadersGridView grid = grid();
        grid.setAdapter(new DayAdapter(5L, 7L, 7L));
        final long[] clicked = {-1};
        grid.setOnHeaderClickListener((parent, header, id) -> clicked[0] = id);
        View secondHeader = grid.rowAdapter.getView(2, null, grid);
        assertTrue(secondHeader.performClick());
        assertEquals(1, clicked[0]);
    }
}
