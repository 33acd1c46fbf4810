/*
 * Declares a single no-argument release method for implementers.
 */
package com.quavizo.btgame.ui.listener;

public interface Updatable {
    void release();
}
