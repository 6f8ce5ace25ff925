/*
 * Video container that shows a full-size image loader with a centered play icon and holds the
 * player that YoutubeLoader$1 stores once initialization succeeds. clearVideo ends playback:
 * unless called for a configuration change, it shows the image and icon again. When a player
 * exists, it also pauses it, reads its position, releases it and removes the player fragment
 * tagged with this view's hash code, returning the position in milliseconds.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.ralnedor.android.R;
import com.ralnedor.android.entry.interfaces.YouTubeHook;

import java.lang.ref.WeakReference;

public class YoutubeLoader extends SeekSafeContainer {
    public ImageView imageView;
    public int seekTime;
    public String videoId;
    WeakReference<YouTubeHook> youTubeHookWeakReference;
    YouTubePlayer youtubePlayer;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context here.
     */
    public ImageLoader imageLoader = new ImageLoader(getContext());

    public void setYouTubeHook(YouTubeHook youTubeHook) {
        this.youTubeHookWeakReference = new WeakReference<>(youTubeHook);
    }

    public YoutubeLoader(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        imageLoader.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        addView(imageLoader);
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_videoplayer_play);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(rlp);
        addView(imageView);

    }

    @Override
    public final boolean controllsOnscreen() {
        return false;
    }

    @Override
    public int getType() {
        return SeekSafeContainer.Type.YOUTUBE;
    }

    /**
     * Requires the context to be an AppCompatActivity, since the fragment manager is taken from it
     * by cast.
     */
    public final long clearVideo(boolean onConfigChange) {
        if (!onConfigChange) {
            imageLoader.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
        } else {
            return 0;
        }
        if (youtubePlayer != null) {
            youtubePlayer.pause();
            int seekPoint = 0;
            // The finally block releases the player and removes its fragment even when reading the
            // position throws; the exception then propagates instead of returning.
            try {
                seekPoint = youtubePlayer.getCurrentTimeMillis();
            } finally {
                youtubePlayer.release();
                youtubePlayer = null;
                final FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();

                fragmentTransaction.remove(
                        ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentByTag("YOUTUBE_PLAYER:" + hashCode()));
                // Allowing state loss keeps the removal from throwing when the activity has
                // already saved its state.
                fragmentTransaction.commitAllowingStateLoss();
            }
            return seekPoint;
        }
        return 0;
    }

    @Override
    public final boolean videoIsLoaded() {
        return youtubePlayer != null;
    }
}
