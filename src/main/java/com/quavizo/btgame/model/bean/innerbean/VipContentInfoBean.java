/*
 * Exposes a read-only set of fields through getters alone: an end time, ids, a title, amounts,
 * explanation texts, content and a list of coupon names.
 */
package com.quavizo.btgame.model.bean.innerbean;

import java.util.List;

public class VipContentInfoBean {

    /**
     * This class has no setters or constructor, so every field keeps its Java default unless
     * filled from outside the class: 0 for endtime and is_show_tip, and null for the rest.
     */
    private long endtime;
    private String mt_id;
    private int is_show_tip;
    private String title;
    /**
     * intergral and gold are held as String, not numbers, so callers that compute with them must
     * parse them first.
     */
    private String intergral;
    private String gold;
    private String coupon_ids;
    private String intergral_explain;
    private String gold_explain;
    private String coupon_explain;
    private String tip_explain;
    private String content;
    private List<String> coupon_names;

    public String getMt_id() {
        return mt_id;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_show_tip() {
        return is_show_tip;
    }

    public String getIntergral() {
        return intergral;
    }

    public String getGold() {
        return gold;
    }

    public String getCoupon_ids() {
        return coupon_ids;
    }

    public String getIntergral_explain() {
        return intergral_explain;
    }

    public String getGold_explain() {
        return gold_explain;
    }

    public String getCoupon_explain() {
        return coupon_explain;
    }

    public String getTip_explain() {
        return tip_explain;
    }

    public List<String> getCoupon_names() {
        return coupon_names;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getContent() {
        return content;
    }
}
