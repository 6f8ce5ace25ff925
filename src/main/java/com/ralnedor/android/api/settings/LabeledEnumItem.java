/*
 * Gives enum constants a string resource ID to show as their label.
 */
package com.ralnedor.android.api.settings;

public interface LabeledEnumItem {
	
	public int getLabelId();

}
