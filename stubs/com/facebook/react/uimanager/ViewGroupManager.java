// Stand-in for React Native: a view manager of views that hold React children.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/**
 * Empty here, whereas React Native's ViewGroupManager also adds, counts, gets and removes a view's
 * children.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
