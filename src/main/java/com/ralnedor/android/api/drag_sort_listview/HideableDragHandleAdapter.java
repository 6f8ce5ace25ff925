/*
 * Adapter hooks the drag controller calls to toggle handles and rebind a reused floating row.
 */
package com.ralnedor.android.api.drag_sort_listview;

import android.view.View;

public interface HideableDragHandleAdapter
{
    void hideDragHandles();
    void showDragHandles();
    void bindView(int position, View flyingView);
}
