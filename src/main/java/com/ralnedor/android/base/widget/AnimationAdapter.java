/*
 * Wraps a SectionAdapter and forwards item count, view types, ids, view creation, binding and
 * recycling to it, adding animations while the list scrolls. Subclasses supply the ascending and
 * descending animators. onBindViewHolder starts them only when the RecyclerView is not idle, the
 * device is Lollipop or newer and not a tablet, and delayedAnimationsSupport is on. That flag is
 * cleared when the wrapped adapter reports a data set received and set again 2500 ms after it
 * reports a change.
 */
package com.ralnedor.android.base.widget;

import android.animation.Animator;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.ralnedor.android.sections.home.ISectionAdapter;
import com.ralnedor.android.sections.home.SectionAdapter;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.ref.WeakReference;

public abstract class AnimationAdapter extends RecyclerView.Adapter implements ISectionAdapter.SingleFireAdapterDataChangeListener {
  /**
   * Last animated adapter position; starting at -1 makes the first animated bind count as
   * ascending.
   */
  private int mLastPosition = -1;
  boolean delayedAnimationsSupport = false;
  /**
   * Kept current by the scroll listener added in the constructor.
   */
  int scrollingState = RecyclerView.SCROLL_STATE_IDLE;
  private boolean enabled = DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP) && !DeviceInfo.isTablet(GlobalContext.getContext());
  public SectionAdapter mAdapter;


  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Both this cast and the one in onViewRecycled require the wrapped adapter to create
    // BaseViewHolder instances.
    final BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
    mAdapter.onBindViewHolder(baseViewHolder, position);

    int adapterPosition = baseViewHolder.getAdapterPosition();
    // Scrolling down: with getHeaderCount() 2 and mLastPosition 5, binding position 6 plays the
    // ascending animators and records 6. Positions up to and including the header count never
    // animate.
    if (scrollingState != RecyclerView.SCROLL_STATE_IDLE && enabled && delayedAnimationsSupport && (adapterPosition > mAdapter.getHeaderCount()) && adapterPosition > mLastPosition) {
      final View itemView = baseViewHolder.itemView;
      Animator[] animators = getAscendingAnimators(itemView);
      for (Animator animator : animators) {
        animator.start();
      }
      mLastPosition = adapterPosition;
    } else if (scrollingState != RecyclerView.SCROLL_STATE_IDLE && enabled && delayedAnimationsSupport && adapterPosition > mAdapter.getHeaderCount() && adapterPosition < mLastPosition) {
      final View itemView = baseViewHolder.itemView;
      Animator[] animators = getDescendingAnimators(itemView);
      for (Animator animator : animators) {
        animator.start();
      }
      mLastPosition = adapterPosition;
    } else {
      final View itemView = baseViewHolder.itemView;
      ViewCompat.setAlpha(itemView, 1);
      ViewCompat.setScaleY(itemView, 1);
      ViewCompat.setScaleX(itemView, 1);
      ViewCompat.setTranslationY(itemView, 0);
      ViewCompat.setTranslationX(itemView, 0);
      ViewCompat.setRotation(itemView, 0);
      ViewCompat.setRotationY(itemView, 0);
      ViewCompat.setRotationX(itemView, 0);

      // The pivot is centred from the measured size, so a view not yet measured gets a pivot of
      // 0,0.
      ViewCompat.setPivotY(itemView, itemView.getMeasuredHeight() / 2);
      ViewCompat.setPivotX(itemView, itemView.getMeasuredWidth() / 2);

      ViewCompat.animate(itemView).setInterpolator(null).setStartDelay(0);
    }
  }

  protected abstract Animator[] getAscendingAnimators(View itemView);

  protected abstract Animator[] getDescendingAnimators(View itemView);

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return mAdapter.onCreateViewHolder(parent, viewType);
  }

  @Override
  public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    final BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
    mAdapter.onViewRecycled(baseViewHolder);
    super.onViewRecycled(baseViewHolder);
  }

  public AnimationAdapter(SectionAdapter adapter, RecyclerView recyclerView) {
    mAdapter = adapter;
    // Joining the adapter's listeners is what drives onAdapterDataSetReceived and
    // onAdapterDataSetChanged below.
    mAdapter.singleFireAdapterDataChangeListeners.add(this);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        scrollingState = newState;
      }
    });
  }

  @Override
  public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    // Each observer is registered on both this adapter and the wrapped one, so notifications sent
    // by the SectionAdapter itself reach the RecyclerView.
    super.registerAdapterDataObserver(observer);
    mAdapter.registerAdapterDataObserver(observer);
  }

  @Override
  public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
    mAdapter.unregisterAdapterDataObserver(observer);
  }

  @Override
  public final int getItemCount() {
    return mAdapter.getItemCount();
  }

  @Override
  public final int getItemViewType(int position) {
    return mAdapter.getItemViewType(position);
  }

  @Override
  public long getItemId(int position) {
    return mAdapter.getItemId(position);
  }

  @Override
  public final void onAdapterDataSetReceived() {
    delayedAnimationsSupport = false;
  }

  @Override
  public final boolean onAdapterDataSetChanged() {
    // The runnable holds this adapter only through a WeakReference, so the pending post does not
    // keep it alive.
    AsyncUtils.handler.postDelayed(new DelayedAnimationsEnableRunnable(this), 2500);
    return false;
  }

  private static final class DelayedAnimationsEnableRunnable extends SafeRunnable {
    private WeakReference<AnimationAdapter> animationAdapterWeakReference;

    public DelayedAnimationsEnableRunnable(AnimationAdapter animationAdapter) {
      animationAdapterWeakReference = new WeakReference<AnimationAdapter>(animationAdapter);
    }

    @Override
    public final void safeRun() throws Throwable {
      animationAdapterWeakReference.get().delayedAnimationsSupport = true;
    }
  }
}
