package com.quavizo.btgame.model.bean;

/**
 * A news item linked from a game page (newest activity, VIP introduction).
 */
public class NewActivityInfoBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
