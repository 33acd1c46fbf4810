/*
 * Holds one game's listing data with its top-up platform and discount fields and an optional list
 * of card entries. Every value, including sizes, discounts and times, is stored as the raw string
 * it was given, and nothing here parses or checks it. The only logic is platIdContains, which
 * tests a platform ID against a fixed set held by each instance. The other members are plain
 * accessors that store and return values unchanged.
 */
package com.quavizo.btgame.model.bean;

import android.text.TextUtils;

import java.util.List;

public class CpsGameInfoBean {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String is_first;
    private String is_hot;
    private String gamedes;
    /**
     * The a_ and i_ pairs are independent strings; nothing here relates one to the other.
     */
    private String a_min_discount;
    private String i_min_discount;
    private String a_size;
    private String i_size;
    private String gameintro;
    private String genre_name;
    private String cid;
    /**
     * f_pay_discount, n_pay_discount, de_discount and discount are separate strings. No discount
     * is computed from another.
     */
    private String f_pay_discount;//折扣比例
    private String fsize;
    private String client_type;

    private String plat_name;//充值类型
    private String plat_color;
    private String n_pay_discount;//充值折扣

    /**
     * Kept as text, with no numeric comparison done against it in this class.
     */
    private String demarcation;//分界线
    private String de_discount;//分界线折扣

    private String download_url;//下载地址
    private String plat_id;//充值类型ID
    private String plat_currency;

    private String gameshoot1;//游戏截图
    private String gameshoot2;//游戏截图
    private String gameshoot3;//游戏截图

    /**
     * Null until set. getCardlist returns the stored list itself rather than a copy.
     */
    private List<CpsCardInfoBean> cardlist;

    /**
     * Times are kept as raw strings with no format enforced here.
     */
    private String begintime;

    private String discount;

    private String id;

    private String uid;

    private String lastudtime;

    /**
     * Fixed set of six platform IDs used only by platIdContains. No accessor in this class changes
     * it.
     */
    private String[] platIds = {"1", "5", "14", "8", "9", "15"};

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

    public String getIs_first() {
        return is_first;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getGamedes() {
        return gamedes;
    }

    public void setGamedes(String gamedes) {
        this.gamedes = gamedes;
    }

    public String getA_min_discount() {
        return a_min_discount;
    }

    public void setA_min_discount(String a_min_discount) {
        this.a_min_discount = a_min_discount;
    }

    public String getI_min_discount() {
        return i_min_discount;
    }

    public void setI_min_discount(String i_min_discount) {
        this.i_min_discount = i_min_discount;
    }

    public String getA_size() {
        return a_size;
    }

    public void setA_size(String a_size) {
        this.a_size = a_size;
    }

    public String getI_size() {
        return i_size;
    }

    public void setI_size(String i_size) {
        this.i_size = i_size;
    }

    public String getGameintro() {
        return gameintro;
    }

    public void setGameintro(String gameintro) {
        this.gameintro = gameintro;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getF_pay_discount() {
        return f_pay_discount;
    }

    public void setF_pay_discount(String f_pay_discount) {
        this.f_pay_discount = f_pay_discount;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getPlat_name() {
        return plat_name;
    }

    public void setPlat_name(String plat_name) {
        this.plat_name = plat_name;
    }

    public String getPlat_color() {
        return plat_color;
    }

    public void setPlat_color(String plat_color) {
        this.plat_color = plat_color;
    }

    public String getN_pay_discount() {
        return n_pay_discount;
    }

    public void setN_pay_discount(String n_pay_discount) {
        this.n_pay_discount = n_pay_discount;
    }

    public String getDemarcation() {
        return demarcation;
    }

    public void setDemarcation(String demarcation) {
        this.demarcation = demarcation;
    }

    public String getDe_discount() {
        return de_discount;
    }

    public void setDe_discount(String de_discount) {
        this.de_discount = de_discount;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getPlat_id() {
        return plat_id;
    }

    public void setPlat_id(String plat_id) {
        this.plat_id = plat_id;
    }

    public String getPlat_currency() {
        return plat_currency;
    }

    public void setPlat_currency(String plat_currency) {
        this.plat_currency = plat_currency;
    }

    public String getGameshoot1() {
        return gameshoot1;
    }

    public void setGameshoot1(String gameshoot1) {
        this.gameshoot1 = gameshoot1;
    }

    public String getGameshoot2() {
        return gameshoot2;
    }

    public void setGameshoot2(String gameshoot2) {
        this.gameshoot2 = gameshoot2;
    }

    public String getGameshoot3() {
        return gameshoot3;
    }

    public void setGameshoot3(String gameshoot3) {
        this.gameshoot3 = gameshoot3;
    }

    public List<CpsCardInfoBean> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<CpsCardInfoBean> cardlist) {
        this.cardlist = cardlist;
    }

    /**
     * Tests the argument, not the stored plat_id field that it shadows. The match is an exact
     * string comparison: "5" gives true, "2" gives false, and "05" or " 5" give false. A null or
     * empty argument gives false.
     */
    public boolean platIdContains(String plat_id) {
        if (platIds == null) {
            return false;
        }
        if (TextUtils.isEmpty(plat_id)) {
            return false;
        }
        // A linear scan is enough because the set has only six entries.
        for (int i = 0; i < platIds.length; i++) {
            if (plat_id.equals(platIds[i])) {
                return true;
            }
        }
        return false;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastudtime() {
        return lastudtime;
    }

    public void setLastudtime(String lastudtime) {
        this.lastudtime = lastudtime;
    }
}
