// Stand-in for the AT Internet tracker SDK: told of each hit that a tracker sent.
package com.atinternet.tracker;

public interface TrackerListener {
    void sendDidEnd(String hit);
}
