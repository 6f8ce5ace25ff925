/*
 * Keeps a boolean under one key in a Bundle, writing the default only when the key is missing, and
 * copies it to and from an instance-state Bundle.
 */
package com.ralnedor.android.base.args;

import android.os.Bundle;

public final class BooleanArgument {

    private final Bundle arg;
    private final String  key;

    public BooleanArgument(Bundle arg, String key, boolean defaultValue) {
        this.arg = arg;
        this.key = key;
        if (!arg.containsKey(key)) {
            arg.putBoolean(key, defaultValue);
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(key, get());
    }

    public final void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            set(savedState.getBoolean(key));
        }
    }

    public final boolean get() {
        return arg.getBoolean(key);
    }

    public final void set(boolean value) {
        arg.putBoolean(key, value);
    }

    @Override
    public final String toString() {
        return String.valueOf(get());
    }
}
