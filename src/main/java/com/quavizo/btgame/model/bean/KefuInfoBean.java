/*
 * Holds a set of contact values as twelve String fields, each reached only through its own getter
 * and setter. No method reads or changes more than one field, and none checks or converts what it
 * stores.
 */
package com.quavizo.btgame.model.bean;

/**
 * A plain mutable holder with only the default constructor, so a new instance starts with every
 * field null.
 */
public class KefuInfoBean {

    /**
     * kefu_phone : 客服电话
     * qq_key : QQ群加群key
     * qq_num : 客服QQ
     * qqqun_key : 游戏交流群key
     * qqqun_num : 游戏交流群
     * yx_qq_num : 游戏客服QQ
     * sy_num : 上游客服QQ
     * syqun_num : 上游QQ群
     * syqun_key : 上游群加群key
     * h5_qq_num:h5游戏客服QQ
     * h5_qqqun_num:h5游戏群
     * h5_qqqun_key:h5游戏加群key
     */


    private String kefu_phone;
    /**
     * Like kefu_phone above, each field stays null until its setter runs. Because it is text, a
     * stored value keeps any leading zeros, spaces or separators exactly as they were passed in.
     */
    private String qq_key;
    private String qq_num;
    /**
     * Several fields share a prefix and differ only in a _num or _key ending (qqqun, syqun,
     * h5_qqqun). Nothing here ties the two halves of a pair together, so setting one leaves the
     * other as it was.
     */
    private String qqqun_key;
    private String qqqun_num;
    private String yx_qq_num;
    private String sy_num;
    private String syqun_num;
    private String syqun_key;
    private String h5_qq_num;
    private String h5_qqqun_num;
    private String h5_qqqun_key;

    public String getKefu_phone() {
        return kefu_phone;
    }

    public void setKefu_phone(String kefu_phone) {
        this.kefu_phone = kefu_phone;
    }

    public String getQq_key() {
        return qq_key;
    }

    public void setQq_key(String qq_key) {
        this.qq_key = qq_key;
    }

    public String getQq_num() {
        return qq_num;
    }

    public void setQq_num(String qq_num) {
        this.qq_num = qq_num;
    }

    public String getQqqun_key() {
        return qqqun_key;
    }

    public void setQqqun_key(String qqqun_key) {
        this.qqqun_key = qqqun_key;
    }

    public String getQqqun_num() {
        return qqqun_num;
    }

    public void setQqqun_num(String qqqun_num) {
        this.qqqun_num = qqqun_num;
    }

    public String getYx_qq_num() {
        return yx_qq_num;
    }

    public void setYx_qq_num(String yx_qq_num) {
        this.yx_qq_num = yx_qq_num;
    }

    public String getSy_num() {
        return sy_num;
    }

    public void setSy_num(String sy_num) {
        this.sy_num = sy_num;
    }

    public String getSyqun_num() {
        return syqun_num;
    }

    public void setSyqun_num(String syqun_num) {
        this.syqun_num = syqun_num;
    }

    public String getSyqun_key() {
        return syqun_key;
    }

    public void setSyqun_key(String syqun_key) {
        this.syqun_key = syqun_key;
    }

    public String getH5_qq_num() {
        return h5_qq_num;
    }

    public void setH5_qq_num(String h5_qq_num) {
        this.h5_qq_num = h5_qq_num;
    }

    public String getH5_qqqun_num() {
        return h5_qqqun_num;
    }

    public void setH5_qqqun_num(String h5_qqqun_num) {
        this.h5_qqqun_num = h5_qqqun_num;
    }

    public String getH5_qqqun_key() {
        return h5_qqqun_key;
    }

    public void setH5_qqqun_key(String h5_qqqun_key) {
        this.h5_qqqun_key = h5_qqqun_key;
    }
}
