// Stand-in for React Native: makes the maps and arrays that native code hands to JavaScript.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** A String[] becomes an array of strings. */
    public static WritableArray fromArray(Object array) {
        // Casts to Object[], so an int[] or other primitive array throws ClassCastException here,
        // where React Native's fromArray accepts primitive arrays.
        return JavaOnlyArray.of((Object[]) array);
    }

    public static WritableMap makeNativeMap(Map<String, ?> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.putValue(entry.getKey(), fromJava(entry.getValue()));
        }
        return result;
    }

    /** A Java value as JavaScript holds it: numbers become doubles, maps and lists become maps and arrays. */
    static Object fromJava(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, ?>) value);
        } else if (value instanceof List) {
            return JavaOnlyArray.of(((List<?>) value).toArray());
        } else if (value instanceof Object[]) {
            return JavaOnlyArray.of((Object[]) value);
        }
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
