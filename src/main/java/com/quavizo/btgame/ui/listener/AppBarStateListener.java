/*
 * Maps AppBarLayout offset changes to three states and calls onStateChanged only when the state
 * actually changes. An offset of 0 is EXPANDED, a magnitude reaching the total scroll range is
 * COLLAPSED, and anything between is IDLE.
 */
package com.quavizo.btgame.ui.listener;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starting at IDLE means a first partial offset fires nothing, while a first offset of 0 fires
     * EXPANDED.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }


    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
