/*
 * Shows a hint toast only a limited number of times per setting key and keeps the count in
 * Settings. toastHelp shows the toast near the top and increments the count while it is below the
 * limit. finish raises the count straight to the limit so the hint is not shown again.
 */
package com.ralnedor.android.utils;

import com.google.inject.Singleton;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.Settings.SettingKey;

import javax.inject.Inject;

@Singleton
public class ToastHelper {
    private final ContextCommon contextCommon;
    private final Settings settings;

    @Inject
    public ToastHelper(ContextCommon contextCommon, Settings settings) {
        this.contextCommon = contextCommon;
        this.settings = settings;
    }

    public void toastHelp(int hintId, SettingKey hintSetting) {
        int repeat = getRepeatTimes(hintSetting);
        if (settings.getHelpCount(hintSetting) < repeat) {
            contextCommon.toastAtTop(hintId, 40);
            settings.incHelpCount(hintSetting);
        }
    }

    public void finish(SettingKey hintSetting) {
        int repeat = getRepeatTimes(hintSetting);
        if (settings.getHelpCount(hintSetting) < repeat) {
            // With a limit of 3 and a stored count of 1, the count becomes 3; a count already at 3
            // or more is left alone.
            settings.setHelpCount(hintSetting, repeat);
        }
    }

    protected int getRepeatTimes(SettingKey hintSetting) {
        int repeat = 3;
        if (hintSetting == SettingKey.HELP_LAYOUT_SWITCH) {
            // HELP_LAYOUT_SWITCH is shown twice; every other key is shown three times.
            repeat = 2;
        }

        return repeat;
    }

}
