/*
 * Opens the private preference file PREFS_PRIVATE and exposes it, with one editor, through the
 * static fields that Settings uses.
 */
package com.ralnedor.android.library.feedapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnedor.android.library.common.HPLog;

/**
 * You might want to look at Settings.java
 */
public class SettingsBase {
    /**
     * Both fields are static, so each new instance replaces them for all instances.
     */
    public static SharedPreferences.Editor editor = null;
    public static SharedPreferences sharedPreferences = null;
    protected static HPLog hpLog = new HPLog(SettingsBase.class);

    protected Context context = null;

    public SettingsBase(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("PREFS_PRIVATE",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
}
