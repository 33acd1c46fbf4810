/*
 * Holds one withdrawal record, read through getters only.
 */
package com.quavizo.btgame.model.bean.innerbean.transaction;

/**
 * A withdrawal record; logtime in seconds.
 */
public class WithdrawalRecordInfoBean {
    private String type_name;
    private String remark;
    /**
     * A float, so a value such as 0.1 is stored only approximately and needs rounding when
     * formatted for display.
     */
    private float amount;
    private long logtime;

    public String getType_name() {
        return type_name;
    }

    public String getRemark() {
        return remark;
    }

    public float getAmount() {
        return amount;
    }

    public long getLogtime() {
        return logtime;
    }
}
