/*
 * Holds one user's account record as a flat set of fields, each with a getter and a setter and no
 * other logic. Many values that look numeric, such as total_pay, pingtaibi, chongzhi, regtime and
 * lastlogintime, are kept as Strings, and callers must parse them themselves. intergral,
 * is_chongzhi, receive_intergral, has_pay_pwd and the five level fields are ints, so on those
 * fields an unset value and a real zero both read 0.
 */
package com.quavizo.btgame.model.bean;

/**
 * 用户信息
 */

public class UserInfoBean {
    /**
     * uid
     * username
     * token
     * gold : 鲜花数
     * tgid : 1
     * auth : 1
     * intergral : 3
     * invite_id
     * lastloginip
     * lastlogintime : 1513308438
     * regip
     * regtime : 1509785503
     * status : 0
     * total_pay : 800.00
     * pingtaibi : 1200.00
     * mob
     * chongzhi : 0.00
     * paypassword
     * sfzid
     * sfzname
     * is_special : 0
     * is_chongzhi:「>0」用户充值了，「=0」没充值
     * receive_intergral:用户首充奖励积分
     * user_icon:玩家头像
     * has_pay_pwd:是否已设置过支付密码(0-否1-是)
     * user_level:
     * pay_level
     * sign_level
     * comment_level
     * answer_level
     */

    private String uid;
    /**
     * user_nickname sits beside username as a separate field. The two are set independently, and
     * nothing here derives one from the other.
     */
    private String user_nickname;
    private String username;
    private String token;
    private String tgid;
    /**
     * 平台币（元宝）
     */
    @Deprecated
    private String gold;
    private String auth;
    /**
     * intergral is an int, while comment_got_total and share_got_total further down are Strings,
     * so these point totals come back in different types.
     */
    private int intergral;
    private String invite_id;
    private String lastloginip;
    /**
     * lastlogintime and regtime are Strings holding the raw value as passed to their setters. This
     * class does no date handling.
     */
    private String lastlogintime;
    private String regip;
    private String regtime;
    /**
     * status
     * 0正常；1未激活；2封号中
     */
    private String status;
    /**
     * 累计充值
     */
    private String total_pay;
    /**
     * 总充值
     */
    private String pingtaibi;
    private String mob;
    private String chongzhi;
    private String paypassword;
    private String sfzid;
    private String sfzname;
    private String is_special;
    /**
     * is_chongzhi, receive_intergral and has_pay_pwd are ints that default to 0, so an instance
     * that was never filled reads as the zero case of each.
     */
    private int is_chongzhi;
    private int receive_intergral;
    //玩家头像
    private String user_icon;
    private int has_pay_pwd;
    //累计获得积分（赠送收徒或分享游戏获得积分）
    private String comment_got_total;
    private String share_got_total;

    /**
     * These five level fields match those on RankingBean.RankingInfoBean by name and type. No code
     * here copies values between the two classes.
     */
    private int user_level;
    private int pay_level;
    private int sign_level;
    private int comment_level;
    private int answer_level;

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns whatever was last set, or null on a fresh instance. This bean neither checks nor
     * refreshes the value.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTgid() {
        return tgid;
    }

    public void setTgid(String tgid) {
        this.tgid = tgid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getIntergral() {
        return intergral;
    }

    public void setIntergral(int intergral) {
        this.intergral = intergral;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public void setLastloginip(String lastloginip) {
        this.lastloginip = lastloginip;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getRegip() {
        return regip;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    /**
     * status is a String, so checks against its codes must compare text such as "0", not the int
     * 0. Any other value is stored and returned unchanged.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the text as stored, for example "800.00" in the sample above. Callers that need
     * arithmetic must parse it, and a null or non-numeric value comes back unchanged.
     */
    public String getTotal_pay() {
        return total_pay;
    }

    public void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    public String getPingtaibi() {
        return pingtaibi;
    }

    public void setPingtaibi(String pingtaibi) {
        this.pingtaibi = pingtaibi;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getChongzhi() {
        return chongzhi;
    }

    public void setChongzhi(String chongzhi) {
        this.chongzhi = chongzhi;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    public String getSfzid() {
        return sfzid;
    }

    public void setSfzid(String sfzid) {
        this.sfzid = sfzid;
    }

    public String getSfzname() {
        return sfzname;
    }

    public void setSfzname(String sfzname) {
        this.sfzname = sfzname;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public int getIs_chongzhi() {
        return is_chongzhi;
    }

    public void setIs_chongzhi(int is_chongzhi) {
        this.is_chongzhi = is_chongzhi;
    }

    public int getReceive_intergral() {
        return receive_intergral;
    }

    public void setReceive_intergral(int receive_intergral) {
        this.receive_intergral = receive_intergral;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    /**
     * has_pay_pwd is an int, not a boolean, so callers test it with an int comparison. A fresh
     * instance reads 0.
     */
    public int getHas_pay_pwd() {
        return has_pay_pwd;
    }

    public void setHas_pay_pwd(int has_pay_pwd) {
        this.has_pay_pwd = has_pay_pwd;
    }

    public String getComment_got_total() {
        return comment_got_total;
    }

    public void setComment_got_total(String comment_got_total) {
        this.comment_got_total = comment_got_total;
    }

    public String getShare_got_total() {
        return share_got_total;
    }

    public void setShare_got_total(String share_got_total) {
        this.share_got_total = share_got_total;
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
}
