/*
 * A Handler subclass that adds nothing to android.os.Handler.
 */
package com.ralnedor.android.library.common;

import android.os.Handler;

public class HPHandler extends Handler {
}
