// Stand-in for React Native: an interface whose calls go to JavaScript (ReactContext.getJSModule).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
