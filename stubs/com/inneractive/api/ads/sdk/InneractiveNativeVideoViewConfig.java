// Stand-in for the Inneractive SDK's video view options (com.inneractive.api.ads.sdk), an ad SDK that no
// registry serves: it keeps the options the app sets.
package com.inneractive.api.ads.sdk;

public class InneractiveNativeVideoViewConfig {

    public enum ClickMode {
        ClickThrough,
    }

    public boolean progressBarShown = true;
    public ClickMode clickMode;

    public void showProgressBar(boolean shown) {
        progressBarShown = shown;
    }

    public void setClickMode(ClickMode clickMode) {
        this.clickMode = clickMode;
    }
}
