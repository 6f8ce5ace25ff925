/*
 * Binder that extends the parent activity's binder. Binding fills the inherited fields first and
 * then looks up drawerLayout, and unbinding clears the parent's fields before nulling
 * drawerLayout.
 */
package com.ralnedor.android.base;

import android.support.v4.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnedor.android.R;

public class BaseDrawerActivity$$ViewBinder<T extends BaseDrawerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends BaseDrawerActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    public InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // This is a required lookup, so ButterKnife throws if the layout lacks this id or the view
      // is not a DrawerLayout.
      target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      super.unbind();

      target.drawerLayout = null;
    }
  }
}
