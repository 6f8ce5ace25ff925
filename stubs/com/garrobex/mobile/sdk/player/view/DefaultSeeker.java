// Stand-in for the public API of the video player SDK (com.garrobex.mobile.sdk.player, served by no registry),
// written from its callers in this tree.
package com.garrobex.mobile.sdk.player.view;

import android.content.Context;
import android.widget.SeekBar;

public class DefaultSeeker extends SeekBar {
    public DefaultSeeker(Context context) {
        super(context);
    }
}
