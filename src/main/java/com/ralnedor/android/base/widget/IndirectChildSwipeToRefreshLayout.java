/*
 * Tells SwipeRefreshLayout whether its content can still scroll up, so a pull-down starts a
 * refresh only at the top even when the scrollable view sits below a wrapper. The target is looked
 * up on the first canChildScrollUp call and cached in scrollChild.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnedor.android.R;

/**
 * A {@link android.support.v4.widget.SwipeRefreshLayout} implementation whose
 * scrollable view need not be an immediate child: either a RecyclerView child
 * or the first child of a StateFrameLayout / FrameLayout child.
 */

public class IndirectChildSwipeToRefreshLayout extends SwipeRefreshLayout {
    /**
     * Set only by getChild and never reset, so a later change of children is not picked up once a
     * target was found.
     */
    private View scrollChild;

    public IndirectChildSwipeToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.ColorPrimary, R.color.TwoProgress);
    }

    @Override
    public final boolean canChildScrollUp() {
        if (scrollChild == null) {
            getChild();
        }
        // Direction -1 asks about scrolling toward the top; true means the gesture scrolls the
        // content instead of refreshing.
        return ViewCompat.canScrollVertically(scrollChild, -1);
    }

    private void getChild() {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // The first child that is a frame layout or a RecyclerView wins; for a frame, its
            // first child is the target, unwrapped one more level when it is a WebViewScroller.
            if (child instanceof StateFrameLayout || child instanceof FrameLayout) {
                final View grandchild = ((ViewGroup) child).getChildAt(0);

                if (grandchild instanceof WebViewScroller) {
                    scrollChild = ((WebViewScroller) grandchild).getChildAt(0);
                } else {
                    scrollChild = grandchild;
                }
                return;
            }
            if (child instanceof RecyclerView) {
                scrollChild = child;
                return;
            }
        }
    }
}
