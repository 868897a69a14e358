/*
 * Groups the inner adapter's items into sections by header id and forwards item calls to it
 * unchanged. sections is built in the constructor and rebuilt by SectionObserver on each change or
 * invalidation of the inner adapter, before this adapter notifies its own observers. Headers are
 * requested from the inner adapter by the first item position of their section.
 */
package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedAdapter extends BaseAdapter implements StickyHeaderAdapter {

	public Section[] sections;
	public StickyHeaderProvider innerAdapter;

	public SectionedAdapter(final StickyHeaderProvider innerAdapter) {
		this.innerAdapter = innerAdapter;
		innerAdapter.registerDataSetObserver(new SectionObserver());
		this.sections = buildSections(innerAdapter);
	}

	// Build array with a "start point/length" map for each section
	public Section[] buildSections(final StickyHeaderProvider adapter) {
		// Items sharing a header id join one section even when not adjacent; a section starts at
		// its first item and counts all of them. Ids A, A, B, A give sections (start 0, count 3)
		// and (start 2, count 1), in order of first appearance.
		final Map<Long, Section> sectionsByHeaderId = new HashMap<>();
		final List<Section> sections = new ArrayList<>();

		for (int i = 0; i < adapter.getCount(); i++) {
			final long headerId = adapter.getHeaderId(i);

			Section section = sectionsByHeaderId.get(headerId);
			if (section == null) {
				section = new Section(i);
				sections.add(section);
			}

			section.incrementCount();

			sectionsByHeaderId.put(headerId, section);
		}

		return sections.toArray(new Section[sections.size()]);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Here position is a section index, mapped to that section's first item.
		return innerAdapter.getHeaderView(sections[position].getStartPosition(), convertView, parent);
	}

	@Override
	public int getSectionCount() {
		return sections.length;
	}

	@Override
	public int getSectionItemCount(int section) {
		return sections[section].getCount();
	}

	@Override
	public int getCount() {
		return innerAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return innerAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return innerAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return innerAdapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return innerAdapter.getView(position,convertView,parent);
	}

	@Override
	public int getViewTypeCount() {
		return innerAdapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return innerAdapter.hasStableIds();
	}

	public final class SectionObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			// Rebuilding before notifying means observers that call back into this adapter see
			// sections that match the new data.
			sections = buildSections(innerAdapter);
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			sections = buildSections(innerAdapter);
			notifyDataSetInvalidated();
		}
	}

	/**
	 * count starts at 0 and buildSections increments it once per item, so every built section has
	 * a count of at least 1.
	 */
	public class Section {
		public int startPosition;
		public int count;

		public Section(int startPosition) {
			this.startPosition = startPosition;
			this.count = 0;
		}

		public int getStartPosition() {
			return startPosition;
		}

		public int getCount() {
			return count;
		}

		public void incrementCount() {
			count++;
		}
	}
}
