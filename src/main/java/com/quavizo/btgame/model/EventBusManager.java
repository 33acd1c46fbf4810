package com.quavizo.btgame.model;

import java.util.Observable;

/**
 * App-wide events: every posted object goes to every observer, which picks the kinds it knows
 * (a ValueHolder with the CPS switch, a RechargeFinishedEvent after a payment).
 */
public class EventBusManager extends Observable {

    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        setChanged();
        notifyObservers(event);
    }

    /** Posted when a recharge has finished; MainActivity then shows the Mine tab. */
    public static class RechargeFinishedEvent {
    }
}
