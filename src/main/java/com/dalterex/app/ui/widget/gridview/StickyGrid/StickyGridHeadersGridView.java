package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of items grouped in sections, each section under its header (the album day lists).
 * Shown as a list of rows: a header row per section (StickyHeaderAdapter.getHeaderView), then the
 * section's items numColumns to a row. A StickyHeaderProvider adapter is grouped by its header
 * ids (SectionedAdapter); any other adapter is one run of items without headers.
 * Positions given to smoothScrollToPosition are item positions of the adapter that was set.
 */
public class StickyGridHeadersGridView extends ListView {

    public interface OnHeaderClickListener {
        /** id is the section's index, in the order the sections appear. */
        void onHeaderClick(AdapterView parent, View header, long id);
    }

    public int numColumns = 4;
    public StickyHeaderAdapter sectionAdapter;
    public final RowAdapter rowAdapter = new RowAdapter();
    public OnHeaderClickListener headerClickListener;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        rowAdapter.rebuild();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (sectionAdapter != null) {
            sectionAdapter.unregisterDataSetObserver(rowAdapter.observer);
        }
        if (adapter == null) {
            sectionAdapter = null;
        } else if (adapter instanceof StickyHeaderProvider) {
            sectionAdapter = new SectionedAdapter((StickyHeaderProvider) adapter);
        } else {
            sectionAdapter = new ListAdapterWrapper(adapter);
        }
        if (sectionAdapter != null) {
            sectionAdapter.registerDataSetObserver(rowAdapter.observer);
        }
        rowAdapter.rebuild();
        super.setAdapter(rowAdapter);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(rowAdapter.rowOfItem(position));
    }

    /** One row: a header (item = -1 - section) or up to numColumns items from firstItem. */
    public static final class Row {
        public final int section;
        public final int firstItem;
        public final int itemCount;

        Row(int section, int firstItem, int itemCount) {
            this.section = section;
            this.firstItem = firstItem;
            this.itemCount = itemCount;
        }

        boolean isHeader() {
            return itemCount < 0;
        }
    }

    public final class RowAdapter extends BaseAdapter {
        public final List<Row> rows = new ArrayList<>();

        public final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                rebuild();
            }
        };

        public void rebuild() {
            rows.clear();
            if (sectionAdapter != null) {
                int sections = sectionAdapter.getSectionCount();
                if (sections == 0) {
                    addItemRows(-1, 0, sectionAdapter.getCount());
                } else {
                    int start = 0;
                    for (int s = 0; s < sections; s++) {
                        int count = sectionAdapter.getSectionItemCount(s);
                        rows.add(new Row(s, start, -1));
                        addItemRows(s, start, count);
                        start += count;
                    }
                }
            }
            notifyDataSetChanged();
        }

        private void addItemRows(int section, int start, int count) {
            for (int i = 0; i < count; i += numColumns) {
                rows.add(new Row(section, start + i, Math.min(numColumns, count - i)));
            }
        }

        public int rowOfItem(int itemPosition) {
            for (int r = 0; r < rows.size(); r++) {
                Row row = rows.get(r);
                if (!row.isHeader() && itemPosition >= row.firstItem
                        && itemPosition < row.firstItem + row.itemCount) {
                    return r;
                }
            }
            return 0;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).isHeader() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Row row = rows.get(position);
            if (row.isHeader()) {
                View header = sectionAdapter.getHeaderView(row.section, convertView, parent);
                if (header == null) {
                    header = new View(getContext());
                }
                header.setOnClickListener(v -> {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick(StickyGridHeadersGridView.this, v, row.section);
                    }
                });
                return header;
            }
            LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView
                    : new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            List<View> old = new ArrayList<>();
            for (int i = 0; i < line.getChildCount(); i++) {
                old.add(line.getChildAt(i));
            }
            line.removeAllViews();
            for (int i = 0; i < numColumns; i++) {
                View cell;
                if (i < row.itemCount) {
                    View reuse = i < old.size() && old.get(i).getClass() != View.class ? old.get(i) : null;
                    cell = sectionAdapter.getView(row.firstItem + i, reuse, line);
                } else {
                    cell = new View(getContext());
                }
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            return line;
        }
    }
}
