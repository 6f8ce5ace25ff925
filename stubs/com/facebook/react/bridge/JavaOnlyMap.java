// Stand-in for React Native: a JavaScript object backed by a Java map. Numbers are JavaScript numbers
// (doubles); nested objects and arrays are JavaOnlyMap and JavaOnlyArray.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        // An odd count of arguments ends in ArrayIndexOutOfBoundsException here; React Native's
        // JavaOnlyMap.of throws IllegalArgumentException first.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putValue((String) keysAndValues[i], Arguments.fromJava(keysAndValues[i + 1]));
        }
        return map;
    }

    void putValue(String key, Object value) {
        mBackingMap.put(key, value);
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mBackingMap.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mBackingMap.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mBackingMap.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) mBackingMap.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mBackingMap.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mBackingMap.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
            map.put(entry.getKey(), Arguments.toJava(entry.getValue()));
        }
        return map;
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mBackingMap.put(key, (double) value);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(mBackingMap.get(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        java.util.Iterator<String> keys = mBackingMap.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyMap && mBackingMap.equals(((JavaOnlyMap) o).mBackingMap);
    }

    @Override
    public int hashCode() {
        return mBackingMap.hashCode();
    }

    @Override
    public String toString() {
        return mBackingMap.toString();
    }
}
