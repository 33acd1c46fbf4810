/*
 * Holds one discount-rebate record: recharge amount and date, game, role and server, feedback
 * fields and display names. Every field is a string that is stored and returned unchanged. There
 * is no constructor logic, validation or derived value.
 */
package com.quavizo.btgame.model.bean;

/**
 * 折扣返利详情
 */
public class GameRewardDetailInfoBean {

    /**
     * Amount and date stay as given text; no number or date parsing happens here.
     */
    private String chongzhijine;
    private String chongzhiriqi;

    private String gameid;
    private String gamename;
    private String id;
    private String addtime;
    private String jueseid;
    /**
     * The role ID and role name are separate fields, with no link enforced between them.
     */
    private String jueseming;
    private String youxiqufu;
    /**
     * username and username_appshow are independent; neither is derived from the other.
     */
    private String username;
    private String typename;
    private String fankui_type;
    private String type;
    private String user_beizhu;
    private String add_app;
    /**
     * A separate field from jueseid; this class keeps both and never compares them.
     */
    private String fl_jiaoseid;
    private String fankui_email;
    private String fankui_shuoming;
    private String username_appshow;
    private String dahuishuoming;


    /**
     * Every getter returns null until its setter runs, and the setters accept null or empty
     * values.
     */
    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getChongzhijine() {
        return chongzhijine;
    }

    public void setChongzhijine(String chongzhijine) {
        this.chongzhijine = chongzhijine;
    }

    public String getChongzhiriqi() {
        return chongzhiriqi;
    }

    public void setChongzhiriqi(String chongzhiriqi) {
        this.chongzhiriqi = chongzhiriqi;
    }

    public String getFl_jiaoseid() {
        return fl_jiaoseid;
    }

    public void setFl_jiaoseid(String fl_jiaoseid) {
        this.fl_jiaoseid = fl_jiaoseid;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJueseid() {
        return jueseid;
    }

    public void setJueseid(String jueseid) {
        this.jueseid = jueseid;
    }

    public String getJueseming() {
        return jueseming;
    }

    public void setJueseming(String jueseming) {
        this.jueseming = jueseming;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getYouxiqufu() {
        return youxiqufu;
    }

    public void setYouxiqufu(String youxiqufu) {
        this.youxiqufu = youxiqufu;
    }

    public String getFankui_type() {
        return fankui_type;
    }

    public void setFankui_type(String fankui_type) {
        this.fankui_type = fankui_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_beizhu() {
        return user_beizhu;
    }

    public void setUser_beizhu(String user_beizhu) {
        this.user_beizhu = user_beizhu;
    }

    public String getAdd_app() {
        return add_app;
    }

    public void setAdd_app(String add_app) {
        this.add_app = add_app;
    }

    public String getFankui_shuoming() {
        return fankui_shuoming;
    }

    public void setFankui_shuoming(String fankui_shuoming) {
        this.fankui_shuoming = fankui_shuoming;
    }

    public String getFankui_email() {
        return fankui_email;
    }

    public void setFankui_email(String fankui_email) {
        this.fankui_email = fankui_email;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getUsername_appshow() {
        return username_appshow;
    }

    public void setUsername_appshow(String username_appshow) {
        this.username_appshow = username_appshow;
    }

    public String getDahuishuoming() {
        return dahuishuoming;
    }

    public void setDahuishuoming(String dahuishuoming) {
        this.dahuishuoming = dahuishuoming;
    }
}
