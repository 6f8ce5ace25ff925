/*
 * Adds no behaviour to RecyclerView; its only constructor is the one layout inflation uses with
 * XML attributes.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The section feed's list.
 */
public class ScrollRecyclerView extends RecyclerView {

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
