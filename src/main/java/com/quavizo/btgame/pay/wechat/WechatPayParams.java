/*
 * Holds a WeChat payment order as plain strings that fromJson fills from a JSON object and
 * toString prints. fromJson maps snake_case keys such as out_trade_no, nonce_str and wx_url onto
 * camelCase fields, while merchantId keeps the same key. No value is parsed or checked, so
 * totalFee stays the raw text from total_fee.
 */
package com.quavizo.btgame.pay.wechat;

import org.json.JSONObject;

public class WechatPayParams {

    private String body;
    private String merchantId;
    private String nonceStr;
    private String outTradeNo;
    private String sign;
    private String subMchNotifyUrl;
    private String totalFee;
    private String wxUrl;

    public static WechatPayParams fromJson(JSONObject obj) {
        WechatPayParams instance = new WechatPayParams();
        // A null object yields an instance whose fields are all null. A non-null object sets every
        // field through optString, which gives an empty string for a missing key.
        if (obj == null) {
            return instance;
        }
        instance.setBody(obj.optString("body"));
        instance.setMerchantId(obj.optString("merchantId"));
        instance.setNonceStr(obj.optString("nonce_str"));
        instance.setOutTradeNo(obj.optString("out_trade_no"));
        instance.setTotalFee(obj.optString("total_fee"));
        instance.setSign(obj.optString("sign"));
        instance.setSubMchNotifyUrl(obj.optString("sub_mch_notify_url"));
        instance.setWxUrl(obj.optString("wx_url"));

        return instance;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSubMchNotifyUrl() {
        return subMchNotifyUrl;
    }

    public void setSubMchNotifyUrl(String subMchNotifyUrl) {
        this.subMchNotifyUrl = subMchNotifyUrl;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getWxUrl() {
        return wxUrl;
    }

    public void setWxUrl(String wxUrl) {
        this.wxUrl = wxUrl;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names, except merchantId, and the wrapper is named
        // WechatPay.
        return "WechatPay{" +
                "body='" + body + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", nonce_str='" + nonceStr + '\'' +
                ", out_trade_no='" + outTradeNo + '\'' +
                ", sign='" + sign + '\'' +
                ", sub_mch_notify_url='" + subMchNotifyUrl + '\'' +
                ", total_fee='" + totalFee + '\'' +
                ", wx_url='" + wxUrl + '\'' +
                '}';
    }
}
