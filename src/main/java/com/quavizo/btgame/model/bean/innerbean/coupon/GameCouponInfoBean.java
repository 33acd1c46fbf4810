/*
 * Holds one game coupon's id, amount, use_cdt, range and expiry as Strings, plus an int status.
 * status is the only field with a setter.
 */
package com.quavizo.btgame.model.bean.innerbean.coupon;

public class GameCouponInfoBean {
    private String coupon_id;
    private String amount;
    private String use_cdt;
    private String range;
    private String expiry;
    /**
     * Starts at 0 until setStatus is called, and no value is rejected.
     */
    private int status;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getUse_cdt() {
        return use_cdt;
    }

    public String getRange() {
        return range;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
