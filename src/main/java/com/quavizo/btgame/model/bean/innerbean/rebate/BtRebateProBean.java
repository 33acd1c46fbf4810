package com.quavizo.btgame.model.bean.innerbean.rebate;

/**
 * A help entry of the rebate pages.
 */
public class BtRebateProBean {
    private String pro_title;
    private String pro_description;

    public String getPro_title() {
        return pro_title;
    }

    public String getPro_description() {
        return pro_description;
    }
}
