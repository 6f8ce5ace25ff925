// Stand-in for React Native: thrown when a map or array that was already sent to JavaScript is used again.
package com.facebook.react.bridge;

public class ObjectAlreadyConsumedException extends RuntimeException {
    public ObjectAlreadyConsumedException(String detailMessage) {
        super(detailMessage);
    }
}
