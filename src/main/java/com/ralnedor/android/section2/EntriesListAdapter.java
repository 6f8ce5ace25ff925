/*
 * Turns an Entries list into ListView rows whose shapes come from the EntryGrid. init stores the
 * data and builds the grid, and init must run before any row is drawn. Each getView call either
 * inflates the row layout or, for a converted row, detaches its children into a KeyViewRecycler
 * pool keyed by layout id. It then fills the row cell by cell, reusing pooled views of the
 * matching layout. clear drops the grid and entries, so the list reports no rows until init runs
 * again.
 */
package com.ralnedor.android.section2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.util.KeyViewRecycler;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.section2.grid.CellType;
import com.ralnedor.android.section2.grid.EntryGrid;
import com.ralnedor.android.section2.grid.EntryGridCell;
import com.ralnedor.android.section2.grid.EntryGridFactory;

import javax.inject.Inject;

/**
 * Adapter that lays out entries in rows. Each row consists of one or more
 * "cells", one per entry view.
 *
 * The cell types and which row contains each cell are driven by an
 * EntryGrid created by an EntryGridFactory.
 *
 * A row's view is a LinearLayout with zero or more entry views inside.
 * Cells without a matching entry are filled with blank views (see CellType).
 */
public class EntriesListAdapter extends BaseAdapter {

    /**
     * grid.cells[row] holds the cells of a row in order. Each cell has an index into entries and a
     * CellType.
     */
    private EntryGrid     grid;

    private PlaceholderBitmaps  placeholders;
    private LayoutInflater      inflater;
    private Entries             entries;
    private ImageLoader         imageLoader;
    private KeyViewRecycler     viewRecycler;
    private Edition             edition;
    private Mapi                mapi;
    private SplashTool          splashTool;
    private EntryGridFactory    factory;
    private final CustomFont    font;
    private final ContextCommon contextCommon;

    @Inject
    public EntriesListAdapter(PlaceholderBitmaps placeholders,
                              SplashTool splashTool,
                              Mapi mapi,
                              EntryGridFactory factory,
                              ContextCommon contextCommon,
                              CustomFont font) {
        this.placeholders = placeholders;
        this.mapi = mapi;
        this.splashTool = splashTool;
        this.factory = factory;
        this.contextCommon = contextCommon;
        this.font = font;
    }


    @Override
    public int getViewTypeCount() {
        // Row types come from EntryGrid, so the ListView only passes back a convertView of the
        // same row layout as the position it is drawing.
        return EntryGrid.getNumRowTypes();
    }

    @Override
    public int getItemViewType(int position) {
        return grid.getRowTypeId(position);
    }

    /**
     * Must be called before the adapter is shown. getView relies on the inflater, recycler,
     * edition and grid set here.
     */
    public void init(Context context, ImageLoader imageLoader, KeyViewRecycler viewRecycler, Edition edition, Entries entries) {
      this.edition = edition;
      this.entries = entries;
      this.imageLoader = imageLoader;
      this.viewRecycler = viewRecycler;

      inflater = LayoutInflater.from(context);

      updateGrid();
    }

    public void updateGrid(){
        // The grid is sized from the current entry count, which is 0 when entries is null. Call
        // this again whenever the entries change.
        grid = factory.newInstance(getNumEntries());
    }

    private int getNumEntries() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public int getCount() {
        // Counts grid rows, not entries. It returns zero when there is no grid, when the grid has
        // no rows, or when the first row has no cells.
        return (grid == null || grid.cells.length == 0 || grid.cells[0].length == 0) ? 0 : grid.cells.length;
    }

    @Override
    public Object getItem(int position) {
        // fillRow calls this with a cell's entry index, not with a row position.
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return newOrConvertRow(position, (LinearLayout) convertView, parent);
    }

    /**
     * A new row is inflated from the grid's layout for this row. A converted row first gives its
     * child views back to the pool so they can be reused for this or later rows.
     */
    private View newOrConvertRow(int position, LinearLayout rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = newRowLayout(parent, position);
        } else {
            recycleChildViews(rowView);
        }

