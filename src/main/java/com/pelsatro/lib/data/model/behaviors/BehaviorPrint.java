/*
 * Behavior carrying a text field whose run methods both return false without acting.
 */
package com.pelsatro.lib.data.model.behaviors;

public class BehaviorPrint extends BaseBehavior {

    private String stringToPrint;

    public String getStringToPrint() {
        return stringToPrint;
    }

    public void setStringToPrint(String stringToPrint) {
        this.stringToPrint = stringToPrint;
    }

    @Override
    public boolean runBehavior() {
        return false;
    }

    @Override
    public boolean runBehaviorInverse() {
        return false;
    }
}
