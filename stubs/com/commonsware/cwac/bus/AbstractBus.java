/*
 * Stand-in for CommonsWare's cwac-bus (no registry serves it), written from its callers here: an
 * in-process message bus. Receivers register under a key and a tag; send() hands each message to
 * every receiver whose key the bus's strategy matches, on the sending thread.
 */
package com.commonsware.cwac.bus;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractBus<M, K, S extends AbstractBus.Strategy<M, K>> {
	/** Tells whether a message is meant for a key. */
	public interface Strategy<M, K> {
		boolean isMatch(M message, K key);
	}

	/** Gets the messages sent under its key. */
	public abstract class Receiver<T> {
		public abstract void onReceive(T message);
	}

	private class Registration {
		final K key;
		final Receiver<M> receiver;
		final Object tag;

		Registration(K key, Receiver<M> receiver, Object tag) {
			this.key = key;
			this.receiver = receiver;
			this.tag = tag;
		}
	}

	private final CopyOnWriteArrayList<Registration> registrations = new CopyOnWriteArrayList<>();
	private final S strategy;

	protected AbstractBus(S strategy) {
		this.strategy = strategy;
	}

	public void register(K key, Receiver<M> receiver, Object tag) {
		registrations.add(new Registration(key, receiver, tag));
	}

	public void unregister(Receiver<M> receiver) {
		for (Registration r : registrations) {
			if (r.receiver == receiver) registrations.remove(r);
		}
	}

	/** Drops the receivers registered under tag, only those under key unless key is null. */
	public void unregisterByTag(Object tag, K key) {
		for (Registration r : registrations) {
			if (r.tag != null && r.tag.equals(tag) && (key == null || key.equals(r.key))) registrations.remove(r);
		}
	}

	@SafeVarargs
	public final void send(M... messages) {
		for (M message : messages) {
			for (Registration r : registrations) {
				if (strategy.isMatch(message, r.key)) r.receiver.onReceive(message);
			}
		}
	}
}
