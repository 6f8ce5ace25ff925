package com.pelsatro.lib.activity;

import java.util.ArrayList;

/**
 * Abstract class for a listener list.
 *
 * Lets a class register listeners and keeps them in a list that can easily be looped over.
 *
 * Note that this does not use synchronization, and as such *is not thread-safe* and
 * should not be called from outside one thread.
 *
 */
public abstract class ListenerListT<T> {
  // The list of listeners registered to this class
  public final ArrayList<T> listeners = new ArrayList<>();
  // Registers a listener
  public final void register(T listener) {
    // No duplicate or null check: registering the same listener twice keeps two entries, and both
    // are looped over.
    listeners.add(listener);
  }
}
