/*
 * Hides the attached Showable when run and shows it when run in reverse, skipping the call when
 * none is attached.
 */
package com.pelsatro.lib.data.model.behaviors;

public class BehaviorHideShowable extends BaseBehaviorShowable {

    @Override
    public boolean runBehavior() {
        if (mShowable != null) {
            mShowable.hide();
        }

        return true;
    }

    @Override
    public boolean runBehaviorInverse() {
        if (mShowable != null) {
            mShowable.show();
        }

        return true;
    }
}
