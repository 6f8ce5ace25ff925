/*
 * Keeps the modules from createNativeModules in fields so that createViewManagers can inject them
 * into its managers. React Native must therefore call createNativeModules first; otherwise the
 * managers receive null modules.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the player modules, the ElementsPlayer view manager and the PlayspacePlayer view manager, which hand
 * their players to the modules made here.
 */
public class ConnatixPlayerPackage implements ReactPackage {
    /**
     * Null until createNativeModules runs; reassigned to new instances on each later call.
     */
    private ConnatixPlayerModule playerModule;
    private ConnatixPlayerListenerModule listenerModule;

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> list = new ArrayList<>();

        // Assigned inside add so the list and the field hold the same instance.
        list.add(playerModule = new ConnatixPlayerModule(reactContext));
        list.add(listenerModule = new ConnatixPlayerListenerModule(reactContext));

        return list;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        List<ViewManager> list = new ArrayList<>();
    
        ElementsPlayerViewManager elements = new ElementsPlayerViewManager(reactContext);
        // The elements manager gets only the player module; the listener module goes to the
        // playspace manager alone.
        elements.connatixPlayerModule = playerModule;
        list.add(elements);
        PlayspacePlayerViewManager playspace = new PlayspacePlayerViewManager(reactContext);
        playspace.connatixPlayerModule = playerModule;
        playspace.connatixPlayerListenerModule = listenerModule;
        list.add(playspace);
    
        return list;
    }
}
