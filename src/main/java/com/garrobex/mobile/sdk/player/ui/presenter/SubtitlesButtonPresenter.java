/*
 * Maps the subtitle part of each player state to a toggle button. The button is enabled when a
 * subtitle URL exists and turned on when subtitles are active. onPlayerStateChanged builds a
 * SubtitlesControlState through map(), and checkSubtitles issues view calls only for the flags
 * that differ from the stored state. The stored state is then replaced. The starting state is
 * (false, false), so the first update calls enable() or turnOn() only when the matching flag is
 * true.
 */
package com.garrobex.mobile.sdk.player.ui.presenter;

import com.garrobex.mobile.sdk.player.model.properties.Properties;
import com.garrobex.mobile.sdk.player.model.properties.SubtitlesProperties;
import com.garrobex.mobile.sdk.player.ui.view.ToggleControlButton;

public final class SubtitlesButtonPresenter extends Presenter<ToggleControlButton> {
    private SubtitlesControlState subtitlesControlState = new SubtitlesControlState(false, false);

    public SubtitlesButtonPresenter(ToggleControlButton ccControlButton) {
        super(ccControlButton);
    }

    @Override
    public final void onPlayerStateChanged(Properties properties) {
        SubtitlesControlState next = map(properties);
        // SubtitlesControlState does not override equals, so this compares references and a
        // freshly mapped state never matches. The per-flag checks in checkSubtitles are what keep
        // repeated calls off the view.
        if(!subtitlesControlState.equals(next)) {
            checkSubtitles(next);
            subtitlesControlState = next;
        }
    }

    private void checkSubtitles(SubtitlesControlState next) {
        // Enablement and on/off are checked separately, so a change to one flag does not re-send
        // the other.
        if (subtitlesControlState.areSubtitlesEnabled != next.areSubtitlesEnabled) {
            if(next.areSubtitlesEnabled) view.enable(); else view.disable();
        }
        if (subtitlesControlState.areSubtitlesActive != next.areSubtitlesActive) {
            if(next.areSubtitlesActive) view.turnOn(); else view.turnOff();
        }
    }

    private SubtitlesControlState map(Properties properties) {
        SubtitlesProperties subtitlesProperties = properties.video.subtitles;
        // An empty URL string still counts as present here; only null disables the button.
        return new SubtitlesControlState(subtitlesProperties.getUrl() != null, subtitlesProperties.areActive());
    }

    private class SubtitlesControlState {
        public final boolean areSubtitlesEnabled;
        public final boolean areSubtitlesActive;

        public SubtitlesControlState(boolean areSubtitlesEnabled, boolean areSubtitlesActive) {
            this.areSubtitlesEnabled = areSubtitlesEnabled;
            this.areSubtitlesActive = areSubtitlesActive;
        }
    }
}
