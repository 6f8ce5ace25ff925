/*
 * Callbacks the drag controller fires when a row is tapped, removed or dropped at a new position.
 */
package com.ralnedor.android.api.drag_sort_listview;

public interface OnItemTouchListener<T>
{
    public void onSelected(final T section, int position);
    public void onRemoved(T section, int position, boolean succeeded);
    public void onAdded(T section, int position, boolean succeeded);
}
