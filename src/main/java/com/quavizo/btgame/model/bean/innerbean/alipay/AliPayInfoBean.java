/*
 * Holds a uid and two account strings, read through getters.
 */
package com.quavizo.btgame.model.bean.innerbean.alipay;

import com.quavizo.btgame.util.DateUtils;

public class AliPayInfoBean {

    private int uid;
    private String alipay_account;
    private String alipay_name;

    public int getUid() {
        return uid;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    /**
     * Builds its text from what DateUtils.maskAccount and DateUtils.maskName return for the two
     * fields, joined by a comma, rather than joining the raw fields.
     */
    @Override
    public String toString() {
        return DateUtils.maskAccount(alipay_account) + "," + DateUtils.maskName(alipay_name);
    }
}
