// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
package com.garrobex.mobile.sdk.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The screen of a player, with its controls on top. */
public class PlayerView extends FrameLayout {
    private final ContentControlsView contentControlsView;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        contentControlsView = new ContentControlsView(context);
        addView(contentControlsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ContentControlsView getContentControlsView() {
        return contentControlsView;
    }
}
