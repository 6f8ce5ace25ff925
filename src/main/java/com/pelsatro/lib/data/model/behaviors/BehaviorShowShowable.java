/*
 * Shows the attached Showable when run and hides it when run in reverse; with no Showable attached
 * it only returns true.
 */
package com.pelsatro.lib.data.model.behaviors;

public class BehaviorShowShowable extends BaseBehaviorShowable {

    @Override
    public boolean runBehavior() {
        if (mShowable != null) {
            mShowable.show();
        }

        return true;
    }

    @Override
    public boolean runBehaviorInverse() {
        if (mShowable != null) {
            mShowable.hide();
        }

        return true;
    }
}
