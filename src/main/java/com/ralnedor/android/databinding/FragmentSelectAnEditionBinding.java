/*
 * Binds the select-an-edition layout's views to one boolean variable, hiding the text view when
 * that variable is true and showing it otherwise. The constructor maps the view tree into an
 * indexed array, keeps the fields it needs and marks everything dirty. Setters record a dirty bit
 * and request a rebind, and executeBindings later takes and clears those bits under the object
 * lock before setting visibility. bind checks the root's tag before constructing.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.StateFrameLayout;

public final class FragmentSelectAnEditionBinding extends ViewDataBinding {
  /**
   * Null because the layout includes no other layouts.
   */
  private static final IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to binding-array slots; slots 0 and 1, the root and text view, have no entry
   * here.
   */
  private static final SparseIntArray sViewsWithIds;
  private final LinearLayout linearLayout;
  public final RecyclerView recyclerView;
  public final StateFrameLayout stateFrameLayout;
  private final TextView textView;
  private boolean mIsSettings;
  /**
   * Bit 0x1 marks isSettings changed and bit 0x2 a full invalidate; starting at -1 leaves every
   * bit pending until the first rebind.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.stateFrameLayout, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
  }

  private FragmentSelectAnEditionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    linearLayout = ((LinearLayout) bindings[0]);
    linearLayout.setTag(null);
    textView = ((TextView) bindings[1]);
    textView.setTag(null);
    recyclerView = ((RecyclerView) bindings[3]);
    stateFrameLayout = ((StateFrameLayout) bindings[2]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 alone passes the 0x3 mask test in executeBindings, so a full rebind applies
      // visibility even if isSettings never changed.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  public boolean setVariable(int variableId, Object variable)
  {
    switch(variableId)
    {
      case 28 :
        setIsSettings((boolean) variable);
        return true;
    }
    // Any other id returns false, telling the caller this binding has no such variable.
    return false;
  }

  public final void setIsSettings(boolean isSettings) {
    mIsSettings = isSettings;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock means a setter running during this pass sets fresh
      // bits for the next rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int visibilityIsSettingsTextViewAndroidVisibleGone = 0;
    boolean isSettings = mIsSettings;

    if ((dirtyFlags & 0x3L) != 0) {

	if ((dirtyFlags & 0x3L) != 0) {
		if (isSettings) {
			dirtyFlags |= 0x8L;
		} else {
			dirtyFlags |= 0x4L;
		}
	}

        // For example, isSettings true gives GONE and false gives VISIBLE.
        visibilityIsSettingsTextViewAndroidVisibleGone = isSettings ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.textView.setVisibility(visibilityIsSettingsTextViewAndroidVisibleGone);
    }
  }

  public static FragmentSelectAnEditionBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects a view whose tag is not this layout's tag, including a null tag.
    if (!"layout/fragment_select_an_edition_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSelectAnEditionBinding(bindingComponent, view);
  }
}
