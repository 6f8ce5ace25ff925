/*
 * Bundles the services a VR scene shares: the application context taken from the activity, a
 * GLProgramCache built on that context, and assignable input module and reticle service slots,
 * with the module starting as null.
 */
package com.pelsatro.lib.graphics.cardboard;

import android.app.Activity;
import android.content.Context;

import com.pelsatro.lib.graphics.interactive.IReticleService;
import com.pelsatro.lib.graphics.material.programs.GLProgramCache;
import com.pelsatro.lib.vrmodules.input.InputModule;

public final class VRContext {
    public final Context appContext;
    private final Activity activity;
    public final GLProgramCache programCache;
    public InputModule module;
    public IReticleService reticleService;

    public VRContext(Activity activity) {
        this.module = null;
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.programCache = new GLProgramCache(this.appContext);
    }
}
