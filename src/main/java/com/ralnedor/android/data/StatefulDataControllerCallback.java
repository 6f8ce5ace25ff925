package com.ralnedor.android.data;

import android.content.Context;
import android.content.Intent;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.StateFrameLayout;

/**
 * Wraps a callback for a given Data controller so that it has a user visible State applied
 * to the state frame layout as the Data Controller changes states.
 * @param <TResponse> The response object to return values with.
 */
public class StatefulDataControllerCallback<TResponse> implements IDataControllerCallback<TResponse> {

  // ===========================================================
  // Fields
  // ===========================================================

  private StateFrameLayout stateFrameLayout;
  private IDataControllerCallback<TResponse> wrappedCallback;
  /**
   * Once set by onDestroy, every callback becomes a no-op, because the wrapped callback and layout
   * are null.
   */
  private boolean isDestroyed = false;

  // ===========================================================
  // Constructors
  // ===========================================================

  /**
   * Constructor.
   * @param wrappedCallback The callback to wrap.
   * @param stateFrameLayout The frame layout to set states for.
   */
  public StatefulDataControllerCallback(IDataControllerCallback<TResponse> wrappedCallback,
                                 StateFrameLayout stateFrameLayout) {
    this.stateFrameLayout = stateFrameLayout;
    this.wrappedCallback = wrappedCallback;
  }

  // ===========================================================
  // Methods for/from News=Superclass/Interface
  // ===========================================================

  /**
   * Passes the data to the wrapped callback then optionally updates the automatic state.
   * @param intent
   * @param tResponse
   */
  @Override
  public final void onSuccess(Intent intent, TResponse tResponse) {
    // The wrapped callback runs first, so it can fill the views before the SUCCESS state shows
    // them.
    if (!isDestroyed) {
      wrappedCallback.onSuccess(intent, tResponse);
      if (shouldShowSuccessState()) {
        setStateForStateFrameLayout(DataController.State.SUCCESS);
      }
    }
  }


  /**
   * Passes the failure to the wrapped callback then optionally shows the failure state.
   * @param error
   */
  @Override
  public final void onFailure(DataResponseError error) {
    if (!isDestroyed) {
      // The wrapped callback is always told. The FAILURE state with message and image is added on
      // top.
      wrappedCallback.onFailure(error);
      if (shouldShowFailureState()) {
        setIssueStateForStateFrameLayout(DataController.State.FAILURE,
                getErrorMessage(stateFrameLayout.getContext(), error), R.drawable.icn_alert_72dp);
      }
    }
  }

  /**
   * Passes the empty state to the wrapped callback then optionally updates the automatic state.
   */
  @Override
  public final void onEmpty() {
    if (!isDestroyed) {
      wrappedCallback.onEmpty();
      // The wrapped callback is always told. The EMPTY state with message and image is added on
      // top.
      if (shouldShowEmptyState()) {
        setIssueStateForStateFrameLayout(DataController.State.EMPTY,
                getEmptyMessage(stateFrameLayout.getContext()), getEmptyImageResId());
      }
    }
  }

  /**
   * Passes the loading state to the wrapped callback then optionally updates the automatic state.
   */
  @Override
  public final void onStartLoading(Intent intent) {
    if (!isDestroyed) {
      wrappedCallback.onStartLoading(intent);
      if (shouldShowLoadingState()) {
        FZLog.d(StatefulDataControllerCallback.class.getSimpleName(), "onStartLoading()");
        setStateForStateFrameLayout(DataController.State.LOADING);
      }
    }
  }

  /**
   * Passes the closed state to the wrapped callback then optionally updates the automatic state.
   */
  @Override
  public final void onClosed() {
    if (!isDestroyed) {
      wrappedCallback.onClosed();
      if (shouldShowClosedState()) {
        setStateForStateFrameLayout(DataController.State.NONE);
      }
    }
  }

  /**
   * This flag returns true if it should automatically apply the loading state to the state frame.
   * @return True if the StateFrameLayout should be notified.
   */
  protected boolean shouldShowLoadingState() {
    return true;
  }

  /**
   * This flag returns true if it should automatically apply the closed state to the state frame.
   * @return True if the StateFrameLayout should be notified.
   */
  protected boolean shouldShowClosedState() {
    return true;
  }

  /**
   * This flag returns true if it should automatically apply the failure state to the state frame.
   * @return True if the StateFrameLayout should be notified.
   */
  protected boolean shouldShowFailureState() {
    return true;
  }

  /**
   * This flag returns true if it should automatically apply the empty state to the state frame.
   * @return True if the StateFrameLayout should be notified.
   */
  protected boolean shouldShowEmptyState() {
    return true;
  }

  /**
   * This flag returns true if it should automatically apply the success state to the state frame.
   * @return True if the StateFrameLayout should be notified.
   */
  protected boolean shouldShowSuccessState() {
    return true;
  }

  /**
   * @param context The context
   * @return The message to display to the user.
   */
  protected String getEmptyMessage(Context context) {
    // The empty state reuses the network error text. Override this to show something else.
    return context.getString(R.string.network_error);
  }

  /**
   * @param context The context
   * @param dataResponseError The error that occurred.
   * @return The String message to display to the user.
   */
  protected String getErrorMessage(Context context, DataResponseError dataResponseError) {
    // A null error falls back to the generic network error text.
    return dataResponseError == null
            ? context.getString(R.string.network_error)
            : dataResponseError.getUserFacingMessage(context);
  }

  /**
   * @return The drawable image resource to display in the EMPTY state.
   */
  protected int getEmptyImageResId() {
    return R.drawable.icn_alert_72dp;
  }

  // ===========================================================
  // Methods
  // ===========================================================

  /**
   * Applies a state to the StateFrameLayout.
   * @param state The state to apply.
   */
  public final void setStateForStateFrameLayout(DataController.State state) {
    // Throws on a null layout, so calling this directly after onDestroy() fails.
    stateFrameLayout.setState(state);
  }

  /**
   * Sets the FAIL or EMPTY state for the state frame layout.
   * @param state The state to set for the state frame layout.
   * @param message The message to display to the user.
   * @param stateImageResId The image resource to display to the user.
   */
  private void setIssueStateForStateFrameLayout(DataController.State state, String message,
                                                int stateImageResId) {
    FZLog.d(StatefulDataControllerCallback.class.getSimpleName(),
            "setIssueStateForStateFrameLayout() - State: " + state.name() + ", Message: " + message);
    // The state is applied first, then the message and image are set on the layout.
    setStateForStateFrameLayout(state);
    stateFrameLayout.setMessage(message);
    stateFrameLayout.setImageResource(stateImageResId);
  }

  /**
   * Clears the references so there is no memory leak.
   */
  public final void onDestroy() {
    // Set before clearing the references, so the guards in each callback see the destroyed state.
    isDestroyed = true;
    wrappedCallback = null;
    stateFrameLayout = null;
  }

}
