/*
 * Adds no behaviour: the one-argument parent constructor gives a vertical, non-reversed list
 * layout.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;

/**
 * The app's vertical list layout: RecyclerView's LinearLayoutManager, under the name the screens import.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
