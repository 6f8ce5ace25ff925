/*
 * Binds the author screen's app bar view on top of the base activity's bindings, and clears that
 * view again on unbind.
 */
package com.ralnedor.android.author;

import android.support.design.widget.AppBarLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnedor.android.R;

public class AuthorBioActivity$$ViewBinder<T extends AuthorBioActivity> extends com.ralnedor.android.base.BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static final class InnerUnbinder<T extends AuthorBioActivity> extends com.ralnedor.android.base.BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);

            // findRequiredViewAsType throws if the layout has no author_appbar view of this type.
            target.appBarLayout = finder.findRequiredViewAsType(source, R.id.author_appbar, "field 'appBarLayout'", AppBarLayout.class);
        }

        @Override public final void unbind() {
            // The target is kept in a local so its field can still be cleared after the superclass
            // unbind has run.
            final T target = this.target;

            super.unbind();

            target.appBarLayout = null;
        }
    }
}
