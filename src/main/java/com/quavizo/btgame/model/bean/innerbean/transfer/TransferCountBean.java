package com.quavizo.btgame.model.bean.innerbean.transfer;

/**
 * A transfer application of the user.
 */
public class TransferCountBean {
    private String apply_id;
    private String gamename;

    public String getApply_id() {
        return apply_id;
    }

    public String getGamename() {
        return gamename;
    }
}
