/*
 * Empty marker type bounding which views a BasePresenter accepts.
 */
package com.quavizo.btgame.base;

public interface PresenterView {
}
