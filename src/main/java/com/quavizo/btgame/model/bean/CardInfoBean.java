package com.quavizo.btgame.model.bean;

/**
 * A gift code the user has received (my gifts list).
 * get_time and gettime both hold the receive time in seconds as text; the server fills one of them.
 */
public class CardInfoBean {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String cardname;
    private String card;
    private String gettime;
    private String get_time;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getCardname() {
        return cardname;
    }

    public String getCard() {
        return card;
    }

    public String getGettime() {
        return gettime;
    }

    public String getGet_time() {
        return get_time;
    }
}
