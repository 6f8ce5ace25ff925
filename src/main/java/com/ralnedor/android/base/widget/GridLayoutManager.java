/*
 * Adds no behaviour: the two-argument parent constructor gives a vertical grid with spanCount
 * columns per row.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;

/**
 * The app's grid layout: RecyclerView's GridLayoutManager, under the name the screens import.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
