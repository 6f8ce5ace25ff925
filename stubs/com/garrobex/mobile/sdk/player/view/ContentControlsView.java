// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
package com.garrobex.mobile.sdk.player.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/** The player's controls: a seeker along the bottom. */
public class ContentControlsView extends RelativeLayout {
    private final DefaultSeeker seekerView;

    public ContentControlsView(Context context) {
        super(context);
        seekerView = new DefaultSeeker(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(seekerView, params);
    }

    public View getSeekerView() {
        return seekerView;
    }
}
