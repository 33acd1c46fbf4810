/*
 * Plain mutable holder for one pushed message, filled field by field by MessageDao from a row of
 * the "messages" table and written back the same way. Identity rests only on mid, which matches
 * that table's primary key, so equals and hashCode agree with how rows are replaced. The action
 * field lives only in memory and is never read from or written to the database.
 */
package com.quavizo.btgame.db;

/**
 * A pushed message kept in the local message list (table "messages" of MessageDb). mid
 * identifies it; two beans with the same mid are the same message. add_time is in seconds.
 * action is not stored: BadgeNotifier sets it when it announces the message
 * (1 new, 2 removed, 3 updated).
 */
public class MessageBean {

    /**
     * Primary key of the "messages" table; MessageDao's update, delete and markAsRead all match
     * rows by it.
     */
    private String mid;
    private String gameid;
    private String newsid;
    private long add_time;
    private String msg;
    private String title;
    private int page_type;
    /**
     * A value of 0 or below means no comment; findByCommentId returns null for such ids without
     * querying.
     */
    private int comment_id;
    private int verify_status;
    /**
     * Stored in the column "extends"; MessageDao maps it by hand in both directions.
     */
    private String extendsX;
    private int uid;
    /**
     * 0 counts as unread in MessageDao.getUnreadCount, and markAsRead and markAllAsRead set it to
     * 1.
     */
    private int read;
    /**
     * Left at 0 for beans read from the database, since MessageDao never loads it.
     */
    private int action;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public String getExtendsX() {
        return extendsX;
    }

    public void setExtendsX(String extendsX) {
        this.extendsX = extendsX;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        // A bean with a null mid compares unequal to every object, itself included, so list
        // lookups cannot find it.
        return o instanceof MessageBean && mid != null && mid.equals(((MessageBean) o).mid);
    }

    @Override
    public int hashCode() {
        // Uses the same mid as equals, so equal beans share a hash, and null mid hashes to 0.
        return mid == null ? 0 : mid.hashCode();
    }

    @Override
    public String toString() {
        // Shows only the fields that identify and classify the message, not its text.
        return "MessageBean{mid=" + mid + ", page_type=" + page_type + ", title=" + title + ", read=" + read + "}";
    }
}
