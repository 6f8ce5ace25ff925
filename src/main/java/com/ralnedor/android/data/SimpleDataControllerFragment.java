package com.ralnedor.android.data;

import android.os.Bundle;
import android.view.View;

import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.network.NetworkChangeReceiver;

import java.io.Serializable;

/**
 * This is a simple implementation that manages the binding of a data controller.
 * It removes the boiler plate of binding and receiving data change events from a controller.
 * To override the default Data Controller, simply override the getDataController method.
 * <Br><br>
 * This also aids in the binding for Network Change events.
 */
public abstract class SimpleDataControllerFragment<TViewHolder extends BaseFragmentViewHolder,
        TResponse extends Serializable, TDataController extends DataController<TResponse>>
        extends BaseFragment<TViewHolder> implements NetworkChangeReceiver.NetworkChangeListener {

  // ===========================================================
  // Fields
  // ===========================================================

  private SimpleDataReceiver<TResponse, TDataController> receiver;

  // ===========================================================
  // Getter & Setter
  // ===========================================================

  /**
   * Returns the Data Controller for {@link #getDataControllerClass()}. Prefer using this method to
   * {@link #retrieveDataController(Class)} when attempting to get this fragment's Data Controller.
   * @return The Data Controller.
   */
  public TDataController getDataController() {
    // Looked up from DataControllerManager on every call rather than cached here.
    return retrieveDataController(getDataControllerClass());
  }

  /**
   * Returns the Data Controller for the given class from the DataControllerManager. Try to utilize
   * this method when searching for Data Controllers that are not related to this fragment.
   * @param clazz The class which represents the Data Controller class path.
   * @return The data controller.
   */
  protected TDataController retrieveDataController(Class<TDataController> clazz) {
    return DataControllerManager.getDataController(clazz);
  }

  // ===========================================================
  // Methods for/from News=Superclass/Interface
  // ===========================================================

  /**
   * Attempts to set the receiver.
   * @param view The view to set.
   * @param savedInstanceState The bundle.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // onResume and onPause dereference the receiver, so they rely on a view having been created
    // first. The receiver is rebuilt for each new view.
    receiver = createDataReceiver();
  }

  /**
   * Listens for network changes and registers for Broadcasts for the Data controller. This is
   * called from onResume because any data message broadcast during the time between
   * onPause -> back to onResume should be listened for so that it can be updated in time before showing.
   */
  @Override public void onResume() {
    // Registration here is paired with deregistration in onPause, so each register has exactly one
    // matching deregister.
    super.onResume();
    // Bind us to the network changes
    NetworkChangeReceiver.addNetworkChangeListener(this);
    // And bind to any data changes
    receiver.register();
  }

  /**
   * Unregisters for Data controller broadcasts. These events should only be broadcast when the user
   * is in the app viewing the screen. Also unregisters the listener for network changes.
   */
  @Override public void onPause() {
    super.onPause();
    NetworkChangeReceiver.removeNetworkChangeListener(this);
    // Broadcasts sent while paused are not delivered to this receiver.
    receiver.deregister();
  }

  /**
   * Drops the reference to the data receiver.
   */
  @Override
  public void onDestroyView() {
    // Cleared before super so the receiver does not outlive the view. It stays null until the next
    // onViewCreated.
    receiver = null;
    super.onDestroyView();
  }

  // ===========================================================
  // Methods
  // ===========================================================

  /**
   * This returns a simple receiver which passes the data controller's states to the callback.
   * @return The data receiver created for this controller.
   */
  public SimpleDataReceiver<TResponse, TDataController> createDataReceiver() {
    // getCallback() and the controller are captured once per view. Later changes to either are not
    // picked up until the view is recreated.
    return new SimpleDataReceiver<>(getCallback(), getDataController());
  }

  // ===========================================================
  // Abstract methods
  // ===========================================================

  /**
   * @return The callback that receives the data controller states.
   */
  protected abstract IDataControllerCallback<TResponse> getCallback();

  /**
   * The class of this fragment's data controller so that it can be bound to.
   * @return The class.
   */
  public abstract Class<TDataController> getDataControllerClass();

  // ===========================================================
  // Inner and Anonymous Classes
  // ===========================================================

  @Override public void onNetworkAvailable() {}

  /**
   * No-ops by default; subclasses override them to react.
   */
  @Override public void onNoNetwork() {}

}
