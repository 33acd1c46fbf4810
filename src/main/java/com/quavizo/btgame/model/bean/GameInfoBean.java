/*
 * Holds one game in the shape that the list and detail responses share, so each screen reads only
 * the fields it needs while the rest stay null or 0. Scalar fields come first, then lists of tags,
 * server openings, gift packages, news, strategy articles, liked games and collection items, each
 * typed by a nested class defined here. CommentListBean, PicBean and ReplyBean are nested here
 * too, but no GameInfoBean field holds them; a comment carries its own picture and reply lists.
 * The game itself has getters only, so once filled it cannot be changed through its methods.
 */
package com.quavizo.btgame.model.bean;

import java.util.List;

/**
 * A game as the game lists and the game detail return it. Times are in whole seconds; ids, sizes, discounts and
 * most texts are given as text, counts and flags as numbers.
 * game_type: 1 BT, 2 discount, 3 H5, 4 single-player. Flags (has_*, is_favorite, hide_discount_label...) are 1 for yes.
 */
public class GameInfoBean {
    /**
     * Ids are text, so compare them with equals and not ==: two separately parsed "123" strings
     * are equal by equals but may differ by ==.
     */
    private String gameid;
    private String gamename;
    private String gameicon;
    /**
     * Test the type with "1".equals(getGame_type()) rather than by parsing: this returns false
     * when the key is missing, while Integer.parseInt(null) throws NumberFormatException.
     */
    private String game_type;
    private String game_type_name;
    private String genre_name;
    private String genre_name_str;
    private String gamedes;
    private String game_intro;
    private String description;
    private String label;
    private String labels;
    private String shoufabiaoqian;
    private String biaoqian_suiji;
    /**
     * discount is kept as text while dis_discount below is a float; they are separate fields, so
     * either one can be filled without the other.
     */
    private String discount;
    private String payrate;
    private String game_vip;
    /**
     * apksize stays as the text that was sent; show it as it is, or check it for null and empty
     * before parsing.
     */
    private String apksize;
    private String packagename;
    /**
     * These download fields sit side by side, and each is null unless the response fills it, so
     * code that chooses among them must check each one.
     */
    private String game_download;
    private String game_download_error;
    private String game_download_jiasu;
    private String apkjiasudir;
    /**
     * The three time fields are text in seconds; convert with Long.parseLong(s) * 1000L for
     * milliseconds, so "1600000000" gives 1600000000000.
     */
    private String online_time;
    private String game_online_time;
    private String game_downline_time;
    private String is_index;
    private String is_btgame01;
    private String pic;
    private String imgurl;
    private String gamebanner;
    private String background;
    private String title;
    private String title2;
    private String title_color;
    private String page_type;
    /**
     * Screenshots come as two fixed sets of three fields and also as game_shoot_list; nothing here
     * keeps them in step, so a screen reads whichever set its response fills.
     */
    private String gameshoot1;
    private String gameshoot2;
    private String gameshoot3;
    private String screenshot1;
    private String screenshot2;
    private String screenshot3;
    private String fl_zuigaobili;
    private String fl_zuigaobili_text;
    private String bt_tequan;
    private String zhuanshuyouxifuli;
    private String zhuanshuchongzhifanli;
    private String hd_biaoti;
    private String hd_neirong;
    private String hd_riqi;
    /**
     * A float, so an absent value reads as 0.0f and cannot be told apart from a zero that was
     * sent.
     */
    private float dis_discount;
    /**
     * Flags and counts are primitives, so a missing key reads as 0, the same as an explicit "no"
     * or an empty count; only 1 means yes.
     */
    private int hide_discount_label;
    private int has_discount;
    private int has_coupon;
    private int has_shouchong;
    private int is_favorite;
    private int index_tutui;
    private int tp_type;
    private int isTypeCollection;
    private int comment_count;
    private int answer_count;
    private int question_count;
    private int play_user_count;
    private int goods_count;
    private int time_task_intergral;
    private int coupon_amount;
    private int shouchong_amount;
    private int recycle_discount;
    private int fl_shenqingtianshu;
    /**
     * A long, since second counts above 2147483647 no longer fit an int. Compare it with
     * System.currentTimeMillis() / 1000 and not with raw milliseconds: 1700000000 compared with
     * 1700000000000 would always look past.
     */
    private long xs_discount_endtime;
    /**
     * Reuses the jump argument type, so gameid, game_type, newsid and target_url are available
     * here, each filled only when the response provides it.
     */
    private AppJumpInfoBean.ParamBean param;
    /**
     * Both activity fields are single objects of one shared type and are null when the response
     * omits them.
     */
    private NewActivityInfoBean zuixinhuodong;
    private NewActivityInfoBean vipjieshao;
    /**
     * The lists have no initialiser, so they are null rather than empty when absent; check for
     * null before iterating or calling size().
     */
    private List<BiaoqianBean> biaoqianarr;
    private List<BiaoqianBean> top_biaoqianarr;
    private List<ServerlistBean> serverlist;
    private List<CardlistBean> cardlist;
    private List<NewslistBean> newslist;
    private List<NewslistBean> youxihuodong;
    private List<NewslistBean> dujiahuodong;
    private List<GongLvInfoBean> gonglv_list;
    private List<LikeGameInfoBean> like_game_list;
    private List<GameItem> game_items;
    /**
     * Holds plain strings, unlike the other lists, which hold nested types.
     */
    private List<String> game_shoot_list;
    /** A local drawable of the big-picture row; not sent by the server (0 = none). */
    private int bigGameImgRes;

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

