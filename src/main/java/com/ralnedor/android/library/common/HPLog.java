/*
 * Every log call goes through one instance per class, whose tag and name are fixed when it is
 * built. Each instance method passes its text through msg(). d, i and w read
 * CommonMacros.isShowLog on every call, so changing that flag affects all existing loggers at
 * once.
 */
package com.ralnedor.android.library.common;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's logger: one per class, writing to android.util.Log under the app's tag (or the class's
 * name when CommonMacros.isSameLogTag is off), only while CommonMacros.isShowLog is on; errors are
 * always written. api.util.HPLog is this class under the name the newer code imports.
 */
public class HPLog {
	private final String tag;
	private final String name;

	public HPLog(Class<?> c) {
		name = c.getSimpleName();
		// The tag is fixed here, but msg() reads isSameLogTag on every call. If the flag changes
		// later, an existing logger keeps its old tag while its message prefix follows the new
		// value.
		tag = CommonMacros.isSameLogTag ? CommonMacros.appTag : name;
	}

	public static void d(String tag, String msg) {
		if (CommonMacros.isShowLog) Log.d(tag, msg);
	}

	private String msg(Object msg) {
		// With a shared tag the class name leads the text, so Foo logging "started" writes "Foo:
		// started" under the app tag. Otherwise String.valueOf turns a null message into "null".
		return CommonMacros.isSameLogTag ? name + ": " + msg : String.valueOf(msg);
	}

	public void d(Object msg) {
		if (CommonMacros.isShowLog) Log.d(tag, msg(msg));
	}

	public void i(Object msg) {
		if (CommonMacros.isShowLog) Log.i(tag, msg(msg));
	}

	public void w(Object msg) {
		if (CommonMacros.isShowLog) Log.w(tag, msg(msg));
	}

	public void e(String msg) {
		Log.e(tag, msg(msg));
	}

	public void e(Throwable t) {
		Log.e(tag, msg(t), t);
	}

	/** Writes the stack trace of t. */
	public void s(Throwable t) {
		Log.e(tag, msg(Log.getStackTraceString(t)));
	}

	/** Asserts: writes msg as an error when ok is false. */
	public void a(boolean ok, String msg) {
		if (!ok) e(msg);
	}

	/** Writes a labelled value; arrays show their elements. */
	public void ie(String label, Object value) {
		// Only Object[] has its elements spread out. A primitive array such as int[] falls through
		// and prints with Object's default identity string.
		i(label + ": " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
	}
}
