/*
 * Runs a VR video player screen: it sets up the layout and player view, hides several optional
 * controls, and adapts the control bar to the screen rotation. It supplies a Volley data provider,
 * built at the start of onCreate. It also supplies a Picasso image loader, built on first request
 * and reused after that. onRotation is called once during onCreate with rotation 0, so the
 * portrait arrangement is in place before any real orientation callback arrives.
 * onVrExperienceUpdated refreshes the title on the UI thread.
 */
package com.pelsatro.lib.ryot_player;

import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatro.lib.R;
import com.pelsatro.lib.activity.ControlsOrientationTracker;
import com.pelsatro.lib.activity.IDisplayModeListener;
import com.pelsatro.lib.activity.VRPlayerActivity;
import com.pelsatro.lib.activity.VRPlayerView;
import com.pelsatro.lib.data.IDataProvider;
import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.data.VolleyDataProvider;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class SimpleVideoPlayerActivity
        extends VRPlayerActivity
        implements ControlsOrientationTracker.Listener
{
    private VolleyDataProvider mDefaultDataProvider;
    private PicassoImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Initialize the default data provider with its access token
        mDefaultDataProvider = new VolleyDataProvider(getApplicationContext(), "YOUR_ACCESS_TOKEN");

        // The provider is assigned before super.onCreate, so getDataProvider already returns it
        // while the base class runs its own setup.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ryot_player);

        Timber.d("startPlayer");
        setVRPlayerView((VRPlayerView) findViewById(R.id.vr_player_view));
        addOrientationListener(this);
        // Rotation 0 is treated as portrait: the close button is shown and the title is hidden.
        onRotation(0);

        // Request fullscreen mode
        displayModeManager.requestDisplayMode(IDisplayModeListener.RequestDisplayMode.FULLSCREEN);

        // This needs currentExperience to be set by the time onCreate reaches this point.
        setControlsTitle();

        setVisibilityIfNotNull(R.id.goggles);
        setVisibilityIfNotNull(R.id.share_button);
        setVisibilityIfNotNull(R.id.auto_scroll);
        setVisibilityIfNotNull(R.id.reset_position);
        setVisibilityIfNotNull(R.id.fullscreen);

        // The fullscreen view is hidden above and also given zero width.
        View view = findViewById(R.id.fullscreen);
        if (view != null)
        {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = 0;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Despite its name, this hides the view with GONE. An id that is missing from the layout is
     * skipped.
     */
    private void setVisibilityIfNotNull(int viewId)
    {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    private void setControlsTitle()
    {
        ((TextView)findViewById(R.id.title_controls)).setText(currentExperience.getTitle());
    }

    @Override
    public final void onVrExperienceUpdated()
    {
        // The title TextView must be changed on the UI thread. runOnUiThread runs the work
        // immediately when already on it, and posts it otherwise.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setControlsTitle();
            }
        });
    }

    @Override
    public void onRotation(int rotation)
    {
        View mCloseView = findViewById(R.id.close);
        View mTitleView =  findViewById(R.id.title_controls);
        View mProgressContainer =  findViewById(R.id.progress_container);
        View mGogglesView =  findViewById(R.id.goggles);

        // The layout is only changed when all four views exist; otherwise rotation has no effect.
        if (mCloseView != null && mTitleView != null && mProgressContainer != null && mGogglesView != null) {
            RelativeLayout.LayoutParams progressContainerParams = (RelativeLayout.LayoutParams) mProgressContainer.getLayoutParams();
            RelativeLayout.LayoutParams gogglesParams = (RelativeLayout.LayoutParams) mGogglesView.getLayoutParams();

            // Only 90 and 270 count as landscape. In landscape the close button is hidden and the
            // title is shown; 0 and 180 give the reverse.
            boolean isLandscapeMode = (rotation == Surface.ROTATION_90) ||
                    (rotation == Surface.ROTATION_270);
            mCloseView.setVisibility(isLandscapeMode ? View.GONE : View.VISIBLE);
            mTitleView.setVisibility(isLandscapeMode ? View.VISIBLE : View.GONE);


            // With zero width and both edges anchored, RelativeLayout stretches the progress bar
            // from the parent's start edge up to the left of the fullscreen view.
            progressContainerParams.width = 0;
            progressContainerParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            progressContainerParams.addRule(RelativeLayout.LEFT_OF, R.id.fullscreen);

            // 25 dp is converted to pixels and truncated by the int cast. At density 2.0 this
            // gives 50 px; at 1.5 it gives 37 px, from 37.5.
            gogglesParams.rightMargin = (int) (25 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public final IDataProvider getDataProvider()
    {
        return mDefaultDataProvider;
    }

    @Override
    public final IImageLoader getImageLoader()
    {
        // Made once and kept: its targets list holds Picasso's targets while their images load.
        if (mImageLoader == null)
        {
            mImageLoader = new PicassoImageLoader(Picasso.with(this), this);
        }
        return mImageLoader;
    }
}
