/*
 * Behavior that asks an attached ad module to load ads for a list of target names. The module is
 * set after parsing through setAdVrModule. runBehavior checks the module, then issues one request
 * per target the module recognizes; the reverse run does nothing.
 */
package com.pelsatro.lib.data.model.behaviors;

import com.pelsatro.lib.vrmodules.ads.AdVRModule;
import com.pelsatro.lib.vrmodules.ads.AdEventListener;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BehaviorShowAd extends BaseBehavior {

    @SerializedName("targets")
    @Expose
    private List<String> targets;
    /**
     * Transient, so parsing leaves it null; until it is set, runBehavior does nothing but still
     * returns true.
     */
    private transient AdVRModule mAdVrModule = null;

    /*========================== List Functions ========================*/

    public void addTarget(String target) {
        if (targets == null) {
            targets = new ArrayList<>();
        }

        targets.add(target);
    }

    public String removeTarget(int targetIndex) {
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

    public void setAdVrModule(AdVRModule module){
        mAdVrModule = module;
    }
    /*====================== Overriden Behavior Actions =================*/

    @Override
    public boolean runBehavior() {
        if (mAdVrModule != null){
            // Load every target that the ad module knows about
            if (mAdVrModule.adsEnabled && mAdVrModule.dataRepository != null && targets != null) {
                // Duplicate names in targets trigger duplicate requests, and names with no ad
                // group are skipped silently.
                for (String target : targets) {
                    if (mAdVrModule.findAdGroup(target) != null) {
                        // Each request gets its own listener bound to the module and the target
                        // name.
                        mAdVrModule.dataRepository.requestAds(target, mAdVrModule.adConfig, new AdEventListener(mAdVrModule, target));
                    }
                }
            }
        }

        // True even when nothing was requested, so a disabled or missing module never stops an
        // event's behavior chain.
        return true;
    }

    @Override
    public boolean runBehaviorInverse() {
        return true;
    }
}
