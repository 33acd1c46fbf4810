package com.quavizo.btgame.model;

import com.quavizo.btgame.db.MessageBean;

import java.util.Observable;

/**
 * Tells the message list and the badges about a pushed message. The action is stored on the
 * message: 1 a new message, 2 a removed one, 3 an updated one.
 */
public class BadgeNotifier extends Observable {

    private static final BadgeNotifier INSTANCE = new BadgeNotifier();

    public static BadgeNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyMessage(int action, MessageBean message) {
        message.setAction(action);
        setChanged();
        notifyObservers(message);
    }
}
