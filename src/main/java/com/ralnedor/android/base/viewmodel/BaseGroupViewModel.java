/*
 * Holds change listeners and notifies each of them with this object cast to the group type
 * parameter, so subclasses call fireOnViewModelChangeListeners after they change state.
 */
package com.ralnedor.android.base.viewmodel;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseGroupViewModel<TGroupViewModel> {

    /**
     * The copy-on-write list lets a listener add or remove listeners while it is being notified,
     * because iteration walks a snapshot.
     */
    public final CopyOnWriteArrayList<OnViewModelChangedListener<TGroupViewModel>> onViewModelChangedListenerList = new CopyOnWriteArrayList<>();

    public final void addOnViewModelChangedListener(OnViewModelChangedListener<TGroupViewModel> onViewModelChangedListener) {
        onViewModelChangedListenerList.add(onViewModelChangedListener);
    }

    public final void removeOnViewModelChangedListener(OnViewModelChangedListener<TGroupViewModel> onViewModelChangedListener) {
        onViewModelChangedListenerList.remove(onViewModelChangedListener);
    }

    public final void fireOnViewModelChangeListeners() {
        for (OnViewModelChangedListener<TGroupViewModel> onViewModelChangedListener : onViewModelChangedListenerList) {
            //noinspection unchecked
            onViewModelChangedListener.onViewModelChanged((TGroupViewModel) this);
        }
    }
}
