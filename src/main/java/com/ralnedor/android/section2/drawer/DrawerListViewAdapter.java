/*
 * Feeds the navigation drawer's list view from a DrawerSections list, where the decorator of the
 * section at each position decides how that row looks. getView inflates a row from the decorator's
 * layout only when no recycled view is offered, and it caches a DrawerItemHolder in the view's
 * tag. It then lets the decorator bind the section to the row. Row reuse stays consistent because
 * getItemViewType reports the decorator's type, so the list only hands back a view inflated for
 * the same layout.
 */
package com.ralnedor.android.section2.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.section2.drawer.items.DrawerItemHolder;
import com.ralnedor.android.section2.drawer.items.DrawerSection;
import com.ralnedor.android.section2.drawer.items.decorate.DrawerItemDecorator;

import javax.inject.Inject;

/**
 * Adapter for the DrawerLayout list view.
 */
public class DrawerListViewAdapter extends BaseAdapter {

	private final static HPLog log = new HPLog(DrawerListViewAdapter.class);
    private final CustomFont customFont;
    private final LayoutInflater inflater;
    /**
     * This is null until setSections or updateSections runs. Every count and lookup reads it, so
     * it must be assigned before the list view queries the adapter.
     */
    private DrawerSections sections;

    @Inject
    public DrawerListViewAdapter(final CustomFont customFont, final LayoutInflater inflater) {
        super();
		this.customFont = customFont;
		this.inflater =inflater;
    }
    
    /**
     * Unlike updateSections, this swaps the data without notifying the list view of the change.
     */
    public void setSections(DrawerSections newSections){
    	sections = newSections;
    }
    
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
		final DrawerSection section = sections.get(position);
    	final DrawerItemDecorator decorator = section.getDecorator();
        View rowView = convertView;
        if (rowView == null) {
        	rowView = newView(parent, decorator);
        }
        // New and recycled rows both carry the holder that newView set, so this cast holds.
        final DrawerItemHolder holder = (DrawerItemHolder) rowView.getTag();
        decorator.decorate(customFont, holder, section);
        return rowView;
    }

	private View newView(ViewGroup parent, final DrawerItemDecorator decorator) {
		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the row, because the list view attaches it itself.
		final View rowView = inflater.inflate(decorator.getLayoutResId(),parent,false);

        final DrawerItemHolder holder = new DrawerItemHolder(rowView);
        rowView.setTag(holder);
		return rowView;
	}
	
	public void updateSections(final DrawerSections newSections) {
		sections = newSections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id does not stay with its section when the list is
		// rebuilt.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		DrawerSection section = sections.get(position);
		return section.getDecorator().getItemViewType();
	}
	
	@Override
	public int getViewTypeCount() {
		return DrawerItemDecorator.NUM_DECORATORS;
	}
}
