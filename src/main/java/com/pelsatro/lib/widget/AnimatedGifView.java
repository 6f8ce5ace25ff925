/*
 * Plays a looping animated Movie decoded from a raw resource, centred in the view. Either
 * constructor passes a resource id to init, which decodes the Movie and creates an off-screen ARGB
 * bitmap and canvas of the same size. Each onDraw picks a frame from the elapsed time since the
 * first draw, scaled by the speed factor. It renders that frame into the buffer, copies the buffer
 * to the view and invalidates to request the next frame.
 */
package com.pelsatro.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pelsatro.lib.R;

public class AnimatedGifView extends View {

    private Movie mMovie;
    private Bitmap mMovieBufferBitmap;
    private Canvas mMovieBufferCanvas;
    /**
     * Zero means no frame has been drawn yet; onDraw sets it on its first call.
     */
    private long mMovieStartTime;

    /**
     * Multiplies elapsed time, so 2 plays the animation twice as fast.
     */
    private int mSpeedup = 1;

    public AnimatedGifView(Context context, int resource) {
        super(context);
        init(context, resource);
    }

    public AnimatedGifView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_pelsatro_lib_widget_AnimatedGifView);
        int resource = a.getResourceId(R.styleable.com_pelsatro_lib_widget_AnimatedGifView_src, 0);
        // Defaults are 0 for a missing src and 1 for a missing speedup.
        int speedup = a.getInt(R.styleable.com_pelsatro_lib_widget_AnimatedGifView_speedup, 1);

        init(context, resource);
        setSpeedUp(speedup);

        a.recycle();
    }

    private void init(Context context, int resource) {
        mMovie = Movie.decodeStream(context.getResources().openRawResource(resource));

        // If decoding returns null, the buffer is never created and onDraw draws nothing.
        if (mMovie != null) {
            mMovieBufferBitmap = Bitmap.createBitmap(mMovie.width(), mMovie.height(), Bitmap.Config.ARGB_8888);
            mMovieBufferCanvas = new Canvas(mMovieBufferBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        if (mMovieStartTime == 0)
            mMovieStartTime = now;

        if (mMovie != null) {
            int duration = mMovie.duration();
            // A zero duration is replaced by 1000 ms so the modulo below never divides by zero.
            if (duration == 0)
                duration = 1000;

            // Speedup is applied before the modulo, in long arithmetic. Example: 2500 ms elapsed,
            // speedup 2 and duration 1000 give 5000 % 1000 = 0.
            int relTime = (int) ((now - mMovieStartTime) * mSpeedup % duration);

            mMovie.setTime(relTime);

            // Clearing the buffer to transparent keeps pixels of the previous frame from showing
            // through transparent areas of the new one.
            mMovieBufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mMovie.draw(mMovieBufferCanvas, 0, 0);

            // Offsets go negative when the view is smaller than the movie, so the edges are
            // clipped evenly.
            canvas.drawBitmap(mMovieBufferBitmap, (getWidth() - mMovie.width()) / 2, (getHeight() - mMovie.height()) / 2, null);

            // Invalidating from inside onDraw keeps the view redrawing continuously while a Movie
            // is loaded.
            invalidate();
        }
    }

    /**
     * No invalidate is issued here. Because total elapsed time is rescaled, a change mid-run can
     * make the animation jump.
     */
    public void setSpeedUp(int speedup) {
        mSpeedup = speedup;
    }
}
