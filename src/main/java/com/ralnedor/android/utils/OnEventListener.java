/*
 * Callback with no arguments, called when some event has occurred.
 */
package com.ralnedor.android.utils;

public interface OnEventListener {

    public void occurred();

}//end OnEventListener
