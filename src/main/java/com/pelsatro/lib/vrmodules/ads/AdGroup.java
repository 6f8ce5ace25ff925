/*
 * Pairs a group name and placement with a list of units that starts empty and that callers fill
 * directly.
 */
package com.pelsatro.lib.vrmodules.ads;

import java.util.ArrayList;

/**
 * The ad units of one placement, found by the group's name.
 */
public final class AdGroup {
    public final String name;
    public final String placement;
    public final ArrayList<AdUnit> units = new ArrayList<AdUnit>();

    public AdGroup(String name, String placement) {
        this.name = name;
        this.placement = placement;
    }
}
