// Stand-in for React Native: a native module that JavaScript reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
