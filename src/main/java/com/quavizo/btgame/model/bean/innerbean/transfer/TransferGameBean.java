/*
 * Holds one game of the transfer list, read through getters only.
 */
package com.quavizo.btgame.model.bean.innerbean.transfer;

/**
 * A game with a transfer offer.
 */
public class TransferGameBean {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String genre_name;
    /**
     * The discount is kept as text and shown as received; parse it before using it in any
     * calculation.
     */
    private String discount;
    /**
     * A String, so compare it with equals rather than ==.
     */
    private String game_type;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGame_type() {
        return game_type;
    }
}
