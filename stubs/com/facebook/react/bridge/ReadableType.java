// Stand-in for React Native: the JavaScript type of a value that native code reads.
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array;

    static ReadableType of(Object value) {
        if (value == null) {
            return Null;
        } else if (value instanceof java.lang.Boolean) {
            return Boolean;
        } else if (value instanceof java.lang.Number) {
            return Number;
        } else if (value instanceof java.lang.String) {
            return String;
        }
        // Any other value is Array; React Native's getType throws.
        return value instanceof ReadableMap ? Map : Array;
    }
}
