/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ralnedor.android.api.drag_sort_listview;

public class HPDragSortListView
{
}
