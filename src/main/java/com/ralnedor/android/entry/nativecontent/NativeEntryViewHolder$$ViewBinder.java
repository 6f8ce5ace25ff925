/*
 * Fills the holder's recyclerView and swipeRefreshLayout fields from the source through
 * ButterKnife's Finder when bind is called. It keeps the target so that unbind can null both
 * fields later. bind must run before unbind. unbind works only once: a second call finds the
 * target already cleared and throws.
 */
package com.ralnedor.android.entry.nativecontent;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralnedor.android.R;

/**
 * Binds the holder's two required views.
 */
public class NativeEntryViewHolder$$ViewBinder<T extends NativeEntryViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends NativeEntryViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Both lookups are required, and the quoted field names only label the finder's error
            // when a view is missing or has the wrong type.
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
            target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.recyclerView = null;
            target.swipeRefreshLayout = null;
            // Clearing the target is what makes a second unbind fail the check above.
            this.target = null;
        }
    }
}
