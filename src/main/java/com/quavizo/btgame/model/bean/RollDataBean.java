package com.quavizo.btgame.model.bean;

/**
 * A line of the scrolling notice; title is HTML.
 */
public class RollDataBean {
    private String gameid;
    private String title;

    public String getGameid() {
        return gameid;
    }

    public String getTitle() {
        return title;
    }
}
