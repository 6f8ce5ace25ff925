/*
 * A LinearLayoutManager subclass that adds no behaviour beyond the context constructor.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;

public class EnhancedLinearLayoutManager extends LinearLayoutManager {

    public EnhancedLinearLayoutManager(Context context) {
        super(context);
    }
}
