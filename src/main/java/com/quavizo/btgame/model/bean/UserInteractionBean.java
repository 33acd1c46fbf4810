package com.quavizo.btgame.model.bean;

/**
 * A reply or like on the user's comment. type: 1 reply, 2 like, 3 other; add_time in seconds.
 */
public class UserInteractionBean {
    private String cid;
    private String content;
    private String user_icon;
    private String user_nickname;
    private int type;
    private long add_time;

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getType() {
        return type;
    }

    public long getAdd_time() {
        return add_time;
    }
}
