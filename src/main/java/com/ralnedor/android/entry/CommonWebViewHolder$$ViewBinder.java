/*
 * Fills a CommonWebViewHolder's view fields from a source through Butter Knife's Finder, and
 * clears them again. bind creates an InnerUnbinder, whose constructor does all the lookups. The
 * returned Unbinder's unbind sets the same fields to null and may be called once only.
 */
package com.ralnedor.android.entry;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.StateFrameLayout;

/**
 * Binds the holder's views. The web view and the state layout are required; the others may be
 * absent from the layout and stay null.
 */
public class CommonWebViewHolder$$ViewBinder<T extends CommonWebViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends CommonWebViewHolder> implements Unbinder {
        /**
         * Non-null from construction until unbind. Null marks the bindings as cleared.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // A required lookup throws if the id is missing or the view is not of the given class.
            // The description string names the field in that error.
            target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
            // Optional lookups return null when the id is absent from the layout, which matches
            // the @Nullable fields in the holder.
            target.swipeRefreshLayout = finder.findOptionalViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
            target.progressBar = finder.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
            target.stateFrameLayout = finder.findRequiredViewAsType(source, R.id.stateFrameLayout, "field 'stateFrameLayout'", StateFrameLayout.class);
            target.toolbar = finder.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.webView = null;
            target.swipeRefreshLayout = null;
            target.progressBar = null;
            target.stateFrameLayout = null;
            target.toolbar = null;
            // Dropping the reference lets the holder be collected and makes the check above trip
            // on a repeated call.
            this.target = null;
        }
    }
}
