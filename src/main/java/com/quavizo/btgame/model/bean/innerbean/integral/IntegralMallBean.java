/*
 * Lists the integral mall's goods, each a read-only IntegralGoodInfoBean with an id, names,
 * picture, game type and three int amounts. The list getter returns the stored field, so it is
 * null when never filled and callers must check before iterating.
 */
package com.quavizo.btgame.model.bean.innerbean.integral;

import java.util.List;

/**
 * The integral mall.
 */
public class IntegralMallBean {
    private List<IntegralGoodInfoBean> goods_list;

    public List<IntegralGoodInfoBean> getGoods_list() {
        return goods_list;
    }

    /**
     * A mall item. goods_type 3 and 4 are coupons (of a game, or of the platform).
     */
    public static class IntegralGoodInfoBean {
        private String gid;
        private String goods_name;
        private String goods_pic;
        private String coupon_name;
        private String game_type;
        /**
         * A value of 3 or 4 marks a coupon; any other value, including 0 when missing, marks
         * another kind of good.
         */
        private int goods_type;
        private int goods_intergral;
        private int intergral;

        /**
         * The id intergral_exchange_goods takes.
         */
        public String getGid() {
            return gid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getGame_type() {
            return game_type;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getGoods_intergral() {
            return goods_intergral;
        }

        public int getIntergral() {
            return intergral;
        }
    }
}
