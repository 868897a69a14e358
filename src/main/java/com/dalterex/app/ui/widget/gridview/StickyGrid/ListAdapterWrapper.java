/*
 * Presents any plain ListAdapter as a StickyHeaderAdapter with no sections, forwarding item calls
 * to it. Its observer relays the wrapped adapter's change and invalidate events to this wrapper's
 * own observers, so a list bound to the wrapper refreshes when the wrapped data does.
 */
package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends BaseAdapter implements StickyHeaderAdapter {
	public ListAdapter	wrappedAdapter;
	/**
	 * The field initializer runs before the constructor body, so the observer exists by the time
	 * it is registered.
	 */
	public DataSetObserver	observer	= new DataSetObserver() {

											@Override
											public void onChanged() {
												notifyDataSetChanged();
											}

											@Override
											public void onInvalidated() {
												notifyDataSetInvalidated();
											}
										};

	public ListAdapterWrapper(ListAdapter wrapped) {
		wrappedAdapter = wrapped;
		if (wrapped != null) {
			wrapped.registerDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		// A null wrapped adapter acts as an empty list: count 0, null items, position as id, one
		// view type and unstable ids.
		return wrappedAdapter == null ? 0 : wrappedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrappedAdapter == null ? null : wrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter == null ? position : wrappedAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrappedAdapter.getView(position,convertView,parent);
	}

	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		// With zero sections reported, no header view is provided.
		return null;
	}

	@Override
	public int getSectionItemCount(int section) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter == null ? 1 : wrappedAdapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter != null && wrappedAdapter.hasStableIds();
	}
}
