/*
 * Holds an order's out_trade_no and pay_str values read from a JSON object.
 */
package com.quavizo.btgame.pay.alipay;

import org.json.JSONObject;

/**
 * 订单信息
 */
public class PayOrderInfo {
    private String outTradeNo;
    private String payStr;

    /**
     * A null object gives an instance with both fields null. Otherwise optString puts "" in place
     * of any missing key.
     */
    public static PayOrderInfo fromJson(JSONObject jsonObject) {
        PayOrderInfo data = new PayOrderInfo();
        if (null == jsonObject) {
            return data;
        }

        data.setOutTradeNo(jsonObject.optString("out_trade_no"));
        data.setPayStr(jsonObject.optString("pay_str"));
        return data;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

}
