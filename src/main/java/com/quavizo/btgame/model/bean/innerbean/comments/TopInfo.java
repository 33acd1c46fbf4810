package com.quavizo.btgame.model.bean.innerbean.comments;

/**
 * The head of a user's comment page: who the user is and the counts of his comments.
 */
public class TopInfo {
    private String user_icon;
    private String user_nickname;
    private String comment_income_total;
    private int user_level;
    private int comment_count;
    private int like_count;

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getComment_income_total() {
        return comment_income_total;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getLike_count() {
        return like_count;
    }
}
