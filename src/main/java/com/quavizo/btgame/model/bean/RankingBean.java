/*
 * Carries one ranking payload: a list of per-user entries of the inner RankingInfoBean type, plus
 * the my_ranking, got_intergral, signed_days and bottom_show counters. Field names mirror the keys
 * of the sample payload documented above the fields, and every accessor simply stores or returns
 * its field.
 */
package com.quavizo.btgame.model.bean;

import java.util.List;

public class RankingBean {


    /**
     * list : [{"uid":"","user_nickname":"","user_icon":"","total":"4","comment_level":0,"answer_level":0}]
     * my_ranking : 1
     * got_intergral : 50
     * signed_days : 2
     * bottom_show:1
     */

    private List<RankingInfoBean> list;
    /**
     * The four counters are ints, so they read 0 until set. A caller cannot tell that 0 apart from
     * a real zero.
     */
    private int my_ranking;
    private int got_intergral;
    private int signed_days;
    private int bottom_show;

    /**
     * Returns the stored list itself, not a copy, or null if setList was never called. Changes
     * made through it are seen by everyone holding this bean.
     */
    public List<RankingInfoBean> getList() {
        return list;
    }

    public void setList(List<RankingInfoBean> list) {
        this.list = list;
    }

    public int getMy_ranking() {
        return my_ranking;
    }

    public void setMy_ranking(int my_ranking) {
        this.my_ranking = my_ranking;
    }

    public int getGot_intergral() {
        return got_intergral;
    }

    public void setGot_intergral(int got_intergral) {
        this.got_intergral = got_intergral;
    }

    public int getSigned_days() {
        return signed_days;
    }

    public void setSigned_days(int signed_days) {
        this.signed_days = signed_days;
    }

    public int getBottom_show() {
        return bottom_show;
    }

    public void setBottom_show(int bottom_show) {
        this.bottom_show = bottom_show;
    }

    /**
     * A non-static inner class, so every instance is bound to an enclosing RankingBean. Code
     * outside must create one as outerBean.new RankingInfoBean().
     */
    public class RankingInfoBean {
        /**
         * uid :
         * user_nickname :
         * user_icon :
         * total : 4
         * comment_level : 0
         * answer_level : 0
         * sign_level:0
         */

        private String uid;
        private String user_nickname;
        private String user_icon;
        /**
         * total is text, matching the quoted "4" in the sample. The five level fields are ints
         * that read 0 until set, and the same five fields with the same types appear on
         * UserInfoBean.
         */
        private String total;
        private int user_level;
        private int pay_level;
        private int sign_level;
        private int comment_level;
        private int answer_level;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public int getPay_level() {
            return pay_level;
        }

        public void setPay_level(int pay_level) {
            this.pay_level = pay_level;
        }

        public int getSign_level() {
            return sign_level;
        }

        public void setSign_level(int sign_level) {
            this.sign_level = sign_level;
        }

        public int getComment_level() {
            return comment_level;
        }

        public void setComment_level(int comment_level) {
            this.comment_level = comment_level;
        }

        public int getAnswer_level() {
            return answer_level;
        }

        public void setAnswer_level(int answer_level) {
            this.answer_level = answer_level;
        }
    }

}
