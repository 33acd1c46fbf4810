/*
 * Holds an int usable_count and a list of NewFreeRechargeInfoBean entries; nothing ties the count
 * to the list size, so the two can differ.
 */
package com.quavizo.btgame.model.bean.innerbean.welfare;

import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;

import java.util.List;

public class WelfareAssociationBean {

    private int usable_count;
    private List<NewFreeRechargeInfoBean> list;

    public List<NewFreeRechargeInfoBean> getList() {
        return list;
    }

    public void setList(List<NewFreeRechargeInfoBean> list) {
        this.list = list;
    }

    public int getUsable_count() {
        return usable_count;
    }

    public void setUsable_count(int usable_count) {
        this.usable_count = usable_count;
    }

}
