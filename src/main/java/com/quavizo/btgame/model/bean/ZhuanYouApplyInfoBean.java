/*
 * Holds the list of games the user can transfer into, each a read-only EnableRollinGameBean made
 * of Strings. The list getter returns the field itself, so the list is null when never filled and
 * callers must check before iterating.
 */
package com.quavizo.btgame.model.bean;

import java.util.List;

/**
 * The transfer (zhuanyou) apply data: the games the user can transfer into.
 */
public class ZhuanYouApplyInfoBean {
    private List<EnableRollinGameBean> enable_rollin_game;

    public List<EnableRollinGameBean> getEnable_rollin_game() {
        return enable_rollin_game;
    }

    /**
     * A game that can be transferred into. client_mark: "1" Android, "2" iOS, "3" both.
     */
    public static class EnableRollinGameBean {
        private String gameid;
        private String gamename;
        private String gameicon;
        private String genre_name;
        /**
         * This is a String, so compare it with equals against "1", "2" or "3", not as a number.
         */
        private String client_mark;
        private String gamecoin;
        /**
         * The rates, coin and total are text, and any arithmetic on them needs parsing first.
         */
        private String pay_rate;
        private String rollin_rate;
        private String rollin_total;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGenre_name() {
            return genre_name;
        }

        public String getClient_mark() {
            return client_mark;
        }

        public String getGamecoin() {
            return gamecoin;
        }

        public String getPay_rate() {
            return pay_rate;
        }

        public String getRollin_rate() {
            return rollin_rate;
        }

        public String getRollin_total() {
            return rollin_total;
        }
    }
}
