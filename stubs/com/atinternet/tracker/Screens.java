// Stand-in for the AT Internet tracker's screens (com.atinternet.tracker), which no registry serves: makes the
// screens its tracker sends.
package com.atinternet.tracker;

public class Screens {

    private final Tracker tracker;

    Screens(Tracker tracker) {
        this.tracker = tracker;
    }

    public Screen add() {
        return new Screen(tracker);
    }
}
