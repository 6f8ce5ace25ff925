/*
 * Holds a list of string keys, parsed from and rendered back to a comma-separated string.
 */
package com.ralnedor.android.api.v1_1.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Keys extends ArrayList<String> {

    private static final long serialVersionUID = -6533406187642608609L;

    private static final String DELIM = ",";

    public Keys(String str) {
        parse(str);
    }

    @Override
    public String toString() {
        String ans;
        if (size() == 0) {
            ans = "";
        } else {
            StringBuilder buff = new StringBuilder();
            Iterator<String> i = iterator();
            buff.append(i.next());
            while (i.hasNext()) {
                buff.append(DELIM);
                buff.append(i.next());
            }
            ans = buff.toString();
        }
        return ans;
    }

    /**
     * Replaces the current contents; null or empty input leaves the list empty. split drops
     * trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps an empty middle element.
     */
    public void parse(final String str) {
        clear();
        if (str != null && !TextUtils.isEmpty(str)) {
            addAll(Arrays.asList(str.split(DELIM)));
        }
    }
}
