/*
 * Keeps a text selection from being lost: it remembers the last non-empty selection and puts it
 * back when the selection collapses or clears, dropping it only on a confirmed single tap not
 * within a second of a long press. Through reflection into the TextView's hidden Editor it forces
 * the selection controller's tap-region flag to false on every down and up, and on moves with a
 * visible selection restarts the selection action mode. The reflected fields are found on first
 * need and cached. The casts to Spannable assume the text is spannable.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SelectionFixTextView extends TextView {
    /**
     * -1 means nothing remembered; onSelectionChanged restores only when both ends are 0 or more.
     */
    public int selectionStart = -1;
    public int selectionEnd = -1;
    private GestureDetector gestureDetector;
    private Field gestureStayedInTapRegion;
    private Object oSelectionModifierCursorController;

    /**
     * Set by a long click and reset one second later, so a tap confirmed in that window leaves the
     * selection alone.
     */
    private boolean longPress = false;

    private Rect scrollBounds = new Rect();

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed tap forgets the remembered range before removing the selection, so
            // onSelectionChanged does not restore it.
            if (longPress == false) {
                selectionStart = -1;
                selectionEnd = -1;

                Selection.removeSelection((Spannable) getText());
            }

            // The detector's return value is ignored in onTouchEvent, so this result does not stop
            // the event.
            return true;
        }
    };


    public SelectionFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, gestureListener);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPress = true;

                // Each long click posts its own reset, so an earlier pending reset can clear the
                // flag before a later long press's second is over.
                AsyncUtils.handler.postDelayed(new SafeRunnable() {
                    @Override
                    public final void safeRun() throws Throwable {
                        longPress = false;
                    }
                }, 1000);

                // Returning false leaves the long click unconsumed, so the TextView's own
                // long-press handling still runs.
                return false;
            }
        });
    }

    /**
     * Walks mEditor, then mSelectionModifierCursorController, then mGestureStayedInTapRegion; any
     * missing member or null swallows the exception and leaves later fields null, so
     * clearTapSelectors retries on the next touch.
     */
    private void getReflectionFields() {
        try {
            // search for mEditor in TextView
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);

            //search for mSelectionModifierCursorController in Editor
            Object oEditor = fEditor.get(this);
            Field fSelectionModifierCursorController = oEditor.getClass().getDeclaredField("mSelectionModifierCursorController");
            fSelectionModifierCursorController.setAccessible(true);

            //search for mGestureStayedInTapRegion in SelectionModifierCursorController
            oSelectionModifierCursorController = fSelectionModifierCursorController.get(oEditor);
            gestureStayedInTapRegion = oSelectionModifierCursorController.getClass().getDeclaredField("mGestureStayedInTapRegion");
            gestureStayedInTapRegion.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * Left empty without calling super, so the TextView's own scroll-change handling does not run.
     */
    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {

    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        FZLog.d(SelectionFixTextView.class.getSimpleName(), "Selection Start: " + selStart);
        FZLog.d(SelectionFixTextView.class.getSimpleName(), "Selection End: " + selEnd);

        // Example: with 4..10 remembered, a collapse to 7..7 or a clear to -1 is replaced by 4..10
        // again, while a new non-empty range such as 2..5 becomes the remembered one.
        if (((selEnd == -1 || selStart == -1) || (selEnd == selStart))
                && (getText() != null) && (selectionStart >= 0) && (selectionEnd >= 0)) {
            Selection.setSelection((Spannable) getText(), selectionStart, selectionEnd);
        } else {

            selectionStart = selStart;
            selectionEnd = selEnd;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first so it can confirm single taps; super runs before the
        // switch, so the reflective adjustments follow the framework's own handling.
        gestureDetector.onTouchEvent(ev);
        boolean returnValue = super.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearTapSelectors();

                FZLog.d(SelectionFixTextView.class.getSimpleName(),
                        "SelectionFixTextView Action Down");
                break;
            case MotionEvent.ACTION_MOVE:
                FZLog.d(SelectionFixTextView.class.getSimpleName(),
                        "SelectionFixTextView Action Move");
                if (hasSelection()) {
                    try {
                        // getLocalVisibleRect overwrites the rect filled by getHitRect, and its
                        // result alone decides whether the action mode is restarted, true when any
                        // part of the view is on screen.
                        getHitRect(scrollBounds);

                        if (getLocalVisibleRect(scrollBounds)) {
                            // Looked up again on every qualifying move rather than cached like the
                            // tap-region field.
                            Field fEditor = TextView.class.getDeclaredField("mEditor");
                            fEditor.setAccessible(true);

                            // invoke Editor.startSelectionActionMode()
                            Object oEditor = fEditor.get(this);
                            // getDeclaredMethod searches only the Editor's own runtime class, not
                            // its superclasses; a miss is caught and logged below.
                            Method mStartSelectionActionMode = oEditor.getClass().getDeclaredMethod("startSelectionActionMode");
                            mStartSelectionActionMode.setAccessible(true);
                            mStartSelectionActionMode.invoke(oEditor);
                        }
                    } catch (Exception e) {
                        FZLog.throwable(SelectionFixTextView.class.getSimpleName(), e);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                clearTapSelectors();

                FZLog.d(SelectionFixTextView.class.getSimpleName(),
                        "SelectionFixTextView Action Up");
                break;
        }

        return returnValue;
    }

    private void clearTapSelectors() {
        try {
            // search for mEditor mSelectionModifierCursorController in TextView
            if ((gestureStayedInTapRegion == null) || (oSelectionModifierCursorController == null)) {
                getReflectionFields();
            }

            if ((gestureStayedInTapRegion != null) && (oSelectionModifierCursorController != null)) {
                // Forces the controller's tap-region flag to false on each down and up.
                gestureStayedInTapRegion.set(oSelectionModifierCursorController, false);
            }
        } catch (Exception e) {
            FZLog.throwable(SelectionFixTextView.class.getSimpleName(), e);
        }
    }
}
