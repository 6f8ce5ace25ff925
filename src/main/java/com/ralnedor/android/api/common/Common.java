/*
 * asyncTask wraps AsyncTask so that callers pass plain Runnables for the worker step and the
 * main-thread step. The theme helpers resolve an attribute with references followed and read
 * either its data or its resource id. getFieldInt reads a static int through reflection, and
 * setViewEnable walks a whole view tree.
 */
package com.ralnedor.android.api.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.util.HPProgressDialog;

/**
 * Static helpers of the robo program: background tasks, theme attributes, resource ids by name.
 */
public class Common {
    private static final HPLog log = new HPLog(Common.class);

    public interface OnEventListener {
        public void onNotified(final Object sender);
    }

    /**
     * Runs background off the main thread, then post on it; the dialog, if any, shows meanwhile.
     * Call it from the main thread.
     */
    public static void asyncTask(final Runnable background, final Runnable post, final HPProgressDialog dialog) {
        // execute() runs on AsyncTask's shared serial executor, so a long background job holds up
        // every other task started this way.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (dialog != null) dialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // background must not be null; dialog and post may be.
                background.run();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The dialog is dismissed before post runs, so post may open a dialog of its own.
                if (dialog != null) dialog.dismiss();
                if (post != null) post.run();
            }
        }.execute();
    }

    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so references are followed: an attribute that points at a colour
        // resource yields the colour value itself in data.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int getAttrRefId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // resourceId is the resource the attribute finally refers to, such as a drawable or a
        // style, for setters that take an id.
        return value.resourceId;
    }

    /** The static int field of that name in c (such as R.raw), or -1. */
    public static int getFieldInt(String name, Class<?> c) {
        try {
            // getField finds only public fields, inherited ones included, and getInt(null) reads a
            // static one. getFieldInt("x", R.raw.class) gives that raw id, while a missing field,
            // an instance field or a field that is not an int is logged and gives -1.
            return c.getField(name).getInt(null);
        } catch (Exception e) {
            log.e(e);
            return -1;
        }
    }

    /** Enables or disables a view and all views inside it. */
    public static void setViewEnable(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first: each view is set before its children, and nested groups are
                // followed down to every leaf.
                setViewEnable(group.getChildAt(i), enabled);
            }
        }
    }
}
