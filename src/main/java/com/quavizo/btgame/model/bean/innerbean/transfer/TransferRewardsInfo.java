package com.quavizo.btgame.model.bean.innerbean.transfer;

/**
 * A reward of a transfer offer; ex_more is the extra text shown when present.
 */
public class TransferRewardsInfo {
    private String index_id;
    private String reward_content;
    private String ex_more;

    public String getIndex_id() {
        return index_id;
    }

    public String getReward_content() {
        return reward_content;
    }

    public String getEx_more() {
        return ex_more;
    }
}
