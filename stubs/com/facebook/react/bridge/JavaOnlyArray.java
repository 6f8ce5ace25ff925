// Stand-in for React Native: a JavaScript array backed by a Java list (numbers are doubles, as in JavaScript).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds values in a list; of and toArrayList pass each one through Arguments.fromJava and toJava,
 * where React Native's JavaOnlyArray stores and copies them unchanged.
 */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : values) {
            array.mBackingList.add(Arguments.fromJava(value));
        }
        return array;
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mBackingList) {
            list.add(Arguments.toJava(value));
        }
        return list;
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public void pushInt(int value) {
        mBackingList.add((double) value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        mBackingList.add(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyArray && mBackingList.equals(((JavaOnlyArray) o).mBackingList);
    }

    @Override
    public int hashCode() {
        return mBackingList.hashCode();
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
