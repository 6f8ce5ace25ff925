/*
 * Stand-in for CommonsWare's cwac-bus SimpleBus (no registry serves it): a bus of Bundles whose
 * key is the String the message was created with.
 */
package com.commonsware.cwac.bus;

import android.os.Bundle;

public class SimpleBus extends AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy> {
	public static final String KEY = "com.commonsware.cwac.bus.SimpleBus.KEY";

	/** A message matches the receivers registered under the key it was created with. */
	public static class IntentMatchStrategy implements AbstractBus.Strategy<Bundle, String> {
		@Override
		public boolean isMatch(Bundle message, String key) {
			return key != null && key.equals(message.getString(KEY));
		}
	}

	public SimpleBus() {
		super(new IntentMatchStrategy());
	}

	public Bundle createMessage(String key) {
		Bundle message = new Bundle();
		message.putString(KEY, key);
		return message;
	}
}
