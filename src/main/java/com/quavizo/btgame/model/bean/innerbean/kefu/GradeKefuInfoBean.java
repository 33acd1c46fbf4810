package com.quavizo.btgame.model.bean.innerbean.kefu;

/**
 * A customer-service agent the user can rate; is_opinion 1 when already rated.
 */
public class GradeKefuInfoBean {
    private String kid;
    private String kf_name;
    private int is_opinion;

    public String getKid() {
        return kid;
    }

    public String getKf_name() {
        return kf_name;
    }

    public int getIs_opinion() {
        return is_opinion;
    }
}
