package com.quavizo.btgame.rx.bean.rebate;

/**
 * A reason to revoke a rebate application.
 */
public class RebateRevokeInfoBean {
    private int rmk_id;
    private String rmk_content;

    public int getRmk_id() {
        return rmk_id;
    }

    public String getRmk_content() {
        return rmk_content;
    }
}
