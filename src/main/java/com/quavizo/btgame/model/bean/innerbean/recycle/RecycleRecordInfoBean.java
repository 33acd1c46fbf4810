/*
 * Holds one row of the recycle history, read through getters only.
 */
package com.quavizo.btgame.model.bean.innerbean.recycle;

/**
 * A recycled sub-account record. type 1 recycled, 2 redeemed; apply_time in seconds.
 */
public class RecycleRecordInfoBean {
    private String gamename;
    private String xhnames;
    /**
     * The amount is kept as text, so it is shown exactly as received and must be parsed before any
     * arithmetic.
     */
    private String recycle_amount;
    /**
     * A String, unlike the long times of other beans, so a caller must parse it to a number before
     * treating it as seconds.
     */
    private String apply_time;
    private int type;

    public String getGamename() {
        return gamename;
    }

    public String getXhnames() {
        return xhnames;
    }

    public String getRecycle_amount() {
        return recycle_amount;
    }

    public String getApply_time() {
        return apply_time;
    }

    public int getType() {
        return type;
    }
}
