/*
 * Keeps IVRModule instances in one list and is itself an IVRModule, forwarding each lifecycle,
 * display-mode, experience, update and draw call to every module in list order. Because drawing
 * follows that order, moveModuleToEndOfList lets one module be drawn after the others. findModule
 * fetches a module by its exact class.
 */
package com.pelsatro.lib.activity;

import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.graphics.cardboard.Pipeline;

import java.util.ArrayList;
import java.util.Iterator;

// Final so that this container is not extended
public final class VRModuleContainer implements IVRModule {
    // Synchronized on when a module is added
    ArrayList<IVRModule> modules;

    VRModuleContainer() {
        modules = new ArrayList<IVRModule>();
    }

    public final void addModule(IVRModule module) {
      synchronized(modules) {
        modules.add(module);
      }
    }

    @SuppressWarnings("unchecked")
    public final <T extends IVRModule> T findModule(Class<T> moduleClass) {
      for (IVRModule module : modules) {
        if (module.getClass().equals(moduleClass)) {
          return (T) module;
        }
      }

      return null;
    }

    // Used when a module needs to be drawn after the other modules
    public final <T extends IVRModule> void moveModuleToEndOfList(Class<T> moduleClass) {
      // Only the first matching module is moved
      // Find and move

      IVRModule matchedModule = null;
      for (IVRModule module : modules) {
        if (module.getClass().equals(moduleClass)) {
          matchedModule = module;
          break;
        }
      }

      // Removing then appending puts the module last, so onDraw and onUpdate reach it after every
      // other module. With no match the list is unchanged.
      if (matchedModule != null) {
        modules.remove(matchedModule);
        modules.add(matchedModule);
      }
    }

    @Override
    public final void onDestroy() {
        for (IVRModule module : modules)
            module.onDestroy();
    }

    @Override
    public final void onDisplayModeChanged(int newMode) {
        for (IVRModule module : modules)
            module.onDisplayModeChanged(newMode);
    }

    @Override
    public final void onDraw(Pipeline pipeline) {
        // The indexed loop reads size() on every pass, so a module appended during this call is
        // drawn in the same pass. A for-each loop over the ArrayList would throw
        // ConcurrentModificationException instead.
        for (int i = 0; i < modules.size(); i++)
            modules.get(i).onDraw(pipeline);
    }

    @Override
    public final void onPause() {
        for (IVRModule module : modules)
            module.onPause();
    }

    @Override
    public final void onResume() {
        for (IVRModule module : modules)
            module.onResume();
    }

    @Override
    public final void onUpdate(Pipeline pipeline, float deltaTimeSec) {
        for (int i = 0; i < modules.size(); i++)
            modules.get(i).onUpdate(pipeline, deltaTimeSec);
    }

    @Override
    public final void onVrExperienceUpdated(VrExperience vrExperience) {
        for (IVRModule module : modules)
            module.onVrExperienceUpdated(vrExperience);
    }
}
