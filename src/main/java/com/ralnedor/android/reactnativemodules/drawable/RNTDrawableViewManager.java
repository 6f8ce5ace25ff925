/*
 * Registers the drawable view with React Native as "RNTDrawableView". It creates one view per
 * instance and forwards the "name" prop to that view.
 */
package com.ralnedor.android.reactnativemodules.drawable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RNTDrawableViewManager extends SimpleViewManager<RNTDrawableView> {

  private static final String PACKAGE_NAME = "RNTDrawableView";
  private static final String PROP_NAME = "name";
  
  @Override
  public String getName() {
    return PACKAGE_NAME;
  }

  @Override
  protected RNTDrawableView createViewInstance(ThemedReactContext context) {
    return new RNTDrawableView(context);
  }

  @ReactProp(name = PROP_NAME)
  public void setName(RNTDrawableView view, String name) {
    // A null name is ignored, so the view keeps showing its last image.
    if (name != null) {
      view.setName(name);
    }
  }



}
