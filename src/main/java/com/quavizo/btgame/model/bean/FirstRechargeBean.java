/*
 * Holds one first-recharge voucher as six text fields, with getters only.
 */
package com.quavizo.btgame.model.bean;

/**
 * A first-recharge voucher of the user (my gifts).
 */
public class FirstRechargeBean {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String username;
    /**
     * amount and expiry stay as the text that was sent, so parse them before comparing or adding,
     * and check for null first.
     */
    private String amount;
    private String expiry;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getUsername() {
        return username;
    }

    public String getAmount() {
        return amount;
    }

    public String getExpiry() {
        return expiry;
    }
}
