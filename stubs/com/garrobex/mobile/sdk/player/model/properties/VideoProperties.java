// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
package com.garrobex.mobile.sdk.player.model.properties;

public class VideoProperties {
    private final TimeProperties time = new TimeProperties();

    public TimeProperties getTime() {
        return time;
    }
}
