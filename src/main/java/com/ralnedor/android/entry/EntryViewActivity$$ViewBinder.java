/*
 * Binds four views of an EntryViewActivity into its fields, on top of the base activity's
 * bindings, and clears them again on unbind. bind() only creates an InnerUnbinder, whose
 * constructor does the work: super first binds the base fields, then each view is looked up by id
 * and cast to its field's type. A required lookup fails at bind time if the id is missing from the
 * layout. unbind() keeps the target in a local before calling the base unbind, then nulls the four
 * fields on that local.
 */
package com.ralnedor.android.entry;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity$$ViewBinder;
import com.ralnedor.android.base.widget.AdFrame;

public class EntryViewActivity$$ViewBinder<T extends EntryViewActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static final class InnerUnbinder <T extends EntryViewActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // The string argument names the field in the error raised when the view is missing or
            // of another type.
            target.viewPager = finder.findRequiredViewAsType(source, com.ralnedor.android.R.id.viewPager, "field 'viewPager'", ViewPager.class);
            target.floatingActionButton = finder.findRequiredViewAsType(source, com.ralnedor.android.R.id.shareFab, "field 'floatingActionButton'", FloatingActionButton.class);
            target.appBarLayout = finder.findRequiredViewAsType(source, com.ralnedor.android.R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
            target.adContainer = finder.findRequiredViewAsType(source, com.ralnedor.android.R.id.adFrame, "field 'adContainer'", AdFrame.class);
        }

        @Override
        public void unbind() {
            // Read before super.unbind() so the four fields can still be cleared on this target
            // afterwards.
            T target = this.target;
            super.unbind();
            target.viewPager = null;
            target.floatingActionButton = null;
            target.appBarLayout = null;
            target.adContainer = null;
        }
    }
}
