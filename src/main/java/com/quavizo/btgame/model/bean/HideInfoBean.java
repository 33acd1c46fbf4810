/*
 * Holds server switches that show or hide features, plus the game menu settings. The string flags
 * keep their "1"/"0" text as sent. Two withdraw flags start with defaults and have only getters.
 * toString builds the text that UserManager compares to decide whether a fresh copy differs from
 * the stored one.
 */
package com.quavizo.btgame.model.bean;

public class HideInfoBean {

    /**
     * Kept as strings, so callers must compare with "1" and "0" rather than numbers.
     */
    private String show_download;//是否显示下载按钮，1 显示，0 隐藏
    private String show_invite;//是否显示邀请按钮，1 显示，0 隐藏
    private String invite_type;//链接类型
    private String show_gift;//是否显示游戏礼包
    private String show_pay_gold;//是否显示平台币充值
    private String hide_market;//是否隐藏精品游戏，1 隐藏，0 显示

    private int receive_intergral;
    private GameMenuBean menu_data;
    /**
     * Starts at 1 and has no setter in this class.
     */
    private int is_can_withdraw = 1;// 是否可以申请余额提现 0:不可以 1:可以 默认值1
    /**
     * Starts at 0 and has no setter in this class.
     */
    private int is_show_withdraw_alert = 0;//是否提示会长是否有设置收款信息 1：提示 其他值不提示 默认值0

    private int spare_wx;//是否显示备用微信充值

    public String getShow_download() {
        return show_download;
    }

    public void setShow_download(String show_download) {
        this.show_download = show_download;
    }

    public String getShow_invite() {
        return show_invite;
    }

    public void setShow_invite(String show_invite) {
        this.show_invite = show_invite;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public String getShow_gift() {
        return show_gift;
    }

    public void setShow_gift(String show_gift) {
        this.show_gift = show_gift;
    }


    public void setMenu_data(GameMenuBean menu_data) {
        this.menu_data = menu_data;
    }

    public String getShow_pay_gold() {
        return show_pay_gold;
    }

    public void setShow_pay_gold(String show_pay_gold) {
        this.show_pay_gold = show_pay_gold;
    }

    public String getHide_market() {
        return hide_market;
    }

    public void setHide_market(String hide_market) {
        this.hide_market = hide_market;
    }

    /**
     * Null unless set. UserManager checks the data object but not this field before passing it on.
     */
    public GameMenuBean getMenu_data() {
        return menu_data;
    }

    public int getReceive_intergral() {
        return receive_intergral;
    }

    public void setReceive_intergral(int receive_intergral) {
        this.receive_intergral = receive_intergral;
    }

    public int getIs_can_withdraw() {
        return is_can_withdraw;
    }

    public int getIs_show_withdraw_alert() {
        return is_show_withdraw_alert;
    }

    @Override
    public String toString() {
        // Leaves out receive_intergral, both withdraw flags and spare_wx. Two objects that differ
        // only in those fields produce the same text.
        return "show_download = " + show_download +
                "&show_invite = " + show_invite +
                "&invite_type = " + invite_type +
                "&show_gift = " + show_gift +
                "&show_pay_gold = " + show_pay_gold +
                "&hide_market = " + hide_market +
                "&menu_data = " + menu_data;
    }

    /**
     * The accessors named Pay_type read and write spare_wx.
     */
    public int getPay_type() {
        return spare_wx;
    }

    public void setPay_type(int type) {
        this.spare_wx = type;
    }
}
