/*
 * Adds no behaviour to the platform link movement; getInstance creates one object on its first
 * call and returns that object afterwards.
 */
package com.ralnedor.android.base.widget;

import android.text.method.MovementMethod;

/**
 * Makes the links of a text view clickable: the platform's link movement, one shared instance.
 */
public class LinkMovementMethod extends android.text.method.LinkMovementMethod {

    private static LinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementMethod();
        }
        return sInstance;
    }
}
