/*
 * Holds one gift package of a CPS game for reading only; the ids and texts are strings and the two
 * counts are ints.
 */
package com.quavizo.btgame.model.bean;

/**
 * A gift package of a CPS game.
 */
public class CpsCardInfoBean {
    private String cardid;
    private String plat_id;
    private String cardname;
    private String cardcontent;
    private String cardusage;
    /**
     * Unlike GameInfoBean.CardlistBean, whose counts are text, these are ints, so an absent count
     * reads as 0 and needs no parsing.
     */
    private int cardcountall;
    private int cardcountget;

    public String getCardid() {
        return cardid;
    }

    public String getPlat_id() {
        return plat_id;
    }

    public String getCardname() {
        return cardname;
    }

    public String getCardcontent() {
        return cardcontent;
    }

    public String getCardusage() {
        return cardusage;
    }

    public int getCardcountall() {
        return cardcountall;
    }

    public int getCardcountget() {
        return cardcountget;
    }
}
