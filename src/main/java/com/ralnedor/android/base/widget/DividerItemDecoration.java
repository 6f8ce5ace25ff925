package com.ralnedor.android.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A {@link android.support.v7.widget.RecyclerView.ItemDecoration} that can be used as a divider
 * between items of a {@link LinearLayoutManager}. It just adds a drawable between items.
 * <p/>
 * If you are using a LinearLayoutManager and need a divider between each child,
 * you can use this ItemDecoration. If you are not using a LinearLayoutManager,
 * you should provide your own ItemDecoration.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The divider drawable comes from the theme's listDivider attribute.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Margins in this orientation will be respected. If false, then only margins
     * in the divider orientation will be respected (horizontal margins in horizontal list,
     * vertical margins in vertical list).
     */
    private boolean respectAllChildMargins = false;
    private Drawable mDivider;
    private int mOrientation;

    private DividerItemDecoration(Context context) {
        this(context, (byte) 0);
    }

    /**
     * Creates a divider {@link android.support.v7.widget.RecyclerView.ItemDecoration}.
     * <p/>
     *
     * @param context     current context, it will be used to access resources.
     * @param orientation ignored; the orientation is always 1 (a divider below each item).
     */
    private DividerItemDecoration(Context context, byte orientation) {
        // The drawable must be read before recycle(). The TypedArray cannot be used after it is
        // recycled.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.mDivider = a.getDrawable(0);
        a.recycle();

        // Every constructor ends here, so every instance uses orientation 1: a horizontal strip
        // below each child.
        mOrientation = 1;
    }

    /**
     * The char value is never read and only selects this overload, which also turns on respecting
     * all child margins.
     */
    public DividerItemDecoration(Context context, char allChildMargins) {
        this(context);
        respectAllChildMargins = true;
    }

    /**
     * Draws horizontal or vertical divider onto the parent RecyclerView.
     *
     * @param canvas The {@link Canvas} onto which dividers will be drawn.
     * @param parent The RecyclerView onto which dividers are being added.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        // Orientation codes: 0 draws a strip right of each child, 1 a strip below, 3 an outline of
        // four edges, 4 fills the child's area. Any other code throws while drawing.
        switch (mOrientation) {
            case 3:
                drawFullDivider(canvas, parent);
                break;
            case 4:
                drawInset_3(canvas, parent);
                break;
            case 0:
                // Draw vertical divider.
                int paddingTop = parent.getPaddingTop();
                int height = parent.getHeight();
                int parentBottom = height - parent.getPaddingBottom();
                final int itemCount = parent.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    View item = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item.getLayoutParams();
                    int dividerLeft = item.getRight() + layoutParams.rightMargin;
                    int dividerRight = dividerLeft + mDivider.getIntrinsicHeight();
                    int dividerTop = paddingTop;
                    int dividerBottom = parentBottom;

                    if (respectAllChildMargins) {
                        // Take the margins of each child into account.
                        dividerTop += layoutParams.topMargin;
                        dividerBottom -= layoutParams.bottomMargin;
                    }

                    mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                    mDivider.draw(canvas);
                }
                break;
            case 1:
                // Draw horizontal divider
                int paddingLeft = parent.getPaddingLeft();
                // Despite its name, this is the right edge of the drawable area: the width minus
                // the right padding.
                int paddingRight = parent.getWidth() - parent.getPaddingRight();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View item = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item.getLayoutParams();
                    // The strip starts below the child's bottom margin. Example: bottom 200,
                    // margin 8, intrinsic height 2 draws from 208 to 210, inside the space
                    // getItemOffsets reserves.
                    int dividerTop = item.getBottom() + layoutParams.bottomMargin;
                    int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();
                    int dividerLeft = paddingLeft;
                    int dividerRight = paddingRight;

                    if (respectAllChildMargins) {
                        // Take the margins of each child into account.
                        dividerLeft += layoutParams.leftMargin;
                        dividerRight -= layoutParams.rightMargin;
                    }

                    mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                    mDivider.draw(canvas);
                }
                break;
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    /**
     * Draws four edge strips around each child plus its margins, each one intrinsic height thick.
     * Orientation 3 reserves no offset, so the strips overlap neighbouring content.
     */
    private void drawFullDivider(Canvas canvas, RecyclerView parent) {
        final int count = parent.getChildCount();
        for (int pos = 0; pos < count; pos++) {
            View v = parent.getChildAt(pos);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            final int dividerLeft = v.getLeft() - lp.leftMargin;
            final int dividerRight = v.getRight() + lp.rightMargin;
            final int dividerTop = v.getTop() - lp.topMargin;
            final int dividerBottom = v.getBottom() + lp.bottomMargin;
            mDivider.setBounds(dividerLeft, dividerTop,
                    dividerLeft + mDivider.getIntrinsicHeight(), dividerBottom);
            mDivider.draw(canvas);
            mDivider.setBounds(dividerRight - mDivider.getIntrinsicHeight(),
                    dividerTop, dividerRight, dividerBottom);
            mDivider.draw(canvas);
            mDivider.setBounds(dividerLeft, dividerTop,
                    dividerRight, dividerTop + mDivider.getIntrinsicHeight());
            mDivider.draw(canvas);
            mDivider.setBounds(dividerLeft, dividerBottom - mDivider.getIntrinsicHeight(),
                    dividerRight, dividerBottom);
            mDivider.draw(canvas);
            mDivider.draw(canvas);
        }
    }

    /**
     * Stretches the drawable over each child plus its margins. Orientation 4 reserves the
     * intrinsic width on every side.
     */
    private void drawInset_3(Canvas canvas, RecyclerView parent) {
        final int count = parent.getChildCount();
        for (int pos = 0; pos < count; pos++) {
            View v = parent.getChildAt(pos);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            final int dividerLeft = v.getLeft() - lp.leftMargin;
            final int dividerRight = v.getRight() + lp.rightMargin;
            final int dividerTop = v.getTop() - lp.topMargin;
            final int dividerBottom = v.getBottom() + lp.bottomMargin;
            mDivider.setBounds(dividerLeft, dividerTop,
                    dividerRight, dividerBottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * @param outRect Rect
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets must match what onDraw paints. For orientation 1 the intrinsic height is
        // reserved below each child, where the strip is drawn.
        switch (mOrientation) {
            case 0:
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
                break;
            case 1:
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                break;
            case 3:
                outRect.set(0, 0, 0, 0);
                break;
            case 4:
                outRect.set(mDivider.getIntrinsicWidth(), mDivider.getIntrinsicWidth(),
                        mDivider.getIntrinsicWidth(), mDivider.getIntrinsicWidth());
                break;
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }
}
