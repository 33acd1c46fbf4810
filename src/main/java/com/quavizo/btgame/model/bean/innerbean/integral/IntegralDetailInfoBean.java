package com.quavizo.btgame.model.bean.innerbean.integral;

/**
 * An integral record; amount is negative when integral was spent, add_time in seconds.
 */
public class IntegralDetailInfoBean {
    private String type_name;
    private int amount;
    private long add_time;

    public String getType_name() {
        return type_name;
    }

    public int getAmount() {
        return amount;
    }

    public long getAdd_time() {
        return add_time;
    }
}
