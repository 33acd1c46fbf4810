/*
 * Holds three mutable strings (key, value and extra), set together by the constructor and changed
 * one at a time through the setters. No field is checked, so any of them may be null.
 */
package com.quavizo.btgame.pay.wechat;

public class PayCredentials {
    private String key;
    private String value;
    private String extra;

    public PayCredentials(String key, String value,String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
