/*
 * Listener with a single success notification.
 */
package com.ralnedor.android.push;

public interface Callback {

    public void onSuccessful();

}
