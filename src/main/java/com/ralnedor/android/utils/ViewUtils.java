/*
 * Helpers that enlarge a view's touch area through its parent and read the default display's width
 * in pixels.
 */
package com.ralnedor.android.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

import com.fuzz.android.common.GlobalContext;

public final class ViewUtils
{
    /**
     * Grows the view's hit rectangle, which is in parent coordinates, outward on each side. A rect
     * of (10,10,50,50) with 8 on every side becomes (2,2,58,58). The parent holds only one touch
     * delegate, so a later call for a sibling replaces this one.
     */
    public static void increaseHitArea(View viewToIncreaseHitSlop, int left, int top, int right, int bottom) {
        Rect insideRect = new Rect();
        viewToIncreaseHitSlop.getHitRect(insideRect);
        insideRect.top = insideRect.top - top;
        insideRect.left = insideRect.left - left;
        insideRect.right = insideRect.right + right;
        insideRect.bottom = insideRect.bottom + bottom;

        TouchDelegate touchDelegate = new TouchDelegate(insideRect, viewToIncreaseHitSlop);

        // If the parent is not a View, no delegate is installed and the call does nothing.
        if (View.class.isInstance(viewToIncreaseHitSlop.getParent()))
        {
            ((View)viewToIncreaseHitSlop.getParent()).setTouchDelegate(touchDelegate);
        }
    }

	public static int getScreenWidth() {
		Point size = new Point();
		WindowManager w = (WindowManager) GlobalContext.getContext().getSystemService(Context.WINDOW_SERVICE);

		// Reads the display size through the global context rather than a caller's context.
		w.getDefaultDisplay().getSize(size);
		return size.x;
	}
}
