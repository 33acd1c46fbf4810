/*
 * Read-only welfare-list row for one game: id, name, icon, genre text, discount texts and two
 * numeric values, all without setters.
 */
package com.quavizo.btgame.model.bean.innerbean;

/**
 * A game row of the welfare list on the discount home page.
 */
public class TemporaryBean {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String genre_name_str;
    /**
     * discount is text while dis_discount is a float; both are kept as given, and neither is
     * derived from the other here.
     */
    private String discount;
    private String label;
    private float dis_discount;
    /**
     * An int flag that reads 0 when never filled in.
     */
    private int hide_discount_label;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGenre_name_str() {
        return genre_name_str;
    }

    public String getDiscount() {
        return discount;
    }

    public String getLabel() {
        return label;
    }

    public float getDis_discount() {
        return dis_discount;
    }

    public int getHide_discount_label() {
        return hide_discount_label;
    }
}
