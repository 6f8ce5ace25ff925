package com.pelsatro.lib.activity;

import android.os.Handler;
import android.view.View;

/**
 * Listener for changes to SystemUiVisibility so that we can re-enter immersive mode when the
 * status bar is updated.
 *
 */
final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  final ImmersiveModeManager manager;
  final Handler handler;

  SystemUiVisibilityListener(ImmersiveModeManager manager, Handler handler) {
    this.manager = manager;
    this.handler = handler;
  }

  /**
   * App is responsible for re-entering immersive mode, manager handles this.
   * <p>
   * When the navigation bar becomes visible, the manager updates the system UI
   * based on the display mode after 2 seconds.
   */
  @Override
  public final void onSystemUiVisibilityChange(final int visibility) {
    // Only a cleared hide-navigation bit triggers a retry. Each such change posts its own 2000 ms
    // update and none is cancelled, so quick repeated changes queue several updates.
    if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
      // We need to return this method immediately, but don't want to execute the update
      // yet, or we will immediately interact with the Activity -- and we want our changes
      // to stand.
      handler.postDelayed(new Runnable() {
        @Override
        public final void run() {
          manager.updateSystemUiVisibility();
        }
      }, 2000); // 2 seconds or 2000 ms
    }
  }
}
