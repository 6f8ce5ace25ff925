/*
 * Alternates showing and hiding the attached Showable on each run, in either direction.
 */
package com.pelsatro.lib.data.model.behaviors;

public class BehaviorToggleShowable extends BaseBehaviorShowable {

    /**
     * Starts false, so the first run shows; run, run gives show then hide. A missing Showable
     * leaves this flag unchanged.
     */
    private boolean mShowsing = false;

    @Override
    public boolean runBehavior() {
        if (mShowable == null) {
            return true;
        }
        if (mShowsing) {
            mShowable.hide();
        } else {
            mShowable.show();
        }
        mShowsing = !mShowsing;

        return true;
    }

    @Override
    public boolean runBehaviorInverse() {
        return runBehavior();
    }
}
