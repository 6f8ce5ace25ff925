/*
 * A plain View whose only drawing is the background set in its layout attributes, inflated from
 * XML.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin line between parts of a story; its colour is its background.
 */
public class DividerView extends View {

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
