package com.pelsatro.lib.ryot_player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.volley.Response;
import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.graphics.cardboard.TextureFromURI;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import timber.log.Timber;

public final class PicassoImageLoader implements IImageLoader
{
    private final Picasso mPicasso;
    private final Activity mActivity;

    public PicassoImageLoader(Picasso picasso, Activity activity)
    {
        mPicasso = picasso;
        mActivity = activity;
    }

    @Override
    public final void loadImage (final String uri, final Point maxSize, final Response.Listener<Bitmap> bitmapListener, final Response.ErrorListener errorListener)
    {
        // TextUtils.isEmpty rejects null and "", and the trim check also rejects whitespace-only
        // URIs such as "  ". The error listener then gets a null error.
        if (TextUtils.isEmpty(uri) || uri.trim().length() == 0)
        {
            Timber.e("Empty URI");
            errorListener.onErrorResponse(null);
            return;
        }
        if (uri.startsWith("assets://"))
        {
            try {
                // The application context is used, so the asset load does not depend on this
                // activity instance. Any exception thrown here becomes a null error on the error
                // listener.
                TextureFromURI.loadImageFromAsset(mActivity.getApplicationContext(), uri, bitmapListener, errorListener);
            }catch (Exception e){
                errorListener.onErrorResponse(null);
            }

        }else {
            Target target = new Target()
            {
                @Override
                public void onBitmapLoaded (Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    Timber.d("onBitmapLoaded " + uri);
                    bitmapListener.onResponse(bitmap);
                    // Callbacks and loadImage can run on different threads, so every change to
                    // targets locks on the list.
                    synchronized (targets)
                    {
                        targets.remove(this);
                    }
                }

                @Override
                public void onBitmapFailed (Drawable errorDrawable)
                {
                    Timber.d("onBitmapFailed " + uri);
                    errorListener.onErrorResponse(null);
                    synchronized (targets)
                    {
                        targets.remove(this);
                    }
                }

                @Override
                public void onPrepareLoad (Drawable placeHolderDrawable)
                {
                }
            };

            // Keep a strong reference to the target until Picasso is done with it
            synchronized (targets)
            {
                targets.add(target);
            }

            // Picasso's into(Target) must be called on the main thread, so the request is built
            // and started inside runOnUiThread.
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        RequestCreator creator = mPicasso.load(uri);
                        if (maxSize != null) {
                            // Scales to fit inside maxSize while keeping the aspect ratio, and
                            // only when the image is larger. For example, 4000x2000 with a max of
                            // 1024x1024 gives 1024x512, and 800x600 stays 800x600.
                            creator.resize(maxSize.x,maxSize.y).centerInside().onlyScaleDown();

                        }
                        creator.into(target);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e, "Exception");
                        errorListener.onErrorResponse(null);
                    }
                }
            });
        }
    }

    @Override
    public final void releaseImage (Bitmap image)
    {
    }

    /**
     * Holds strong references to pending Targets. Each one is removed in onBitmapLoaded or
     * onBitmapFailed.
     */
    private final ArrayList<Target> targets = new ArrayList<>();
}