        fillRow(rowView, position);

        return rowView;
    }

    private void fillRow(LinearLayout rowView, int position) {
        // Cells whose index is past the end of entries get a blank view from the cell type's blank
        // layout, so short final rows keep their shape.
        for( EntryGridCell cell : grid.cells[position] ) {
            if( cell.index < entries.size() ) {
                Entry entry = (Entry) getItem(cell.index);
                View v = newOrConvertView(cell, entry);
                addToLayout(rowView, v);
                displayEntry(v, entry);
            }
            else {
                View v = newOrConvertBlankView(cell);
                addToLayout(rowView, v);
            }
        }
    }

    private View newOrConvertBlankView(EntryGridCell cell) {
        int layoutId = cell.type.newsResId;
        // Takes a pooled view under the blank layout id, or inflates one with no parent.
        View v = viewRecycler.get(layoutId);
        if( v == null ) {
            v = inflater.inflate(layoutId, null);
        }
        return v;
    }

    private void displayEntry(View v, Entry entry) {
        // Every entry view has a holder tag because it was made by newViewAndHolder.
        EntryViewHolder holder = (EntryViewHolder) v.getTag();
        holder.setEntry(entry);
        holder.display(mapi, imageLoader, splashTool,
                        font,
                        placeholders,
                        edition.isNoSpacingLanguage());
    }

    private void addToLayout(LinearLayout parent, View v) {
        LinearLayout.LayoutParams param;
        // Every child fills the row with weight 1, so the cells split the row equally. For
        // example, three cells each get a third.
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
        v.setLayoutParams(param);

        // append at the end of the row
        parent.addView(v, -1);
    }

    private View newOrConvertView(EntryGridCell cell, Entry entry) {
        // The layout id depends on both the cell type and the entry, so a pooled view is only
        // reused for an entry that needs the same layout.
        int layoutId = cell.type.getLayoutId(entry);
        View v = viewRecycler.get(layoutId);
        if( v == null ) {
            // New view or view reincarnation
            v = newViewAndHolder(cell, entry);
        }

        return v;
    }

    /**
     * Make a new LinearLayout for holding views.
     */
    private LinearLayout newRowLayout(ViewGroup parent, int rowIndex) {
        int layoutResId = grid.getRowLayout(rowIndex);
        LinearLayout layout;
        layout = (LinearLayout) inflater.inflate(layoutResId, parent, false);
        return layout;
    }

    /**
     * Removes children from the end until the row is empty, since a view must be detached before
     * another row can add it. Only views with a holder go back to the pool, keyed by the layout id
     * of the entry they last showed.
     */
    private void recycleChildViews(LinearLayout rowView) {
        while( rowView.getChildCount() > 0 ) {
            int lastIndex = rowView.getChildCount()-1;
            View v = rowView.getChildAt(lastIndex);
            EntryViewHolder holder = (EntryViewHolder) v.getTag();
            if( holder != null ) {
                viewRecycler.put(holder.getLayoutId(), v);
            }
            rowView.removeViewAt(lastIndex);
        }
    }

    private View newViewAndHolder(EntryGridCell cell, Entry entry) {
        CellType type = cell.type;
        // Inflated without a parent. addToLayout sets the layout params when the view is placed in
        // a row.
        View v = inflater.inflate(type.getLayoutId(entry), null);
        EntryViewHolder holder = new EntryViewHolder(v, type);
        v.setTag(holder);
        return v;
    }

    public void clear() {
        // After this, getCount returns 0 until init runs again.
        grid = null;
        entries = null;
    }

    public void scrollTo(ListView listView, String entryId) {
        // Locate the entry idx in the entities list
        if( entries != null ) {
            // Looks up the entry's position by id and skips the scroll when it is absent (-1). The
            // grid then maps that entry index to its row, and a negative row also skips the
            // scroll.
            int index = entries.indexOf(entryId);
            if( index != -1 ) {
                int rowIdx = grid.getRowForIndex(index);
                if (rowIdx > -1) {
                    listView.setSelection(rowIdx);
                }
            }
        }
    }
}
