/*
 * Keeps one shared stack of recycled views: recycle pushes, and getView pops the newest or returns
 * null.
 */
package com.ralnedor.android.api.util;

import android.view.View;

import java.util.Stack;

public abstract class ViewRecycler {
    private final Stack<View> stack = new Stack<View>();

    public void clear() {
        stack.clear();
    }

    public View getView() {
        return stack.isEmpty() ? null : stack.pop();
    }

    public void recycle(View view) {
        stack.push(view);
    }
}
