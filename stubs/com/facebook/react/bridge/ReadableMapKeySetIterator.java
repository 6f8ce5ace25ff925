// Stand-in for React Native: goes through the keys of a JavaScript object.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
