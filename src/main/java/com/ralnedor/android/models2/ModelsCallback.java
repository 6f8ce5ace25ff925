/*
 * Listener told when a models load starts, completes or fails.
 */
package com.ralnedor.android.models2;

public interface ModelsCallback {

    public void onWorking();

    public void onComplete();

    public void onFailed();
}
