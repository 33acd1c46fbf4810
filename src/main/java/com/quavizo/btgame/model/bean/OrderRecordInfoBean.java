package com.quavizo.btgame.model.bean;

/**
 * A platform-coin record: logtime in seconds, total an amount as text (negative for spending).
 */
public class OrderRecordInfoBean {
    private String typename;
    private String total;
    private String logtime;
    private String remark;
    private String content;

    public String getTypename() {
        return typename;
    }

    public String getTotal() {
        return total;
    }

    public String getLogtime() {
        return logtime;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }
}
