package com.quavizo.btgame.holder;

/**
 * EventBus event telling the network state: -1 no network, 1 network back.
 */
public class StateValue {

    private final int state;

    public StateValue(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