    public String getGenre_name() {
        return genre_name;
    }

    public String getGenre_name_str() {
        return genre_name_str;
    }

    public String getGamedes() {
        return gamedes;
    }

    public String getGame_intro() {
        return game_intro;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getLabels() {
        return labels;
    }

    public String getShoufabiaoqian() {
        return shoufabiaoqian;
    }

    public String getBiaoqian_suiji() {
        return biaoqian_suiji;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPayrate() {
        return payrate;
    }

    public String getGame_vip() {
        return game_vip;
    }

    public String getApksize() {
        return apksize;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getGame_download() {
        return game_download;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public String getGame_download_jiasu() {
        return game_download_jiasu;
    }

    public String getApkjiasudir() {
        return apkjiasudir;
    }

    public String getOnline_time() {
        return online_time;
    }

    public String getGame_online_time() {
        return game_online_time;
    }

    public String getGame_downline_time() {
        return game_downline_time;
    }

    public String getIs_index() {
        return is_index;
    }

    public String getIs_btgame01() {
        return is_btgame01;
    }

    public String getPic() {
        return pic;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getGamebanner() {
        return gamebanner;
    }

    public String getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getPage_type() {
        return page_type;
    }

    public String getGameshoot1() {
        return gameshoot1;
    }

    public String getGameshoot2() {
        return gameshoot2;
    }

    public String getGameshoot3() {
        return gameshoot3;
    }

    public String getScreenshot1() {
        return screenshot1;
    }

    public String getScreenshot2() {
        return screenshot2;
    }

    public String getScreenshot3() {
        return screenshot3;
    }

    public String getFl_zuigaobili() {
        return fl_zuigaobili;
    }

    public String getFl_zuigaobili_text() {
        return fl_zuigaobili_text;
    }

    public String getBt_tequan() {
        return bt_tequan;
    }

    public String getZhuanshuyouxifuli() {
        return zhuanshuyouxifuli;
    }

    public String getZhuanshuchongzhifanli() {
        return zhuanshuchongzhifanli;
    }

    public String getHd_biaoti() {
        return hd_biaoti;
    }

    public String getHd_neirong() {
        return hd_neirong;
    }

    public String getHd_riqi() {
        return hd_riqi;
    }

    public float getDis_discount() {
        return dis_discount;
    }

    public int getHide_discount_label() {
        return hide_discount_label;
    }

    public int getHas_discount() {
        return has_discount;
    }

    public int getHas_coupon() {
        return has_coupon;
    }

    public int getHas_shouchong() {
        return has_shouchong;
    }

    /**
     * Reads 1 when the game is a favourite; the outer class has no setter, so nothing here updates
     * it after filling.
     */
    public int getIs_favorite() {
        return is_favorite;
    }

    public int getIndex_tutui() {
        return index_tutui;
    }

    public int getTp_type() {
        return tp_type;
    }

    public int getIsTypeCollection() {
        return isTypeCollection;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getPlay_user_count() {
        return play_user_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public int getTime_task_intergral() {
        return time_task_intergral;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public int getShouchong_amount() {
        return shouchong_amount;
    }

    public int getRecycle_discount() {
        return recycle_discount;
    }

    public int getFl_shenqingtianshu() {
        return fl_shenqingtianshu;
    }

    public long getXs_discount_endtime() {
        return xs_discount_endtime;
    }

    /**
     * Returns the held ParamBean itself; check it for null before reading its fields.
     */
    public AppJumpInfoBean.ParamBean getParam() {
        return param;
    }

    public NewActivityInfoBean getZuixinhuodong() {
        return zuixinhuodong;
    }

    public NewActivityInfoBean getVipjieshao() {
        return vipjieshao;
    }

    /**
     * Returns the held list and not a copy, so changes made through it show in this object; the
     * same holds for every list getter here.
     */
    public List<BiaoqianBean> getBiaoqianarr() {
        return biaoqianarr;
    }

    public List<BiaoqianBean> getTop_biaoqianarr() {
        return top_biaoqianarr;
    }

    public List<ServerlistBean> getServerlist() {
        return serverlist;
    }

    public List<CardlistBean> getCardlist() {
        return cardlist;
    }

    public List<NewslistBean> getNewslist() {
        return newslist;
    }

    public List<NewslistBean> getYouxihuodong() {
        return youxihuodong;
    }

    public List<NewslistBean> getDujiahuodong() {
        return dujiahuodong;
    }

    public List<GongLvInfoBean> getGonglv_list() {
        return gonglv_list;
    }

    public List<LikeGameInfoBean> getLike_game_list() {
        return like_game_list;
    }

    public List<GameItem> getGame_items() {
        return game_items;
    }

    public List<String> getGame_shoot_list() {
        return game_shoot_list;
    }

    public int getBigGameImgRes() {
        return bigGameImgRes;
    }

    /**
     * A tag: text and its background colour ("#rrggbb", may be empty).
     */
    public static class BiaoqianBean {
        /**
         * bgcolor may be empty, so test it for null and empty before parsing it as a colour, and
         * fall back to a default.
         */
        private String biaoqian;
        private String bgcolor;

        public String getBiaoqian() {
            return biaoqian;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }

    /**
     * A server opening; begintime in seconds, as text.
     */
    public static class ServerlistBean {
        private String servername;
        /**
         * begintime is text in seconds: parse it with Long.parseLong and multiply by 1000L. An
         * empty string throws NumberFormatException, so guard against it first.
         */
        private String begintime;

        public String getServername() {
            return servername;
        }

        public String getBegintime() {
            return begintime;
        }
    }

    /**
     * A gift package. card_type 1 normal, 2 recharge gift; youxiaoqi is the validity text.
     */
    public static class CardlistBean {
        private String cardid;
        private String cardname;
        private String cardcontent;
        private String cardusage;
        private String youxiaoqi;
        private String label;
        /**
         * These counts are text here, while CpsCardInfoBean holds them as ints; parse them before
         * any arithmetic, so "100" and "37" become 100 and 37.
         */
        private String cardcountall;
        private String cardcountget;
        /**
         * An int, so an absent value reads as 0, which is neither of the two listed kinds.
         */
        private int card_type;

        public String getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCardcontent() {
            return cardcontent;
        }

        public String getCardusage() {
            return cardusage;
        }

        public String getYouxiaoqi() {
            return youxiaoqi;
        }

        public String getLabel() {
            return label;
        }

        public String getCardcountall() {
            return cardcountall;
        }

        public String getCardcountget() {
            return cardcountget;
        }

        public int getCard_type() {
            return card_type;
        }
    }

    /**
     * A news / activity item of a game; is_newest 1 marks the newest.
     */
    public static class NewslistBean {
        private String id;
        private String title;
        private String title2;
        private String url;
        /**
         * An int flag: readers test it against 1, and an absent value reads as 0, so the item is
         * not marked newest.
         */
        private int is_newest;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_newest() {
            return is_newest;
        }
    }

    /**
     * A strategy article of a game.
     */
    public static class GongLvInfoBean {
        /**
         * Has the same id, title and title2 shape as NewslistBean, but with no url and no
         * is_newest.
         */
        private String id;
        private String title;
        private String title2;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }
    }

    /**
     * A game players of this game also like.
     */
    public static class LikeGameInfoBean {
        /**
         * A slimmer game record of five text fields, so game_type is compared as text, the same as
         * in the outer class.
         */
        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        private String label;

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

        public String getLabel() {
            return label;
        }
    }

    /**
     * A game of a collection card.
     */
    public static class GameItem {
        /**
         * Repeats the outer class's discount trio, with discount as text, dis_discount as a float
         * and hide_discount_label as a flag, so the same absent-reads-0 rules apply.
         */
        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        private String game_vip;
        private String genre_name_str;
        private String discount;
        private float dis_discount;
        private int hide_discount_label;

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

        public String getGame_vip() {
            return game_vip;
        }

        public String getGenre_name_str() {
            return genre_name_str;
        }

        public String getDiscount() {
            return discount;
        }

        public float getDis_discount() {
            return dis_discount;
        }

        public int getHide_discount_label() {
            return hide_discount_label;
        }
    }

    /**
     * A comment. me_like 1 when the user liked it; verify_status -1 rejected, 0 pending, 1 passed;
     * hq_status 2 a featured comment; release_time in seconds, as text.
     */
    public static class CommentListBean {
        /**
         * No GameInfoBean field holds this type; it is used on its own under the outer class's
         * name.
         */
        private String cid;
        private String uid;
        private String user_nickname;
        private String user_icon;
        private String content;
        private String release_time;
        private String fail_reason;
        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        private String genre_name;
        /**
         * Only cid, like_count, me_like and reply_list have setters; every other field can only be
         * read after filling.
         */
        private int like_count;
        private int me_like;
        private int reply_count;
        private int modify_count;
        /**
         * An absent value reads as 0, which is the pending state, not passed.
         */
        private int verify_status;
        /**
         * An absent value reads as 0, so only an explicit 2 marks a featured comment.
         */
        private int hq_status;
        private int reward_intergral_amount;
        private int user_level;
        private int comment_level;
        private int answer_level;
        private int pay_level;
        private int sign_level;
        /**
         * The pictures and replies are held lists; setReply_list replaces the whole list rather
         * than appending to it.
         */
        private List<PicBean> pic_list;
        private List<ReplyBean> reply_list;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getContent() {
            return content;
        }

        public String getRelease_time() {
            return release_time;
        }

        public String getFail_reason() {
            return fail_reason;
        }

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

        public String getGenre_name() {
            return genre_name;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getMe_like() {
            return me_like;
        }

        public void setMe_like(int me_like) {
            this.me_like = me_like;
        }

        public int getReply_count() {
            return reply_count;
        }

        public int getModify_count() {
            return modify_count;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public int getHq_status() {
            return hq_status;
        }

        public int getReward_intergral_amount() {
            return reward_intergral_amount;
        }

        public int getUser_level() {
            return user_level;
        }

        public int getComment_level() {
            return comment_level;
        }

        public int getAnswer_level() {
            return answer_level;
        }

        public int getPay_level() {
            return pay_level;
        }

        public int getSign_level() {
            return sign_level;
        }

        public List<PicBean> getPic_list() {
            return pic_list;
        }

        /**
         * Returns the held list, so a reply added through it appears in this comment without
         * calling setReply_list.
         */
        public List<ReplyBean> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<ReplyBean> reply_list) {
            this.reply_list = reply_list;
        }
    }

    /**
     * A comment picture: pic_path the thumbnail, high_pic_path the full picture.
     */
    public static class PicBean {
        private String pic_path;
        private String high_pic_path;

        public String getPic_path() {
            return pic_path;
        }

        public String getHigh_pic_path() {
            return high_pic_path;
        }
    }

    /**
     * A reply to a comment; touid / tonickname name the user replied to.
     */
    public static class ReplyBean {
        /**
         * A reply can be built in the app with the implicit no-argument constructor and the four
         * setters for cid, uid, user_nickname and content. touid and tonickname have no setters,
         * so a reply built that way leaves them null.
         */
        private String cid;
        private String uid;
        private String user_nickname;
        private String touid;
        private String tonickname;
        private String content;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getTouid() {
            return touid;
        }

        public String getTonickname() {
            return tonickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
