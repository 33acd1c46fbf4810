/*
 * Holds one recharge day's rebate details as settable strings, plus the list of earlier
 * applications. Every field has a getter and a setter, so the object can be filled piece by piece
 * before it is passed on. It implements Serializable, which works because its fields are Strings
 * and a List of RewardGameInfoBean.JiangliJiluBean, itself Serializable.
 */
package com.quavizo.btgame.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A recharge day the user can apply a rebate for; handed to the apply page in its arguments.
 */
public class RebateInfoBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
     * removing a field changes it.
     */
    private String gameid;
    private String gamename;
    private String gameicon;
    private String xh_username;
    private String usershowname;
    /**
     * Time and amounts are kept as text; comparing rechargeAmount with leastAmount needs parsing
     * by the caller.
     */
    private String rechargeTime;
    private String rechargeAmount;
    private String leastAmount;
    private String fl_jiaoseid;
    private String fl_jiaoseidnote;
    /**
     * The List passed in must itself be serializable, such as an ArrayList, or writing the object
     * throws NotSerializableException.
     */
    private List<RewardGameInfoBean.JiangliJiluBean> jiangli_jilu;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }

    public String getXh_username() {
        return xh_username;
    }

    public void setXh_username(String xh_username) {
        this.xh_username = xh_username;
    }

    public String getUsershowname() {
        return usershowname;
    }

    public void setUsershowname(String usershowname) {
        this.usershowname = usershowname;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getLeastAmount() {
        return leastAmount;
    }

    public void setLeastAmount(String leastAmount) {
        this.leastAmount = leastAmount;
    }

    public String getFl_jiaoseid() {
        return fl_jiaoseid;
    }

    public void setFl_jiaoseid(String fl_jiaoseid) {
        this.fl_jiaoseid = fl_jiaoseid;
    }

    public String getFl_jiaoseidnote() {
        return fl_jiaoseidnote;
    }

    public void setFl_jiaoseidnote(String fl_jiaoseidnote) {
        this.fl_jiaoseidnote = fl_jiaoseidnote;
    }

    public List<RewardGameInfoBean.JiangliJiluBean> getJiangli_jilu() {
        return jiangli_jilu;
    }

    public void setJiangli_jilu(List<RewardGameInfoBean.JiangliJiluBean> jiangli_jilu) {
        this.jiangli_jilu = jiangli_jilu;
    }
}
