/*
 * Stand-in for CommonsWare's cwac-adapter AdapterWrapper (no registry serves it): a ListAdapter
 * that hands every call to the adapter it wraps.
 */
package com.commonsware.cwac.reorder;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * View types, stable ids and enabled state keep BaseAdapter's defaults here, unlike cwac-adapter,
 * which forwards them.
 */
public class AdapterWrapper extends BaseAdapter {
	protected ListAdapter delegate;

	public AdapterWrapper(ListAdapter delegate) {
		this.delegate = delegate;
		delegate.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return delegate.getView(position, convertView, parent);
	}
}
