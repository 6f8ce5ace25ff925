/*
 * A FrameLayout that inflates the player layout into itself on the first getCardboardView call and
 * finds the CardboardView inside it. Later calls return that same view. getViewGroup returns null
 * until that inflation has happened.
 */
package com.pelsatro.lib.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.vrtoolkit.cardboard.CardboardView;

/**
 * Collection of View's for easier lookup by their ID's
 */
public class VRPlayerView extends FrameLayout {

    private CardboardView cardboardView = null;
    private FrameLayout inflatedView = null;

    public VRPlayerView(Context context) {
        super(context);
    }

    public VRPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ViewGroup getViewGroup(RIdString.ViewId viewId) {
        return (inflatedView == null) ? null :
                (ViewGroup) ViewHelper.getViewByIdString(getContext(), inflatedView, viewId);
    }

    public final CardboardView getCardboardView(Context context) {
        if (cardboardView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService( Context.LAYOUT_INFLATER_SERVICE );

            // With attachToRoot true, inflate returns the root, so inflatedView is this view
            // itself, and the layout's children are added under it.
            inflatedView = (FrameLayout) inflater.inflate(
                    ViewHelper.requireResourceId(context, RIdString.vrPlayer), this, true);

            cardboardView = (CardboardView) ViewHelper.getViewByIdString(context, this, RIdString.cardboardView);
        }
        return cardboardView;
    }
}
