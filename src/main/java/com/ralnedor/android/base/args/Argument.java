/*
 * Keeps one typed value under a fixed key inside a Bundle, and get and set read and write that
 * Bundle directly. Only classes that String can be assigned to, or Serializable classes, are
 * handled, and setValue, getValue and the parcel code each pick a branch with the same two tests.
 * The save and restore hooks copy the value between that Bundle and an instance-state Bundle. The
 * Parcelable side writes the key, the class name and the value, and reads them back in that order
 * into a fresh Bundle.
 */
package com.ralnedor.android.base.args;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Argument<T> implements Parcelable {

    public static final Creator<Argument> CREATOR = new Creator<Argument>() {
        @Override
        public final Argument createFromParcel(Parcel in) {
            return new Argument(in);
        }

        @Override
        public final Argument[] newArray(int size) {
            return new Argument[size];
        }
    };

    private final Bundle arg;
    private final String  key;
    private final Class<T> argClass;

    public Argument(Bundle arg, Class<T> argClass, String key) {
        this(arg, argClass, key, null);
    }

    public Argument(Bundle arg, Class<T> argClass, String key, T t) {
        this.arg = arg;
        this.argClass = argClass;
        this.key = key;
        // The default is written only when the key is absent, so a value already in a restored
        // Bundle survives; the three-argument constructor stores null, which still makes the key
        // present.
        if (!arg.containsKey(key)) {
            setValue(argClass, t);
        }
    }

    @SuppressWarnings("unchecked")
    private Argument(Parcel in) {
        this.key = in.readString();

        try {
            // Any failure to load the class named in the parcel becomes an unchecked
            // RuntimeException.
            this.argClass = (Class<T>) Class.forName(in.readString());
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

        // A parcel-built instance owns a new Bundle, unconnected to the Bundle the written
        // instance used.
        this.arg = new Bundle();
        if (argClass.isAssignableFrom(String.class)) {
            setValue(argClass, (T) in.readString());
        } else if (Serializable.class.isAssignableFrom(argClass)) {
            setValue(argClass, (T) in.readSerializable());
        }
    }

    public final T get() {
        return getValue(argClass);
    }

    public final void set(T value) {
        setValue(argClass, value);
    }

    public final void onSaveInstanceState(Bundle outState) {
        setValue(outState, argClass, getValue(argClass));
    }

    public final void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            setValue(argClass, getValue(savedState, argClass));
        }
    }

    private void setValue(Class<T> argClass, T value) {
        setValue(arg, argClass, value);
    }

    @SuppressWarnings("unchecked")
    private void setValue(Bundle arg, Class<T> argClass, T value) {
        // The String test is true for String and its supertypes such as Object or CharSequence, so
        // those go through putString; a class that passes neither test is not stored.
        if (argClass.isAssignableFrom(String.class)) {
            arg.putString(key, (String) value);
        } else if (Serializable.class.isAssignableFrom(argClass)) {
            arg.putSerializable(key, (Serializable) value);
        }
    }

    private T getValue(Class<T> argClass) {
        return getValue(arg, argClass);
    }

    /**
     * Unlike setValue, reading a class that is neither String-compatible nor Serializable throws.
     */
    @SuppressWarnings("unchecked") private T getValue(Bundle arg, Class<T> argClass) {
        T val;
        if (argClass.isAssignableFrom(String.class)) {
            val = (T) arg.getString(key);
        } else if (Serializable.class.isAssignableFrom(argClass)) {
            val = (T) arg.getSerializable(key);
        } else
            throw new UnsupportedOperationException("Class " + argClass + " is not supported. " + "Please add"
                    + "logic for it.");
        return val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The key, class name, value order must match the reads in Argument(Parcel).
        out.writeString(key);
        // binary name, so that Class.forName can load nested classes too
        out.writeString(argClass.getName());
        if (argClass.isAssignableFrom(String.class)) {
            out.writeString((String) get());
        } else if (Serializable.class.isAssignableFrom(argClass)) {
            out.writeSerializable((Serializable) get());
        }
    }

    @Override
    public String toString() {
        return String.valueOf(get());
    }

}
