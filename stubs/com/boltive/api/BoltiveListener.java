// Stand-in for the Boltive ad-quality monitor: told when it blocks the captured ad.
package com.boltive.api;

public interface BoltiveListener {
    void onAdBlocked();
}
