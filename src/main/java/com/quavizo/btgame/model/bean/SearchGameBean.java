/*
 * Read-only row for one recommended search game: an id, a name, a game type and two display texts.
 * All are Strings with no setters, so each stays null unless filled from outside.
 */
package com.quavizo.btgame.model.bean;

/**
 * A recommended game of the search page.
 */
public class SearchGameBean {
    private String gameid;
    private String gamename;
    private String game_type;
    private String bttxt;
    private String zheketxt;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getBttxt() {
        return bttxt;
    }

    public String getZheketxt() {
        return zheketxt;
    }
}
