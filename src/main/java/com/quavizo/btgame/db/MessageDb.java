/*
 * Opens "messages.db" through one lazily created Helper and gives the package a shared
 * SQLiteDatabase through db(), which MessageDao also uses for the "messages" table. This class
 * itself reads and writes the "messages2" table, mapping MessageBean2 fields to columns by hand.
 * Both tables are created together on first open, and version 1 has no upgrade steps.
 */
package com.quavizo.btgame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavizo.btgame.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The local message database "messages.db": table "messages" holds the pushed messages of the
 * message list (see MessageDao), table "messages2" the message-centre messages (MessageBean2),
 * which this class stores and reads. Callers may use it from any thread.
 */
public class MessageDb {

    /**
     * Package-private so MessageDao can name the table in its static imports.
     */
    static final String TABLE_MESSAGES = "messages";
    private static final String TABLE_MESSAGES2 = "messages2";

    private static Helper helper;

    /**
     * Synchronized so that concurrent first calls build only one Helper; later calls get the
     * database that SQLiteOpenHelper keeps open.
     */
    static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(AppApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    /** Stores a message; one already stored with the same type and id is replaced. */
    public static void saveMessage(MessageBean2 m) {
        ContentValues v = new ContentValues();
        v.put("message_id", m.getMessageId());
        v.put("message_type", m.getMessageType());
        v.put("uid", m.getUid());
        v.put("add_time", m.getAddTime());
        v.put("title", m.getTitle());
        v.put("msg", m.getMsg());
        v.put("jump_title", m.getJumpTitle());
        v.put("jump", m.getJump());
        v.put("can_copy", m.getCanCopy());
        v.put("game_id", m.getGameId());
        v.put("is_read", m.getIsRead());
        // The primary key is (message_type, message_id), so saving type 2 id 5 twice leaves one
        // row holding the second save's values, is_read included.
        db().insertWithOnConflict(TABLE_MESSAGES2, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored messages of one type, newest first. */
    public static List<MessageBean2> getMessagesByType(int type) {
        List<MessageBean2> list = new ArrayList<>();
        try (Cursor c = db().query(TABLE_MESSAGES2, null, "message_type = ?",
                new String[]{String.valueOf(type)}, null, null, "add_time DESC, message_id DESC")) {
            while (c.moveToNext()) {
                MessageBean2 m = new MessageBean2();
                m.setMessageId(c.getInt(c.getColumnIndexOrThrow("message_id")));
                m.setMessageType(c.getInt(c.getColumnIndexOrThrow("message_type")));
                m.setUid(c.getInt(c.getColumnIndexOrThrow("uid")));
                m.setAddTime(c.getLong(c.getColumnIndexOrThrow("add_time")));
                m.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                m.setMsg(c.getString(c.getColumnIndexOrThrow("msg")));
                m.setJumpTitle(c.getString(c.getColumnIndexOrThrow("jump_title")));
                m.setJump(c.getString(c.getColumnIndexOrThrow("jump")));
                m.setCanCopy(c.getInt(c.getColumnIndexOrThrow("can_copy")));
                m.setGameId(c.getInt(c.getColumnIndexOrThrow("game_id")));
                m.setIsRead(c.getInt(c.getColumnIndexOrThrow("is_read")));
                list.add(m);
            }
        }
        return list;
    }

    /** How many stored messages of one type are unread. */
    public static int getRecentUnreadCountDefault(int type) {
        // Only is_read = 0 is counted, and only rows of the given type.
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_MESSAGES2
                + " WHERE message_type = ? AND is_read = 0", new String[]{String.valueOf(type)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Changing this version number would call the empty onUpgrade, so the existing tables
            // would stay as first created.
            super(context, "messages.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // mid is the primary key, which MessageDao's CONFLICT_REPLACE insert relies on to
            // replace rather than duplicate.
            db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (mid TEXT PRIMARY KEY, gameid TEXT, newsid TEXT,"
                    + " add_time INTEGER, msg TEXT, title TEXT, page_type INTEGER, comment_id INTEGER,"
                    + " verify_status INTEGER, extends TEXT, uid INTEGER, read INTEGER)");
            // The composite key keeps messages of different types apart even when they share a
            // message_id.
            db.execSQL("CREATE TABLE " + TABLE_MESSAGES2 + " (message_id INTEGER, message_type INTEGER,"
                    + " uid INTEGER, add_time INTEGER, title TEXT, msg TEXT, jump_title TEXT, jump TEXT,"
                    + " can_copy INTEGER, game_id INTEGER, is_read INTEGER,"
                    + " PRIMARY KEY (message_type, message_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // version 1 is the only one
        }
    }
}
