/*
 * Binds the slideshow screen's pager on top of the base activity binding: bind returns an
 * InnerUnbinder whose constructor runs the base bindings first and then looks up the required
 * ViewPager, and unbind clears that field after the base unbind.
 */
package com.ralnedor.android.entry.nativecontent;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity$$ViewBinder;

// Generated code from Butterknife. Do not modify!
public class NativeSlideshowActivity$$ViewBinder<T extends NativeSlideshowActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static final class InnerUnbinder<T extends NativeSlideshowActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override public final void unbind() {
      // Held in a local because viewPager is cleared after super.unbind() has run.
      T target = this.target;
      super.unbind();

      target.viewPager = null;
    }
  }
}
