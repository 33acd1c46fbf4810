package com.quavizo.btgame.model.bean;

/**
 * A transfer application: apply_time in seconds, roll_amount, status text and remark.
 */
public class ZhuanYouRecordInfoBean {
    private String apply_time;
    private String roll_amount;
    private String status;
    private String remark;

    public String getApply_time() {
        return apply_time;
    }

    public String getRoll_amount() {
        return roll_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
