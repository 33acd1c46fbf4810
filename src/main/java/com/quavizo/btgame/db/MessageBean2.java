/*
 * Plain mutable holder for one message-centre message, copied column by column to and from the
 * "messages2" table by MessageDb. A row is identified by the pair of messageType and messageId,
 * not by messageId alone.
 */
package com.quavizo.btgame.db;

/**
 * A message of the message centre (table "messages2" of MessageDb): customer-service (type 1),
 * my-messages (type 2) and game (type 3) messages, each with a jump. addTime is in seconds.
 */
public class MessageBean2 {

    /**
     * Unique only within its messageType, because the table key is (message_type, message_id).
     */
    private int messageId;
    private int messageType;
    private int uid;
    /**
     * Sorting key of getMessagesByType, newest first, with messageId breaking ties within the same
     * second.
     */
    private long addTime;
    private String title;
    private String msg;
    private String jumpTitle;
    private String jump;
    private int canCopy;
    private int gameId;
    /**
     * Stored as is_read; only 0 counts as unread in getRecentUnreadCountDefault, and any other
     * value counts as read.
     */
    private int isRead;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getJumpTitle() {
        return jumpTitle;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public int getCanCopy() {
        return canCopy;
    }

    public void setCanCopy(int canCopy) {
        this.canCopy = canCopy;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
