/*
 * Holds a user_points string and two lists of TransferGameBean entries, apply_log and
 * transfer_reward_list, with plain getters and setters.
 */
package com.quavizo.btgame.model.bean.innerbean.transfer;

import java.util.List;

public class TransferBean {

    /**
     * These fields have package access rather than private, so other classes in this package can
     * read or write them without going through the accessors.
     */
    String user_points;
    List<TransferGameBean> apply_log;
    List<TransferGameBean> transfer_reward_list;

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public List<TransferGameBean> getApply_log() {
        return apply_log;
    }

    public void setApply_log(List<TransferGameBean> apply_log) {
        this.apply_log = apply_log;
    }

    public List<TransferGameBean> getTransfer_reward_list() {
        return transfer_reward_list;
    }

    public void setTransfer_reward_list(List<TransferGameBean> transfer_reward_list) {
        this.transfer_reward_list = transfer_reward_list;
    }
}
