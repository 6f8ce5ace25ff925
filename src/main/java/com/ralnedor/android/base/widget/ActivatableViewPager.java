/*
 * A ViewPager whose swiping can be switched off: while isSwipingAllowed is false, both touch hooks
 * return false without passing the event to ViewPager, so touches never move pages.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fuzz.android.util.FZLog;

public class ActivatableViewPager extends ViewPager {
  private boolean isSwipingAllowed = true;

  public ActivatableViewPager(Context context) {
    super(context);
  }

  public ActivatableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setIsSwipingAllowed(boolean isSwipingAllowed) {
    this.isSwipingAllowed = isSwipingAllowed;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Any exception thrown by ViewPager's interception is logged and swallowed, and the event is
    // reported as not intercepted.
    try {
      return isSwipingAllowed && super.onInterceptTouchEvent(ev);
    } catch (Exception e) {
      FZLog.throwable(ActivatableViewPager.class.getSimpleName(), e);
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return isSwipingAllowed && super.onTouchEvent(ev);
  }
}
