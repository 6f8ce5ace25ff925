/*
 * View holder for native content rows that also records which content list item type its view
 * shows.
 */
package com.ralnedor.android.entry.nativecontent;

import android.view.View;

import com.ralnedor.android.base.widget.BaseViewHolder;

public final class NativeViewHolder extends BaseViewHolder {
  public EntryContentApiResponse.ContentListItemType type;

  public NativeViewHolder(View view, EntryContentApiResponse.ContentListItemType t) {
    super(view);
    type = t;
  }

  public NativeViewHolder(View view, EntryContentApiResponse.ContentListItemType t, byte b) {
    // The byte argument is ignored, and zero is always passed to the base constructor.
    super(view, (byte) 0);
    type = t;
  }
}
