/*
 * Behavior holding a list of ad target names; both of its run methods return false without acting.
 */
package com.pelsatro.lib.data.model.behaviors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BehaviorHideAd extends BaseBehavior {

    @SerializedName("targets")
    @Expose
    private List<String> targets;

    /*=========================== List Functions ========================*/

    public void addTarget(String target) {
        // The list is created on first add, so it stays null after parsing JSON that has no
        // "targets" key.
        if (targets == null) {
            targets = new ArrayList<>();
        }

        targets.add(target);
    }

    public String removeTarget(int targetIndex) {
        // Returns null when no list exists; an out-of-range index on an existing list throws
        // IndexOutOfBoundsException.
        return targets != null ? targets.remove(targetIndex) : null;
    }

    public boolean removeTarget(String target) {
        return targets != null ? targets.remove(target) : false;
    }

    /*========================== Getters And Setters ====================*/

    public final List<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    /*====================== Overriden Behavior Actions =================*/

    @Override
    public boolean runBehavior() {
        // A false result makes BaseEvent.runBehaviors stop here and report failure.
        return false;
    }

    @Override
    public boolean runBehaviorInverse() {
        return false;
    }
}
