package com.quavizo.btgame.model.bean;

/**
 * A payment order: out_trade_no, and either pay_str (Alipay order string) or wx_url (WeChat pay link).
 */
public class PayBean {
    private String out_trade_no;
    private String pay_str;
    private String wx_url;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPay_str() {
        return pay_str;
    }

    public String getWx_url() {
        return wx_url;
    }
}
