/*
 * Plays a Movie by drawing one frame on every onDraw and picking the frame from the time since the
 * first draw, wrapped by the movie's duration. The frame is scaled uniformly to fit the view, and
 * each draw invalidates the view again to keep the animation going. setMovie resets the clock so a
 * new movie starts from its first frame.
 */
package com.ralnedor.android.slideshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF, given as a Movie, scaled to fit the view and looping.
 */
public class AnimatedGifView extends View {
    private Movie movie;
    /**
     * 0 means not started; the first draw after setMovie sets it.
     */
    private long start;

    public AnimatedGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        start = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width or height would divide by zero in the scale below.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // A movie with no duration loops over 1000 ms, so the modulo never divides by zero. 2500
        // ms after the start with a 1000 ms loop shows time 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        // The smaller ratio keeps the aspect ratio: a 400x300 view and a 200x200 movie give min(2,
        // 1.5) = 1.5.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for the next frame at once, so drawing goes on as long as the view is drawn.
        invalidate();
    }
}
