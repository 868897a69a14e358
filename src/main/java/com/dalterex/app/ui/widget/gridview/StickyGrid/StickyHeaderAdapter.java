package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter that groups its flat item list into sections, each with a header view. Section indexes
 * count from 0.
 */
public interface StickyHeaderAdapter extends ListAdapter {

	/**
	 * Get a View that displays the data for the specified section.
	 * 
	 * @param section
	 *            The index of the section (count from 0)
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent view that holds the header.
	 * 
	 * @return A View corresponding to the data at the specified section.
	 */
	View getHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * Gets count of items in specified section.
	 */
	int getSectionItemCount(int section);

	/**
	 * Gets count of sections.
	 * 
	 * @return return count of sections
	 */
	int getSectionCount();
}
