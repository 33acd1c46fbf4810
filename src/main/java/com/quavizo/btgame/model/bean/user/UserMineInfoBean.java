/*
 * Holds a user's profile summary: uid, nickname and icon strings, a set of int levels, rankings
 * and counts, and a list of label strings, each with a getter and setter and no other logic. It
 * implements Serializable, so an instance can be written through Java serialization; the labels
 * list must then be a serializable List implementation, or writing fails with
 * NotSerializableException.
 */
package com.quavizo.btgame.model.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用户个人中心信息类
 */
public class UserMineInfoBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class's members; adding,
     * removing or renaming fields or methods changes it, and previously serialized instances then
     * fail to read back with InvalidClassException.
     */
    private String uid;
    private String user_nickname;
    private String user_icon;
    private int user_level;
    private int pay_level;
    private int sign_level;
    private int comment_level;
    private int answer_level;
    private int intergral_ranking;
    private int pay_week_ranking;
    /**
     * sign_rangking is spelled this way here and in its getter and setter; renaming it also
     * changes the computed serialization identity described above.
     */
    private int sign_rangking;
    private int like_total_count;
    private int history_count;
    private int comment_verify_count;
    private int answer_verify_count;
    private List<String> labels;

    /**
     * The count setters accept any int, including negatives, and nothing clamps or checks them.
     */
    public int getComment_verify_count() {
        return comment_verify_count;
    }

    public void setComment_verify_count(int comment_verify_count) {
        this.comment_verify_count = comment_verify_count;
    }

    public int getAnswer_verify_count() {
        return answer_verify_count;
    }

    public void setAnswer_verify_count(int answer_verify_count) {
        this.answer_verify_count = answer_verify_count;
    }

    public int getLike_total_count() {
        return like_total_count;
    }

    public void setLike_total_count(int like_total_count) {
        this.like_total_count = like_total_count;
    }

    public int getHistory_count() {
        return history_count;
    }

    public void setHistory_count(int history_count) {
        this.history_count = history_count;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getPay_level() {
        return pay_level;
    }

    public void setPay_level(int pay_level) {
        this.pay_level = pay_level;
    }

    public int getSign_level() {
        return sign_level;
    }

    public void setSign_level(int sign_level) {
        this.sign_level = sign_level;
    }

    public int getComment_level() {
        return comment_level;
    }

    public void setComment_level(int comment_level) {
        this.comment_level = comment_level;
    }

    public int getAnswer_level() {
        return answer_level;
    }

    public void setAnswer_level(int answer_level) {
        this.answer_level = answer_level;
    }

    public int getIntergral_ranking() {
        return intergral_ranking;
    }

    public void setIntergral_ranking(int intergral_ranking) {
        this.intergral_ranking = intergral_ranking;
    }

    public int getPay_week_ranking() {
        return pay_week_ranking;
    }

    public void setPay_week_ranking(int pay_week_ranking) {
        this.pay_week_ranking = pay_week_ranking;
    }

    public int getSign_rangking() {
        return sign_rangking;
    }

    public void setSign_rangking(int sign_rangking) {
        this.sign_rangking = sign_rangking;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Stores the caller's list as is, so the caller and this object share it, and null is
     * accepted.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
