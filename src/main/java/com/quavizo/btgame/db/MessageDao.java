/*
 * Static helpers that read and write MessageBean rows in the "messages" table, using MessageDb's
 * shared db() so both classes work on one open database. Writes go through values and reads
 * through query, which map every stored column by hand. Every write and lookup except
 * markAllAsRead, getUnreadCount and getAll targets a row by its mid.
 */
package com.quavizo.btgame.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import static com.quavizo.btgame.db.MessageDb.TABLE_MESSAGES;
import static com.quavizo.btgame.db.MessageDb.db;

/**
 * The pushed messages of the message list, stored in MessageDb's "messages" table by mid.
 */
public class MessageDao {

    /** Stores a message; one with the same mid is replaced. */
    public static void insert(MessageBean m) {
        // CONFLICT_REPLACE drops the old row and writes every column from the bean, so
        // re-inserting a read message whose bean has read 0 makes it unread again.
        db().insertWithOnConflict(TABLE_MESSAGES, null, values(m), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Rewrites the stored message with the bean's mid. */
    public static void update(MessageBean m) {
        // When no row has this mid nothing is written, because update never inserts.
        db().update(TABLE_MESSAGES, values(m), "mid = ?", new String[]{m.getMid()});
    }

    public static void delete(String mid) {
        db().delete(TABLE_MESSAGES, "mid = ?", new String[]{mid});
    }

    public static void markAsRead(String mid) {
        ContentValues v = new ContentValues();
        v.put("read", 1);
        db().update(TABLE_MESSAGES, v, "mid = ?", new String[]{mid});
    }

    public static void markAllAsRead() {
        ContentValues v = new ContentValues();
        v.put("read", 1);
        // A null where clause applies the change to every row in the table.
        db().update(TABLE_MESSAGES, v, null, null);
    }

    public static int getUnreadCount() {
        // COUNT(*) always yields one row; the 0 fallback only covers a cursor with no first row.
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_MESSAGES + " WHERE read = 0", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** All stored messages, newest first. */
    public static ArrayList<MessageBean> getAll() {
        return query(null, null);
    }

    /** The stored message about a comment, or null; messages without a comment (id 0) never match. */
    public static MessageBean findByCommentId(int commentId) {
        if (commentId <= 0) {
            return null;
        }
        ArrayList<MessageBean> list = query("comment_id = ?", new String[]{String.valueOf(commentId)});
        // If several messages share the comment id, the newest by add_time is returned, because
        // query sorts descending.
        return list.isEmpty() ? null : list.get(0);
    }

    private static ArrayList<MessageBean> query(String where, String[] args) {
        ArrayList<MessageBean> list = new ArrayList<>();
        // Columns are looked up by name, so this mapping does not depend on the column order in
        // the table.
        try (Cursor c = db().query(TABLE_MESSAGES, null, where, args, null, null, "add_time DESC")) {
            while (c.moveToNext()) {
                MessageBean m = new MessageBean();
                m.setMid(c.getString(c.getColumnIndexOrThrow("mid")));
                m.setGameid(c.getString(c.getColumnIndexOrThrow("gameid")));
                m.setNewsid(c.getString(c.getColumnIndexOrThrow("newsid")));
                m.setAdd_time(c.getLong(c.getColumnIndexOrThrow("add_time")));
                m.setMsg(c.getString(c.getColumnIndexOrThrow("msg")));
                m.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                m.setPage_type(c.getInt(c.getColumnIndexOrThrow("page_type")));
                m.setComment_id(c.getInt(c.getColumnIndexOrThrow("comment_id")));
                m.setVerify_status(c.getInt(c.getColumnIndexOrThrow("verify_status")));
                m.setExtendsX(c.getString(c.getColumnIndexOrThrow("extends")));
                m.setUid(c.getInt(c.getColumnIndexOrThrow("uid")));
                m.setRead(c.getInt(c.getColumnIndexOrThrow("read")));
                list.add(m);
            }
        }
        return list;
    }

    /**
     * Every column is written, so insert and update replace all stored fields; action is left out
     * because the table has no column for it.
     */
    private static ContentValues values(MessageBean m) {
        ContentValues v = new ContentValues();
        v.put("mid", m.getMid());
        v.put("gameid", m.getGameid());
        v.put("newsid", m.getNewsid());
        v.put("add_time", m.getAdd_time());
        v.put("msg", m.getMsg());
        v.put("title", m.getTitle());
        v.put("page_type", m.getPage_type());
        v.put("comment_id", m.getComment_id());
        v.put("verify_status", m.getVerify_status());
        v.put("extends", m.getExtendsX());
        v.put("uid", m.getUid());
        v.put("read", m.getRead());
        return v;
    }
}
