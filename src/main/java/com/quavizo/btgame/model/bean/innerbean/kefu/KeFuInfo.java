/*
 * Holds two KefuInfoBean entries, lhh_kf and h5_kf, plus kefu_phone and ts_email strings, each
 * with a plain getter and setter. Every field starts as null, so callers reading the nested beans
 * must check for null first.
 */
package com.quavizo.btgame.model.bean.innerbean.kefu;

public class KeFuInfo {
    private KefuInfoBean lhh_kf;

    private KefuInfoBean h5_kf;

    public KefuInfoBean getLhh_kf() {
        return lhh_kf;
    }

    public void setLhh_kf(KefuInfoBean lhh_kf) {
        this.lhh_kf = lhh_kf;
    }

    public KefuInfoBean getH5_kf() {
        return h5_kf;
    }

    public void setH5_kf(KefuInfoBean h5_kf) {
        this.h5_kf = h5_kf;
    }

    public String getKefu_phone() {
        return kefu_phone;
    }

    public void setKefu_phone(String kefu_phone) {
        this.kefu_phone = kefu_phone;
    }

    private String kefu_phone;

    public String getTs_email() {
        return ts_email;
    }

    public void setTs_email(String ts_email) {
        this.ts_email = ts_email;
    }

    private String ts_email;
}
