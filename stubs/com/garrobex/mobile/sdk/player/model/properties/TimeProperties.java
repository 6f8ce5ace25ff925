// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
package com.garrobex.mobile.sdk.player.model.properties;

/** Times in milliseconds. */
public class TimeProperties {
    public long duration;
    public long current;

    public Long getDuration() {
        return duration;
    }

    public Long getCurrent() {
        return current;
    }
}
