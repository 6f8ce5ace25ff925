// Stand-in for React Native: the host of the new architecture; this app runs on the bridge (ReactNativeHost).
package com.facebook.react;

public interface ReactHost {
}
