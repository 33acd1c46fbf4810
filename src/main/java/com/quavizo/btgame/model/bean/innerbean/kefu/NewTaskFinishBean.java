/*
 * Exposes read-only completion and level data with two vip_qq strings. No field has a setter.
 */
package com.quavizo.btgame.model.bean.innerbean.kefu;

/**
 * @Describe 入驻新手任务情况
 */

public class NewTaskFinishBean {
    /**
     * Named values for comparison with getLevel(). The class itself never checks level against
     * them.
     */
    public static final int KEFU_LEVEL_NOT_VIP = 0;
    public static final int KEFU_LEVEL_VIP_NOT_COMMIT = 1;
    public static final int KEFU_LEVEL_VIP_COMMITTED = 2;
    private int is_nt_finished;
    private int level;
    private String vip_qq;
    private String vip_qq_url;

    public int getLevel() {
        return level;
    }

    public String getVip_qq() {
        return vip_qq;
    }

    /**
     * True only when is_nt_finished is exactly 1. A value of 0, 2 or anything else gives false.
     */
    public boolean isAllTaskFinished() {
        return 1 == is_nt_finished;
    }

    public String getVip_qq_url() {
        return vip_qq_url;
    }
}
