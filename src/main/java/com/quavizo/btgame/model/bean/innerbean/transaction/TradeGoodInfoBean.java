/*
 * Holds one goods of the account trade with its price, state, ownership flags and timing. gid is
 * the only field with a setter; everything else stays as received.
 */
package com.quavizo.btgame.model.bean.innerbean.transaction;

/**
 * A goods of the account trade. goods_status: -2 off shelf, -1 rejected, 0..; times in seconds.
 */
public class TradeGoodInfoBean {
    private String gid;
    private String gameid;
    private String gamename;
    private String game_type;
    private String goods_title;
    private String goods_pic;
    /**
     * The price is kept as text, for example "12.50", so parse it before any arithmetic or
     * comparison.
     */
    private String goods_price;
    private String fail_reason;
    /**
     * Compared by value against the codes in the class comment; 0 and above are the remaining
     * states.
     */
    private int goods_status;
    private int game_is_close;
    /**
     * is_seller and isSelled are int flags, not booleans, so read them by comparing values.
     */
    private int is_seller;
    private int isSelled;
    /**
     * show_time and count_down are longs in seconds. Convert them to milliseconds in long
     * arithmetic to avoid int overflow.
     */
    private long show_time;
    private long count_down;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public int getGame_is_close() {
        return game_is_close;
    }

    public int getIs_seller() {
        return is_seller;
    }

    public int getIsSelled() {
        return isSelled;
    }

    public long getShow_time() {
        return show_time;
    }

    public long getCount_down() {
        return count_down;
    }
}
