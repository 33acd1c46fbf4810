/*
 * Contract for screens that give a layout id, bind from saved state, expose a presenter, and
 * create and return their root view.
 */
package com.quavizo.btgame.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface BaseView extends PresenterView {

    int getContentLayout();
    void bindView(Bundle savedInstanceState);
    BasePresenter getPresenter();
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    View getView();
}
