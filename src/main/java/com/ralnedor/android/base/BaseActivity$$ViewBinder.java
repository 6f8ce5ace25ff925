/*
 * Binds and unbinds BaseActivity's toolbar. bind wraps the target in an InnerUnbinder, whose
 * constructor looks up R.id.toolbar in source and assigns it; the field is null when the layout
 * lacks that view, because the lookup is optional. unbind clears the field and the held target,
 * and a second unbind throws IllegalStateException.
 */
package com.ralnedor.android.base;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralnedor.android.R;

// The ButterKnife view binder of BaseActivity, in the form ButterKnife 8.1 generates.
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;

      this.target = null;
    }
  }
}
