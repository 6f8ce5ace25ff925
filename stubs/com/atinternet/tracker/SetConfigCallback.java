// Stand-in for the AT Internet tracker SDK: told once a tracker has taken its configuration.
package com.atinternet.tracker;

public interface SetConfigCallback {
    void setConfigEnd();
}
