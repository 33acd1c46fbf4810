/*
 * Holds one coupon's amount, use_cdt, name, expiry, range, gameid, game_type and an int status
 * that can be compared against the three tab constants. Only status has a setter, so every other
 * field keeps its default of null unless assigned from outside these methods.
 */
package com.quavizo.btgame.model.bean.innerbean.coupon;

public class CouponListBean {
    /**
     * 未使用
     */
    public static final int mTabUnUsed = 0;
    /**
     * 已使用
     */
    public static final int mTabUsed = 1;
    /**
     * 已过期
     */
    public static final int mTabPastDue = 2;


    private String amount;
    private String use_cdt;
    private String coupon_name;
    private String expiry;
    private String range;
    /**
     * status takes no range check, so it can hold values other than 0, 1 and 2. The UI can move a
     * coupon between tab states through setStatus without building a new object.
     */
    private int status;
    private String gameid;
    private String game_type;

    public String getAmount() {
        return amount;
    }

    public String getUse_cdt() {
        return use_cdt;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getRange() {
        return range;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGame_type() {
        return game_type;
    }
}
