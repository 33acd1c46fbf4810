package com.quavizo.btgame.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a screen supplies to its base class: the layout to inflate, the work to do on the views
 * once inflated, and an optional presenter. BaseActivity calls getPresenter, then createView
 * (which inflates getContentLayout), then bindView.
 */
public interface UiDelegate {

    int getContentLayout();

    void bindView(Bundle savedInstanceState);

    /** May return null when the screen has no presenter. */
    BasePresenter getPresenter();

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    View getView();
}
