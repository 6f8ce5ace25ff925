// Stand-in for the video player SDK com.garrobex.mobile.sdk.player (its public API; the tree holds only unused internals
// of it), written from its callers in this tree. A player is plain: it keeps its state and plays nothing.
// The view shows its controls: a seeker inside a container at the bottom.
package com.garrobex.mobile.sdk.player.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class PlayerView extends FrameLayout {
    public static final class ContentControlsView {
        private final DefaultSeeker seekerView;

        ContentControlsView(DefaultSeeker seekerView) {
            this.seekerView = seekerView;
        }

        public View getSeekerView() {
            return seekerView;
        }
    }

    private final ContentControlsView contentControlsView;

    public PlayerView(Context context) {
        super(context);
        RelativeLayout seekerContainer = new RelativeLayout(context);
        DefaultSeeker seeker = new DefaultSeeker(context);
        seekerContainer.addView(seeker);
        addView(seekerContainer);
        contentControlsView = new ContentControlsView(seeker);
    }

    public ContentControlsView getContentControlsView() {
        return contentControlsView;
    }
}
