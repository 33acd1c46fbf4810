/*
 * Groups the user's coupons into unused, used and expired lists plus an unused count, each coupon
 * a read-only CouponsInfoBean. unused_count is a separate field, so it need not match
 * unused.size(). Each list is null when never filled.
 */
package com.quavizo.btgame.model.bean.innerbean.coupon;

import java.util.List;

/**
 * The user's coupons by state.
 */
public class CouponsBean {
    private int unused_count;
    private List<CouponsInfoBean> unused;
    private List<CouponsInfoBean> used;
    private List<CouponsInfoBean> expired;

    public int getUnused_count() {
        return unused_count;
    }

    public List<CouponsInfoBean> getUnused() {
        return unused;
    }

    public List<CouponsInfoBean> getUsed() {
        return used;
    }

    public List<CouponsInfoBean> getExpired() {
        return expired;
    }

    /**
     * A coupon. coupon_type 0 is a platform coupon; status 0 unused, 1 used, 2 expired; expiry in seconds.
     */
    public static class CouponsInfoBean {
        private String gameid;
        private String gamename;
        private String game_type;
        private String name;
        private String name2;
        private String title;
        private String amount;
        private String rmark;
        /**
         * Both are ints compared by value. A missing value reads as 0, which for status means
         * unused and for coupon_type means a platform coupon.
         */
        private int coupon_type;
        private int status;
        /**
         * This is in seconds, so multiply by 1000 before passing it to Date or Calendar, which
         * count milliseconds; for example, 86400 becomes 86400000.
         */
        private long expiry;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getName() {
            return name;
        }

        public String getName2() {
            return name2;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getRmark() {
            return rmark;
        }

        public int getCoupon_type() {
            return coupon_type;
        }

        public int getStatus() {
            return status;
        }

        public long getExpiry() {
            return expiry;
        }
    }
}
