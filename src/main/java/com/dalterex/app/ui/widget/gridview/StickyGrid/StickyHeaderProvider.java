package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Source adapter that gives each item a section id. Its getHeaderView takes the position of the
 * item where a section starts, not a section index.
 */
public interface StickyHeaderProvider extends ListAdapter {

	/**
	 * Get a View that displays the data for the specified section.
	 * 
	 * @param position
	 *            The index of the section start.
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent view that holds the header.
	 * 
	 * @return A View corresponding to the data at the specified section.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get section id for an item
	 * 
	 * @param position
	 *            position of an item
	 * @return ID of the section to which item belongs to.
	 */
	long getHeaderId(int position);
}
