/*
 * Mode constants 0 and 1, plus no-argument start and stop callbacks.
 */
package com.quavizo.btgame.ui.listener;

public interface ViewModeCallback {
    int MODE_NORMAL = 0;
    int MODE_EDIT = 1;
    void start();
    void stop();
}
