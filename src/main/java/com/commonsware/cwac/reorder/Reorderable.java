package com.commonsware.cwac.reorder;

/**
 * Contract for a ListAdapter (or subclass) that supports
 * reordering.
 */
public interface Reorderable {
	/**
	 * Indicates that the user wants to move a row from
	 * position "from" to position "to".
	 */
	public void moveTo(int from, int to);
}
