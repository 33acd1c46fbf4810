package com.quavizo.btgame.model.bean.user;

/**
 * A platform-coin record: logtime in seconds, amount as text (negative for spending).
 */
public class UserCurrencyInfoBean {
    private String typename;
    private String amount;
    private String logtime;
    private String remark;

    public String getTypename() {
        return typename;
    }

    public String getAmount() {
        return amount;
    }

    public String getLogtime() {
        return logtime;
    }

    public String getRemark() {
        return remark;
    }
}
