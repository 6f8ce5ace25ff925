/*
 * Lists the selectable app themes, each pairing a label string resource with a style resource.
 * NIGHT is deprecated and shares DARK's style, and Settings reads a stored NIGHT as DARK.
 */
package com.ralnedor.android.api.settings;

import com.ralnedor.android.R;

import org.apache.commons.lang3.StringUtils;

public enum ThemeType implements LabeledEnumItem {
    LIGHT(R.string.settings_night_mode_light, R.style.GreenActionBarTheme),
    DARK(R.string.settings_night_mode_dark, R.style.GreenActionBarTheme_Dark),
    @Deprecated
    NIGHT(R.string.settings_night_mode_night, R.style.GreenActionBarTheme_Dark),
    ;

    private int labelId = 0;
    
    private int resId;

    private ThemeType(int labelId, int resId) {
        this.resId = resId;
        this.labelId = labelId;
    }
    
    public int getLabelId() {
    	return labelId;
    }
    
    public int getResId() {
    	return resId;
    }
    
    public boolean isDarkMode() {
    	return this == DARK || this == NIGHT;
    }
    
    /**
     * Lowercases the name and capitalizes its first letter, so DARK gives "Dark".
     */
    public String capitalize() {
    	return StringUtils.capitalize(name().toLowerCase());
    }
    
}
