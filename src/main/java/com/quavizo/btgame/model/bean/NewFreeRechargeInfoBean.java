package com.quavizo.btgame.model.bean;

/**
 * A free-recharge / coupon offer of the welfare page. rechargeType, enable and strFirstIndex are set by the app
 * when it builds the list, not sent by the server.
 */
public class NewFreeRechargeInfoBean {
    private String gameid;
    private String coupon_id;
    private String strFirstIndex;
    private int status;
    private int rechargeType;
    private boolean enable;

    public String getGameid() {
        return gameid;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getStrFirstIndex() {
        return strFirstIndex;
    }

    public void setStrFirstIndex(String strFirstIndex) {
        this.strFirstIndex = strFirstIndex;
    }

    public int getStatus() {
        return status;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
