/*
 * Turns one fetched message into the local MessageBean2 record. transformIntoNewMessage copies
 * each field across one to one.
 */
package com.quavizo.btgame.model.bean.innerbean.message;

import com.quavizo.btgame.db.MessageBean2;

/**
 * A message fetched from the server (game changes, customer service); stored as a MessageBean2.
 */
public class CommonMessageInfoBean {
    private int mid;
    private int message_type;
    private int cancopy;
    private int gameid;
    private int uid;
    private long add_time;
    private String title;
    private String msg;
    private String jump_title;
    private String jump;

    /**
     * Builds a new MessageBean2 on every call and caches nothing. Calling it twice gives two
     * separate objects that carry the same message id.
     */
    public MessageBean2 transformIntoNewMessage() {
        MessageBean2 message = new MessageBean2();
        message.setMessageId(mid);
        message.setAddTime(add_time);
        message.setTitle(title);
        message.setMsg(msg);
        message.setMessageType(message_type);
        message.setJumpTitle(jump_title);
        message.setJump(jump);
        message.setCanCopy(cancopy);
        message.setGameId(gameid);
        message.setUid(uid);
        // A stored copy always starts unread, whatever the server sent, because no read flag is
        // received here.
        message.setIsRead(0);
        return message;
    }
}
