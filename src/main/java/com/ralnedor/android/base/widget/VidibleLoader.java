/*
 * Builds a video container from three stacked children: an image loader and a player view that
 * both fill it, and a centered play icon above them. The player view starts invisible, and the
 * seek bar's container starts fully transparent. These two properties also serve as state: a
 * visible player view means a video is loaded, and a fully opaque seek bar container means the
 * controls are on screen.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrobex.mobile.sdk.player.Binder;
import com.garrobex.mobile.sdk.player.view.DefaultSeeker;
import com.garrobex.mobile.sdk.player.view.PlayerView;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class VidibleLoader extends SeekSafeContainer {

    /**
     * Set by VidibleLoader$1 once a player exists; the seek-on-start logic reads the player
     * through it.
     */
    public Binder binder;

    public ImageLoader imageLoader;

    public RelativeLayout seekerViewContainer;

    public ImageView imageView;

    public PlayerView playerView;

    public VidibleLoader(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        imageLoader = new ImageLoader(getContext());
        imageLoader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(imageLoader);
        playerView = new PlayerView(getContext());
        playerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(playerView);
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_videoplayer_play);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(relativeLayoutParams);
        addView(imageView);
        playerView.setVisibility(View.INVISIBLE);
        // Casts the seeker to DefaultSeeker and its parent to RelativeLayout; the container is
        // faded, not the seeker itself.
        seekerViewContainer = (RelativeLayout) (((DefaultSeeker) playerView.getContentControlsView().getSeekerView()).getParent());
        seekerViewContainer.setAlpha(0.0f);
    }

    @Override
    public final boolean controllsOnscreen() {
        final float seekerAlpha = seekerViewContainer.getAlpha();
        FZLog.d(VidibleLoader.class.getSimpleName(), "Seeker Alpha: " + seekerAlpha);
        // Exact match on 1.0, so a container partway through a fade reports the controls as off
        // screen.
        return seekerAlpha == 1.0;
    }

    @Override
    public int getType() {
        return Type.VIDIBLE;
    }

    @Override
    public final boolean videoIsLoaded() {
        return playerView.getVisibility() == View.VISIBLE;
    }
}
