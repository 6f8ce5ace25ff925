/*
 * Lists the vibration choices, each with a label string resource. NEVER is the default, and
 * Settings stores it by name as VIBRATION_TYPE's default.
 */
package com.ralnedor.android.api.settings;

import com.ralnedor.android.R;

public enum VibrationType implements LabeledEnumItem {
	ALWAYS(R.string.settings_vibrate_always),
    ONLY_WHEN_SILENT(R.string.settings_vibrate_only_when_silent),
    NEVER(R.string.settings_vibrate_never);

	private final int labelId;

    private VibrationType(int labelId) {
    	this.labelId = labelId;
    }
    
    public static VibrationType getDefault() {
    	return NEVER;
    }

	@Override
	public int getLabelId() {
		return labelId;
	}
}
