// Stand-in for the AT Internet tracker's listener (com.atinternet.tracker), which no registry serves.
package com.atinternet.tracker;

public interface TrackerListener {
}
