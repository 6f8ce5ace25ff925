// Stand-in for the AT Internet tracker's configuration callback (com.atinternet.tracker), which no registry serves.
package com.atinternet.tracker;

public interface SetConfigCallback {
    void setConfigEnd();
}
