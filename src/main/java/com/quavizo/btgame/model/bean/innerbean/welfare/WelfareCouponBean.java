/*
 * Holds an int share_status and two separate lists of NewFreeRechargeInfoBean entries,
 * shouchong_list and coupon_list, each with its own getter and setter.
 */
package com.quavizo.btgame.model.bean.innerbean.welfare;

import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;

import java.util.List;

public class WelfareCouponBean {

    /**
     * Stored as a raw int; this class gives no meaning to its values and it reads 0 when never
     * set.
     */
    private int share_status;
    private List<NewFreeRechargeInfoBean> shouchong_list;
    private List<NewFreeRechargeInfoBean> coupon_list;

    public int getShare_status() {
        return share_status;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public List<NewFreeRechargeInfoBean> getShouchong_list() {
        return shouchong_list;
    }

    public void setShouchong_list(List<NewFreeRechargeInfoBean> shouchong_list) {
        this.shouchong_list = shouchong_list;
    }

    public List<NewFreeRechargeInfoBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<NewFreeRechargeInfoBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

}
