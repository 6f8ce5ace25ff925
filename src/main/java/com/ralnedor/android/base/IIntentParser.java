/*
 * Contract for objects that read an Intent and later clean up.
 */
package com.ralnedor.android.base;

import android.content.Intent;

public interface IIntentParser {

    void parse(Intent intent);

    void cleanup();

}
