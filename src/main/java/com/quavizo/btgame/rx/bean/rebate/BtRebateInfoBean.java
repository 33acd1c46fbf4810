/*
 * Holds one rebate-eligible recharge or one application's details, read through getters only. It
 * implements Serializable, and every field is a String, int or long, so the whole object can be
 * written with Java serialization, for example as an Intent extra.
 */
package com.quavizo.btgame.rx.bean.rebate;

import java.io.Serializable;

/**
 * A BT-game recharge that a rebate can be applied for, or an application's details.
 * status: 1 waiting, 2 in progress, 10 accepted, -1 revoked, -2 failed. rest_time and addtime in seconds.
 */
public class BtRebateInfoBean implements Serializable {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String game_type;
    private String xh_showname;
    private String xh_uid;
    private String day_time;
    /**
     * usable_total and default_total are text. Parse them before comparing or summing.
     */
    private String usable_total;
    private String default_total;
    private String youxiqufu;
    private String jueseming;
    private String jueseid;
    private String fl_jiaoseid;
    private String user_beizhu;
    private String prop_beizhu;
    private String remark;
    /**
     * Compared by value against the status codes listed above. The negative codes are distinct
     * from 0, which is the int default when nothing was filled.
     */
    private int status;
    /**
     * rest_time and addtime are longs in seconds. Convert them to milliseconds in long arithmetic;
     * for example, 1,700,000,000 s × 1000 is beyond the int range.
     */
    private long rest_time;
    private long addtime;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public String getXh_uid() {
        return xh_uid;
    }

    public String getDay_time() {
        return day_time;
    }

    public String getUsable_total() {
        return usable_total;
    }

    public String getDefault_total() {
        return default_total;
    }

    public String getYouxiqufu() {
        return youxiqufu;
    }

    public String getJueseming() {
        return jueseming;
    }

    public String getJueseid() {
        return jueseid;
    }

    public String getFl_jiaoseid() {
        return fl_jiaoseid;
    }

    public String getUser_beizhu() {
        return user_beizhu;
    }

    public String getProp_beizhu() {
        return prop_beizhu;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public long getRest_time() {
        return rest_time;
    }

    public long getAddtime() {
        return addtime;
    }
}
