package com.quavizo.btgame.model;

import java.util.Observable;

/**
 * Tells the screens with a download button about the download list: 1 when a download starts
 * (they show the red "downloading" dot), 2 once the user has opened the download manager (they
 * hide it).
 */
public class DownloadNotifier extends Observable {

    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyState(int state) {
        setChanged();
        notifyObservers(state);
    }

    public void setStatus(int state) {
        notifyState(state);
    }

    public void notifyChanged(int state) {
        notifyState(state);
    }
}
