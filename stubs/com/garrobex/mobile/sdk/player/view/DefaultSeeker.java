// Stand-in for the video player SDK com.garrobex.mobile.sdk.player (its public API; the tree holds only unused internals
// of it), written from its callers in this tree. A player is plain: it keeps its state and plays nothing.
package com.garrobex.mobile.sdk.player.view;

import android.content.Context;
import android.view.View;

public class DefaultSeeker extends View {
    public DefaultSeeker(Context context) {
        super(context);
    }
}
