/*
 * Describes a game entry with read-only string and number fields, a list of nested BiaoqianBean
 * tags and one mutable favourite flag. Apart from the flag, fields have getters only; isFavorite
 * is changed through setFavorite and setUnFavorite and read as a boolean by getIsFavorite.
 * toString prints only gameid, gamename, game_type and the raw flag value.
 */
package com.quavizo.btgame.model.bean.user;

import java.util.List;

public class UserGameInfoBean {

    private String gameid;
    private String gamename;
    private String gameicon;
    private String game_type;
    private String game_type_name;
    private String genre_name_str;
    private String discount;
    private float dis_discount;
    private int hide_discount_label;
    private int recycle_discount;
    private int play_user_count;
    private List<BiaoqianBean> biaoqianarr;
    // 0 表示已收藏, -1 表示未收藏
    private int isFavorite;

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

    public String getGame_type_name() {
        return game_type_name;
    }

    public String getGenre_name_str() {
        return genre_name_str;
    }

    public String getDiscount() {
        return discount;
    }

    public int getHide_discount_label() {
        return hide_discount_label;
    }

    public int getRecycle_discount() {
        return recycle_discount;
    }

    public int getPlay_user_count() {
        return play_user_count;
    }

    /**
     * Only 0 means favourite; -1 and any other value read as false. An int field left unset
     * defaults to 0, so a bean never given a flag value reports true.
     */
    public boolean getIsFavorite() {
        return isFavorite == 0;
    }

    public float getDis_discount() {
        return dis_discount;
    }

    public List<BiaoqianBean> getBiaoqianarr() {
        return biaoqianarr;
    }

    public void setFavorite() {
        isFavorite = 0;
    }

    public void setUnFavorite() {
        isFavorite = -1;
    }

    @Override
    public String toString() {
        return "UserGameInfoBean{" +
                "gameid='" + gameid + '\'' +
                ", gamename='" + gamename + '\'' +
                ", game_type='" + game_type + '\'' +
                ", isFavorite=" + isFavorite +
                '}';
    }

    /**
     * Pairs a bgcolor string with a biaoqian string; the no-argument constructor leaves both null,
     * and there are no setters to change them afterwards.
     */
    public static class BiaoqianBean {

        private String bgcolor;
        private String biaoqian;

        public BiaoqianBean() {
        }

        public BiaoqianBean(String bgcolor, String biaoqian) {
            this.bgcolor = bgcolor;
            this.biaoqian = biaoqian;
        }


        public String getBgcolor() {
            return bgcolor;
        }

        public String getBiaoqian() {
            return biaoqian;
        }

    }
}
