/*
 * Holds one set of customer-service contacts. It has getters only and no setters or constructor
 * arguments, so its values are filled from outside the class and stay as received.
 */
package com.quavizo.btgame.model.bean.innerbean.kefu;

/**
 * Customer-service contacts: QQ, QQ group, and an optional marketing page (is_yinxiao 1).
 */
public class KefuInfoBean {
    private String qq_num;
    private String qq_qun;
    /**
     * Kept beside qq_qun as its own field; nothing in this class ties the two together.
     */
    private String qq_qun_key;
    private String yinxiao_url;
    private int is_yinxiao;

    public String getQq_num() {
        return qq_num;
    }

    public String getQq_qun() {
        return qq_qun;
    }

    public String getQq_qun_key() {
        return qq_qun_key;
    }

    public String getYinxiao_url() {
        return yinxiao_url;
    }

    public int getIs_yinxiao() {
        return is_yinxiao;
    }
}
