/*
 * Wraps two lists of ZhuanYouInfoBean, roll_list and rollout_list, and merges them for callers.
 * The merge reads rollout_list through its getter, which flags those entries as bridge cards.
 */
package com.quavizo.btgame.model.bean;

import java.util.ArrayList;
import java.util.List;

//{"roll_list":[],"rollout_list":[{"id":"4","roll_expire_time":"0",
// "roll_status":2,"rollout_gameid":"1096","rollout_gamename":"21点",
// "rollin_gameid":"0","rollin_gamename":"S1","remain_total":"7","gamecoin":1,"rollout_total":"1"}]}

//网游公益服
public class UserZhuanYouBean {

    private List<ZhuanYouInfoBean> roll_list;

    private List<ZhuanYouInfoBean> rollout_list;

    public List<ZhuanYouInfoBean> getRoll_list() {
        return roll_list;
    }

    public void setRoll_list(List<ZhuanYouInfoBean> roll_list) {
        this.roll_list = roll_list;
    }

    /**
     * Has a side effect on every call: it sets each entry's flag to true before returning the same
     * list.
     */
    public List<ZhuanYouInfoBean> getRollout_list() {
        if (rollout_list != null) {
            for (ZhuanYouInfoBean infoBean : rollout_list) {
                infoBean.setBridgeCard(true);
            }
        }
        return rollout_list;
    }

    public void setRollout_list(List<ZhuanYouInfoBean> rollout_list) {
        this.rollout_list = rollout_list;
    }

    /**
     * Returns a new list that is never null: roll_list entries first, then rollout_list entries,
     * skipping either list when it is null. For example, two roll entries and one rollout entry
     * give three elements, with the last one flagged true. The entries are the same objects, not
     * copies.
     */
    public List<ZhuanYouInfoBean> getAllZhuanYouInfoBean() {
        List<ZhuanYouInfoBean> dataList = new ArrayList<>();
        if (roll_list != null) {
            dataList.addAll(roll_list);
        }
        List<ZhuanYouInfoBean> zhuanYouInfoBeans = getRollout_list();
        if (zhuanYouInfoBeans != null) {
            dataList.addAll(zhuanYouInfoBeans);
        }
        return dataList;
    }
}
