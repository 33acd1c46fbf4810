/*
 * Holds four CardInfoBean lists, each read and replaced through a plain getter and setter.
 */
package com.quavizo.btgame.model.bean.innerbean;

import com.quavizo.btgame.model.bean.CardInfoBean;

import java.util.List;

public class GiftInfo {

    /**
     * These fields have package access, so classes in the innerbean package can read or replace
     * the lists without the accessors. Every list is null until it is set.
     */
    List<CardInfoBean> bt_card_list;
    List<CardInfoBean> discount_card_list;
    List<CardInfoBean> dj_card_list;
    List<CardInfoBean> h5_card_list;

    public List<CardInfoBean> getBt_card_list() {
        return bt_card_list;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through the
     * getter.
     */
    public void setBt_card_list(List<CardInfoBean> bt_card_list) {
        this.bt_card_list = bt_card_list;
    }

    public List<CardInfoBean> getDiscount_card_list() {
        return discount_card_list;
    }

    public void setDiscount_card_list(List<CardInfoBean> discount_card_list) {
        this.discount_card_list = discount_card_list;
    }

    public List<CardInfoBean> getH5_card_list() {
        return h5_card_list;
    }

    public void setH5_card_list(List<CardInfoBean> h5_card_list) {
        this.h5_card_list = h5_card_list;
    }

    public List<CardInfoBean> getDj_card_list() {
        return dj_card_list;
    }

    public void setDj_card_list(List<CardInfoBean> dj_card_list) {
        this.dj_card_list = dj_card_list;
    }
}
