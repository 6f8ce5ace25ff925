/*
 * A FrameLayout with two public flags, scrollVisibility starting true and adAvailable starting
 * false, which it never reads itself.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdFrame extends FrameLayout {
  public AdFrame(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean scrollVisibility = true;

  public boolean adAvailable = false;
}
