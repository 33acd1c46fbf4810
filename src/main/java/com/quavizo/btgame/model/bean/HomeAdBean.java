/*
 * Holds one home pop-up ad: a game id, title, description, image address, button label and the
 * ishow flag, all read through getters only.
 */
package com.quavizo.btgame.model.bean;

/**
 * The home pop-up ad; ishow 1 means show it.
 */
public class HomeAdBean {
    private String gameid;
    private String title;
    private String des;
    private String imgurl;
    private String button;
    /**
     * Stays 0 when never filled in, and 0 is not the value 1 that means show.
     */
    private int ishow;

    public String getGameid() {
        return gameid;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getButton() {
        return button;
    }

    public int getIshow() {
        return ishow;
    }
}
