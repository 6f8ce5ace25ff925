package com.ralnedor.android.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fuzz.android.util.FZLog;

import java.io.Serializable;

/**
 * A Simple Data Receiver is a simple receiver that looks for data changes on a given data
 * controller and passes them back to the passed in callback.
 */
public class SimpleDataReceiver<TResponse extends Serializable,
        TDataController extends DataController<TResponse>> extends BroadcastReceiver {

  // ===========================================================
  // Fields
  // ===========================================================

  private final IDataControllerCallback<TResponse> callBack;
  /**
   * With a null controller, every broadcast is ignored and register/deregister do nothing.
   */
  public final TDataController dataController;

  // ===========================================================
  // Constructors
  // ===========================================================

  /**
   * Constructor
   * @param callBack The callBack.
   * @param controller The controller.
   */
  public SimpleDataReceiver(IDataControllerCallback<TResponse> callBack,
                            TDataController controller) {
    this.callBack = callBack;
    dataController = controller;
  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  /**
   * Forwards the data controller's state changes to the callback.
   * @param context The context.
   * @param intent The intent.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // Broadcasts that are not state changes are ignored. callBack is not checked, so it must be
    // non-null once a state arrives.
    if (dataController != null && dataController.isStateChanged(intent)) {
      final DataController.State state = dataController.getState(intent);
      FZLog.d(SimpleDataReceiver.class.getSimpleName(), "Sending state to callback: " + state.name()
              + ", for: " + dataController.getIntentFilterString());
      switch (state) {
        case LOADING:
          callBack.onStartLoading(intent);
          break;
        case SUCCESS:
          final TResponse responseObject = dataController.getStoredData();
          // SUCCESS with empty data calls only onEmpty. Unlike the EMPTY state, onClosed is not
          // called.
          if (!dataController.isEmpty(responseObject)) {
            callBack.onSuccess(intent, responseObject);
          } else {
            callBack.onEmpty();
          }
          break;
        case FAILURE:
          callBack.onFailure(dataController.getResponseError());
          break;
        case EMPTY:
          // EMPTY always reports both, onEmpty first and then onClosed.
          callBack.onEmpty();
          callBack.onClosed();
          break;
        case NONE:
          callBack.onClosed();
          break;
      }
    }
  }

  // ===========================================================
  // Methods
  // ===========================================================

  /**
   * Registers this receiver to listen for broadcasts from the data controller.
   */
  public final void register() {
    // Passes this receiver to the controller, which owns the actual broadcast registration.
    if (dataController != null) {
      dataController.registerForBroadcasts(this);
    }
  }

  /**
   * Unregisters itself so it will no longer listen for data change broadcasts.
   */
  public final void deregister() {
    if (dataController != null) {
      dataController.deregisterForBroadcasts(this);
    }
  }

}
