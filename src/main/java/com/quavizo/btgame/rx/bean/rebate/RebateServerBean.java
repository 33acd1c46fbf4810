package com.quavizo.btgame.rx.bean.rebate;

/**
 * A server / role the user applied a rebate with before.
 */
public class RebateServerBean {
    private String youxiqufu;
    private String jueseming;
    private String jueseid;

    public String getYouxiqufu() {
        return youxiqufu;
    }

    public String getJueseming() {
        return jueseming;
    }

    public String getJueseid() {
        return jueseid;
    }
}
