/*
 * Holds one row of the user's rebate application list, read through getters only. It carries a
 * subset of BtRebateInfoBean's fields plus apply_id.
 */
package com.quavizo.btgame.rx.bean.rebate;

/**
 * A rebate application of the user; status as in BtRebateInfoBean.
 */
public class RebateRecordInfoBean {
    /**
     * apply_id is the one field BtRebateInfoBean lacks, and it is what identifies this application
     * in the list.
     */
    private String apply_id;
    private String gameid;
    private String gamename;
    private String gameicon;
    private String game_type;
    private String xh_showname;
    private String day_time;
    /**
     * usable_total is text, so parse it before any arithmetic.
     */
    private String usable_total;
    /**
     * Compared by value against the same status codes as BtRebateInfoBean.
     */
    private int status;

    public String getApply_id() {
        return apply_id;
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

    public String getXh_showname() {
        return xh_showname;
    }

    public String getDay_time() {
        return day_time;
    }

    public String getUsable_total() {
        return usable_total;
    }

    public int getStatus() {
        return status;
    }
}
