package com.ralnedor.android.base.widget;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemViewHolder;

/**
 * Stores the drag and swipe state that the advrecyclerview library reads and writes through these
 * accessors. Subclasses only add their views and binding.
 */
public abstract class BaseSwipeableDraggableViewHolder<Binding extends ViewDataBinding> extends BaseViewHolder<Binding>
        implements DraggableItemViewHolder,
        SwipeableItemViewHolder {
    public int mDragStateFlags;
    public int mSwipeStateFlags;
    /**
     * Swipe result and after-swipe reaction stay 0 until the library sets them.
     */
    private int mSwipeResult = 0;
    private int mAfterSwipeReaction = 0;
    private float mVerticalSwipeAmount;
    public float mHorizontalSwipeAmount;

    /**
     * The maximum swipe amounts have no setters, so they are fixed for every holder. Left and up
     * are negative, right and down positive.
     */
    private float mMaxLeftSwipeAmount = -65536.0F;
    private float mMaxUpSwipeAmount = -65537.0F;
    private float mMaxRightSwipeAmount = 65536.0F;
    private float mMaxDownSwipeAmount = 65537.0F;

    public BaseSwipeableDraggableViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The accessors are final so subclasses cannot change how the library's stored state is kept.
     */
    @Override
    public final void setDragStateFlags(int mDragStateFlags) {
        this.mDragStateFlags = mDragStateFlags;
    }

    @Override
    public final int getDragStateFlags() {
        return mDragStateFlags;
    }

    //START OF SWIPE PART OF THE CLASS

    @Override
    public final void setSwipeStateFlags(int mSwipeStateFlags) {
        this.mSwipeStateFlags = mSwipeStateFlags;
    }

    @Override
    public final int getSwipeStateFlags() {
        return mSwipeStateFlags;
    }

    /**
     * This method allows the user to set the result of the particular swipe step.
     */
    @Override
    public final void setSwipeResult(int mSwipeResult) {
        this.mSwipeResult = mSwipeResult;
    }

    /**
     * This method allows you to get the result of the particular swipe step.
     */
    @Override
    public final int getSwipeResult() {
        return mSwipeResult;
    }

    /**
     * This method allows you to get the reaction after the user's swipe.
     */
    @Override
    public final int getAfterSwipeReaction() {
        return mAfterSwipeReaction;
    }

    /**
     * This method allows you to set the swipe reaction after the user's swipe.
     */
    @Override
    public final void setAfterSwipeReaction(int afterSwipeReaction) {
        mAfterSwipeReaction = afterSwipeReaction;
    }

    //Stores the vertical slide amount of the item when it has been swiped.
    @Override
    public final void setSwipeItemVerticalSlideAmount(float amount) {
        mVerticalSwipeAmount = amount;
    }

    @Override
    public final float getSwipeItemVerticalSlideAmount() {
        return mVerticalSwipeAmount;
    }

    //Stores the horizontal slide amount of the item when it has been swiped.
    @Override
    public final void setSwipeItemHorizontalSlideAmount(float amount) {
        mHorizontalSwipeAmount = amount;
    }

    @Override
    public final float getSwipeItemHorizontalSlideAmount() {
        return mHorizontalSwipeAmount;
    }

    //OPTIONAL: Returns the swipeable area.
    //If this item is arranged as a container, you can override this method to limit swipeable area.
    @Override
    public View getSwipeableContainerView() {
        return null;
    }

    @Override
    public final float getMaxLeftSwipeAmount() {
        return mMaxLeftSwipeAmount;
    }

    @Override
    public final float getMaxUpSwipeAmount() {
        return mMaxUpSwipeAmount;
    }

    @Override
    public final float getMaxRightSwipeAmount() {
        return mMaxRightSwipeAmount;
    }

    @Override
    public final float getMaxDownSwipeAmount() {
        return mMaxDownSwipeAmount;
    }
}
