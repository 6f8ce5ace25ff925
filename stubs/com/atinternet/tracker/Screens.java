// Stand-in for the AT Internet tracker SDK: makes the screens that a tracker sends.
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
