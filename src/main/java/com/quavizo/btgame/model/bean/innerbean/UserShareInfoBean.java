/*
 * Holds five string fields, reg_info, user_level_info, medal_info, count_info and url, each read
 * and written through a plain getter and setter.
 */
package com.quavizo.btgame.model.bean.innerbean;

public class UserShareInfoBean {

    /**
     * The setters do no validation or trimming, so null or empty strings are stored and returned
     * as given. Every field is null until set.
     */
    private String reg_info;
    private String user_level_info;
    private String medal_info;
    private String count_info;
    private String url;

    public String getReg_info() {
        return reg_info;
    }

    public void setReg_info(String reg_info) {
        this.reg_info = reg_info;
    }

    public String getUser_level_info() {
        return user_level_info;
    }

    public void setUser_level_info(String user_level_info) {
        this.user_level_info = user_level_info;
    }

    public String getMedal_info() {
        return medal_info;
    }

    public void setMedal_info(String medal_info) {
        this.medal_info = medal_info;
    }

    public String getCount_info() {
        return count_info;
    }

    public void setCount_info(String count_info) {
        this.count_info = count_info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
