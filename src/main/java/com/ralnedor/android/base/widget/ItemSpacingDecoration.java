/*
 * Adds a fixed spacing around RecyclerView items, skipping positions listed in ignoreSpacingSet.
 * drawVerticalSpaces controls the left and right insets and drawHorizontalSpaces the bottom inset
 * plus a top inset on firstPositionNotIgnored alone.
 */
package com.ralnedor.android.base.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean drawVerticalSpaces = true;
    public boolean drawHorizontalSpaces = true;
    public int firstPositionNotIgnored;
    /**
     * Ordered from largest to smallest position; the order does not affect the contains check in
     * getItemOffsets.
     */
    public Set<Integer> ignoreSpacingSet = new TreeSet<>(new Comparator<Integer>() {
        @Override
        public final int compare(Integer left, Integer right) {
            return right.compareTo(left);
        }
    });

    public ItemSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);

        if (ignoreSpacingSet.contains(position)) {
            return;
        }

        if (drawVerticalSpaces) {
            outRect.left = space;
            outRect.right = space;
        }
        if (drawHorizontalSpaces) {
            outRect.bottom = space;
            // Only the first shown item gets top space, so gaps never double: with space 8, item 0
            // gets 8 above and 8 below, item 1 only 8 below, leaving 8 between them.
            if (position == firstPositionNotIgnored) {
                outRect.top = space;
            }
        }
    }
}
