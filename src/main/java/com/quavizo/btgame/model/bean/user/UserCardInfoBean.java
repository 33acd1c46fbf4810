/*
 * Holds nine string fields about a card and its game, exposed only through getters.
 */
package com.quavizo.btgame.model.bean.user;

public class UserCardInfoBean {

    private String id;
    private String card;
    private String gettime;
    private String cardid;
    private String cardname;
    private String gameid;
    private String gamename;
    private String gameicon;
    private String game_type;


    /**
     * There are no setters or constructors taking values, so every getter returns null unless the
     * fields are filled by means other than this class's methods.
     */
    public String getId() {
        return id;
    }

    public String getCard() {
        return card;
    }

    public String getGettime() {
        return gettime;
    }

    public String getCardid() {
        return cardid;
    }

    public String getCardname() {
        return cardname;
    }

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
}
