/*
 * Holds one browsed-game entry with its labels, flags and visit time, read through getters only.
 */
package com.quavizo.btgame.model.bean.user;

import java.util.List;

/**
 * A game the user looked at. client_type 2 is an H5 game; is_close 1 when the game is closed.
 */
public class UserFootprintInfoBean {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String game_type;
    /**
     * No initializer, so labels is null until filled; check it before iterating or counting.
     */
    private List<String> labels;
    /**
     * client_type and is_close are int codes compared by value, not booleans.
     */
    private int client_type;
    private int is_close;
    /**
     * Held as long so large time values fit and can be scaled without int overflow.
     */
    private long times;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGame_type() {
        return game_type;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getClient_type() {
        return client_type;
    }

    public int getIs_close() {
        return is_close;
    }

    public long getTimes() {
        return times;
    }
}
