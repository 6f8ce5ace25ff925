/*
 * Holds one listed app as four public strings, set field by field with no checks.
 */
package com.ralnedor.android.library.feedapp;

/**
 * One app of the "more apps" list that AolAppLoader reads for the about screen.
 */
public class AolApp {
	public String appName;
	public String appDescription;
	public String appIconURL;
	public String appUrlForMarket;
}
