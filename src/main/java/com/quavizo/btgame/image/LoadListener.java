/*
 * Outcome callback that ImageLoader fires on load success or failure.
 */
package com.quavizo.btgame.image;

public interface LoadListener {
    void onSuccess();

    void onFailure();
}
