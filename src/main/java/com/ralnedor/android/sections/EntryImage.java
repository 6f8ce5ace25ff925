/*
 * Serializable holder of an entry's image variants as plain strings.
 */
package com.ralnedor.android.sections;

import java.io.Serializable;

public class EntryImage implements Serializable{

	public String app_main;
	public String app_landscape;
	public String app_default;
	public String thumb;
}
