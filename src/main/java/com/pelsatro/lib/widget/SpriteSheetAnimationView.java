package com.pelsatro.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelsatro.lib.R;

import timber.log.Timber;

/**
 * Plays a sprite sheet laid out row by row, stretching each frame over the whole view.
 */
public class SpriteSheetAnimationView extends View
{
    private Bitmap mBitmap;          // the animation sequence
    private Rect mSourceRect;        // the rectangle to be drawn from the animation bitmap
    private Rect mDestinationRect;   // the rectangle to draw to
    private int mCurrentFrame = 0;   // the current frame
    private final int mFrameHeight;  // height of each frame in pixels
    private final int mFrameWidth;   // width of each frame in pixels
    private int mNumCols;            // number of columns
    private final int mNumFrames;    // number of frames in animation
    private int mResourceId;

    public boolean mStarted = false;

    /** Constructor */
    public SpriteSheetAnimationView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_pelsatro_lib_widget_SpriteSheetAnimationView, 0, 0);
        mResourceId = a.getResourceId(R.styleable.com_pelsatro_lib_widget_SpriteSheetAnimationView_sprite_src, 0);
        // Size and count default to 0; frameWidth and numFrames must be positive, or the divisions
        // in initSpriteSheetBmp and onDraw throw.
        mFrameWidth = a.getInteger(R.styleable.com_pelsatro_lib_widget_SpriteSheetAnimationView_frameWidth, 0);
        mFrameHeight = a.getInteger(R.styleable.com_pelsatro_lib_widget_SpriteSheetAnimationView_frameHeight, 0);
        mNumFrames = a.getInteger(R.styleable.com_pelsatro_lib_widget_SpriteSheetAnimationView_numFrames, 0);

        a.recycle();
    }

    public final void clear() {
        mStarted = false;
        if (mBitmap != null) {
            Timber.d("mBitmap.recycle()");
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Must run before start(), and again after clear(), since onDraw uses the bitmap and both
     * rectangles.
     */
    public final void initSpriteSheetBmp() {
        if(mBitmap != null) {
            // The old bitmap is recycled before the new one is decoded, so both are never held at
            // once.
            mBitmap.recycle();
            mBitmap = null;
        }

        mBitmap = BitmapFactory.decodeResource(getResources(), mResourceId);

        Timber.d("initSpriteSheetBmp() mBitmap.getByteCount() -> %d", mBitmap.getByteCount());

        mCurrentFrame = 0;
        mSourceRect = new Rect(0, 0, mFrameWidth, mFrameHeight);

        mDestinationRect = new Rect(0, 0, mFrameWidth, mFrameHeight);

        // The number of columns is total width of sprite sheet
        // divided by width of individual frame
        mNumCols = mBitmap.getWidth() / mFrameWidth;
    }

    /** On draw function */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The source rectangle is advanced after drawing, so the first draw shows frame 0.
        if (mStarted) {
            // update destination rectangle
            mDestinationRect.right = canvas.getWidth();
            mDestinationRect.bottom = canvas.getHeight();

            // draw the correct frame of animation
            canvas.drawBitmap(mBitmap, mSourceRect, mDestinationRect, null);

            // request a redraw for next frame
            invalidate();

            // set to next frame
            // (The rest is just calculation the new location
            // of the rectangles for the next time onDraw() is called)
            if (mCurrentFrame == mNumFrames - 1) {
                // The last frame is held once reached, so the sequence plays once and then freezes
                // while redraws continue.
                mCurrentFrame = mNumFrames - 1;
            }
            else {
                mCurrentFrame = ++mCurrentFrame % mNumFrames;
            }

            // Example: a 1024 px wide sheet with 256 px frames has 4 columns; frame 5 is row 1,
            // col 1, so left is 256 and top is one frame height.
            int row = mCurrentFrame / mNumCols;
            int col = mCurrentFrame % mNumCols;

            mSourceRect.left = col * mFrameWidth;
            mSourceRect.right = mSourceRect.left + mFrameWidth;
            mSourceRect.top = row * mFrameHeight;
            mSourceRect.bottom = mSourceRect.top + mFrameHeight;
        }
    }

    public final void start() {
        mStarted = true;
        invalidate();
    }
}
