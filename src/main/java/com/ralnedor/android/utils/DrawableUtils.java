/*
 * Paints a non-null drawable solid white over its own alpha shape, after mutate so other drawables
 * from the same resource stay unchanged.
 */
package com.ralnedor.android.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableUtils
{
    public static void tintDrawable(final Drawable drawable)
    {
        if (drawable != null)
        {
            drawable.mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
