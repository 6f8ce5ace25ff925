/*
 * Fixed, distinct integer IDs for the settings, all-sections and entry screens.
 */
package com.ralnedor.android;

public class ActivityResultID {
    public static final int ALL_SECTIONS_ACTIVITY_ID = 1300;
    public static final int SETTINGS_ACTIVITY_ID = 1200;
    public static final int ENTRY_ACTIVITY_ID = 1400;
}
