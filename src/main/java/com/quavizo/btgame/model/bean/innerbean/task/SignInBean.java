/*
 * Holds sign-in data as plain fields with getters and setters and no other logic. Most counts are
 * kept as strings, while sign_intergral is an int, and two lists carry per-day SignInInfoBean
 * entries and AdJumpInfoBean entries. Every setter stores the given reference as is, so a list
 * passed in stays shared with the caller and may be null.
 */
package com.quavizo.btgame.model.bean.innerbean.task;

import com.quavizo.btgame.model.bean.innerbean.ad.AdJumpInfoBean;

import java.util.List;

public class SignInBean {

    // 连续签到的最多天数
    private String continued_days;
    // 签到的智豆数量
    private int sign_intergral;
    // 签到的总天数
    private String signed_days;
    // 用户智豆数
    private String intergral;
    // 最大签到智豆数量
    private String got_intergral;
    //签到列表
    private List<SignInInfoBean> sign_list;
    //签到轮播广告
    private List<AdJumpInfoBean> sign_ad_list;

    public String getContinued_days() {
        return continued_days;
    }

    public void setContinued_days(String continued_days) {
        this.continued_days = continued_days;
    }

    public int getSign_intergral() {
        return sign_intergral;
    }

    public void setSign_intergral(int sign_intergral) {
        this.sign_intergral = sign_intergral;
    }

    public String getSigned_days() {
        return signed_days;
    }

    public void setSigned_days(String signed_days) {
        this.signed_days = signed_days;
    }

    public String getIntergral() {
        return intergral;
    }

    public void setIntergral(String intergral) {
        this.intergral = intergral;
    }

    public String getGot_intergral() {
        return got_intergral;
    }

    public void setGot_intergral(String got_intergral) {
        this.got_intergral = got_intergral;
    }

    public List<SignInInfoBean> getSign_list() {
        return sign_list;
    }

    public void setSign_list(List<SignInInfoBean> sign_list) {
        this.sign_list = sign_list;
    }

    public List<AdJumpInfoBean> getSign_ad_list() {
        return sign_ad_list;
    }

    public void setSign_ad_list(List<AdJumpInfoBean> sign_ad_list) {
        this.sign_ad_list = sign_ad_list;
    }

}
