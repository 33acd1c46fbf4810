/*
 * Holds a reward_provide string and a list of XhAccount entries, each exposed through a getter and
 * setter that store and return the reference without copying or checking it.
 */
package com.quavizo.btgame.model.bean.innerbean.transfer;

import java.util.List;

public class TransferActionInfo {

    private String reward_provide;
    private List<XhAccount> xh_list;

    public String getReward_provide() {
        return reward_provide;
    }

    public void setReward_provide(String reward_provide) {
        this.reward_provide = reward_provide;
    }

    public List<XhAccount> getXh_list() {
        return xh_list;
    }

    public void setXh_list(List<XhAccount> xh_list) {
        this.xh_list = xh_list;
    }
}
