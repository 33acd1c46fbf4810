/*
 * Read-only model of a game the user recharged in, with its list of recharge days and its list of
 * earlier rebate applications. None of the classes here has setters, so values come from outside
 * the class. Only JiangliJiluBean implements Serializable, which lets the Serializable
 * RebateInfoBean hold a list of them. The outer class and DaysBean do not implement it.
 */
package com.quavizo.btgame.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A game the user recharged in, with its recharge days and earlier rebate applications (jiangli_jilu).
 */
public class RewardGameInfoBean {
    private String gameid;
    private String gamename;
    private String gameicon;
    private String username;
    private String usershowname;
    private String fl_zuidijine;
    private String fl_jiaoseid;
    private String fl_jiaoseidnote;
    /**
     * Both lists are returned as stored and are null when never filled, so callers must check
     * before iterating.
     */
    private List<DaysBean> days;
    private List<JiangliJiluBean> jiangli_jilu;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getUsername() {
        return username;
    }

    public String getUsershowname() {
        return usershowname;
    }

    public String getFl_zuidijine() {
        return fl_zuidijine;
    }

    public String getFl_jiaoseid() {
        return fl_jiaoseid;
    }

    public String getFl_jiaoseidnote() {
        return fl_jiaoseidnote;
    }

    public List<DaysBean> getDays() {
        return days;
    }

    public List<JiangliJiluBean> getJiangli_jilu() {
        return jiangli_jilu;
    }

    /**
     * One recharge day: day is the date, total the amount recharged that day.
     */
    public static class DaysBean {
        /**
         * All three values are text, and total is an amount that needs parsing before any
         * arithmetic.
         */
        private String day;
        private String title_day;
        private String total;

        public String getDay() {
            return day;
        }

        public String getTitle_day() {
            return title_day;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * Server, role name and role id given in an earlier application.
     */
    public static class JiangliJiluBean implements Serializable {
        /**
         * All fields are Strings, so serializing an instance needs no further Serializable types.
         */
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
}
