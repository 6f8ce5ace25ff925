/*
 * Base for dialog screens that picks the dark or light dialog style from the application's theme
 * and applies it before super.onCreate, so the window is built with it.
 */
package com.ralnedor.android;

import android.os.Bundle;

import com.ralnedor.android.api.settings.ThemeType;

import roboguice.activity.RoboActivity;

public class BaseDialogActivity extends RoboActivity {


    public void onCreateLoadTheme () {
        HuffPostApplication application = (HuffPostApplication) this.getApplication();
        ThemeType themeType = application.getThemeType();
        if (themeType.isDarkMode())
            setTheme(R.style.CustomDialog_Dark);
        else
            setTheme(R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateLoadTheme();
        super.onCreate(savedInstanceState);
    }
}
