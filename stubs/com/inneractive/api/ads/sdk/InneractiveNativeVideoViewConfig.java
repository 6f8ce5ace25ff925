// Stand-in for the Inneractive native video ad SDK (com.inneractive.api.ads.sdk, served by no registry), written from
// its callers in this tree. Plain: it serves no ad.
package com.inneractive.api.ads.sdk;

public class InneractiveNativeVideoViewConfig {
    public enum ClickMode {
        ClickThrough
    }

    public boolean progressBar = true;
    public ClickMode clickMode;

    public void showProgressBar(boolean show) {
        progressBar = show;
    }

    public void setClickMode(ClickMode clickMode) {
        this.clickMode = clickMode;
    }
}
