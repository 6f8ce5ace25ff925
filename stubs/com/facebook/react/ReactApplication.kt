// Stand-in for React Native (the host is not rebuilt): an Application that holds the React Native host.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
    val reactHost: ReactHost?
}
