package com.quavizo.btgame.model.bean.innerbean.transfer;

/**
 * A sub-account (小号) of the user in one game: the transfer screen and the trading sell screen
 * pick one of these.
 */
public class XhAccount {
    private String uid;
    private String username;
    private String xh_showname;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getXh_showname() {
        return xh_showname;
    }
}
