/*
 * Creates PlayspacePlayer views for React, wiring each to the listener module and handing it to
 * the player module for setup. The two public module fields are never assigned here, so they must
 * be set before React creates a view.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import com.quadator.connatixplayersdk.external.PlayspacePlayer;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Creates Playspace player views wired to the Connatix listener and player modules.
 */
public class PlayspacePlayerViewManager extends SimpleViewManager<PlayspacePlayer> {
    /**
     * JavaScript refers to the native component by this name.
     */
    public static final String REACT_CLASS = "PlayspacePlayer";
    ReactApplicationContext mCallerContext;
    public ConnatixPlayerModule connatixPlayerModule;
    public ConnatixPlayerListenerModule connatixPlayerListenerModule;

    PlayspacePlayerViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected PlayspacePlayer createViewInstance(ThemedReactContext reactContext) {
        // The listener module passed here receives the player's events and forwards them to
        // JavaScript.
        PlayspacePlayer connatixPlayer = new PlayspacePlayer(
                reactContext, this.connatixPlayerListenerModule
        );
        // Each new player is initialized before React gets it.
        this.connatixPlayerModule.initializeCnxPlayer(connatixPlayer);
        return connatixPlayer;
    }
}
