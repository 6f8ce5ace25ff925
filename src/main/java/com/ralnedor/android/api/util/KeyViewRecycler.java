/*
 * Keeps a separate last-in-first-out pool of recycled views for each integer key. get pops from
 * that key's pool and returns null when the pool is missing or empty, while put creates the pool
 * on first use.
 */
package com.ralnedor.android.api.util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class KeyViewRecycler {
    private final Map<Integer, Stack<View>> idToViews = new HashMap<Integer, Stack<View>>();

    public void clear() {
        idToViews.clear();
    }

    public View get(Integer key) {
        View view = null;
        Stack<View> stack = idToViews.get(key);
        if (stack != null && !stack.isEmpty()) {
            view = stack.pop();
        }

        return view;
    }

    public void put(Integer key, View view) {
        Stack<View> stack = idToViews.get(key);
        if (stack == null) {
            stack = new Stack<View>();
            idToViews.put(key, stack); // Don't forget, or the stack is lost!
        }

        stack.push(view);
    }
}
