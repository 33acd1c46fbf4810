/*
 * Stores the game-search history in its own "search_history.db", opened through one lazily created
 * Helper. Rows are keyed by game name, and each write replaces any earlier row for that name.
 * Reads return rows sorted by time, newest first, limited to MAX_SHOWN.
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
 * The game-search history ("search_history.db"), one row per game name; searching a name again
 * moves it to the top. getRecentHistory gives the latest MAX_SHOWN.
 */
public class SearchHistoryDb {

    /**
     * This limits only what getRecentHistory returns; older rows stay stored until they are
     * removed or cleared.
     */
    private static final int MAX_SHOWN = 10;
    private static final String TABLE = "search_history";
    private static Helper helper;

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(AppApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    public static void addHistory(SearchHistoryItem item) {
        ContentValues v = new ContentValues();
        v.put("game_name", item.getGameName());
        v.put("time", item.getTime());
        v.put("game_id", item.getGameId());
        // Replacing on the game_name key gives the row a new time, so a repeated search of "X"
        // moves X to the top rather than adding a second row.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void removeHistory(String gameName) {
        db().delete(TABLE, "game_name = ?", new String[]{gameName});
    }

    public static void clearHistory() {
        db().delete(TABLE, null, null);
    }

    /** The latest searches, newest first. */
    public static List<SearchHistoryItem> getRecentHistory() {
        List<SearchHistoryItem> list = new ArrayList<>();
        // The limit is passed as text, as SQLiteDatabase.query expects.
        try (Cursor c = db().query(TABLE, null, null, null, null, null, "time DESC", String.valueOf(MAX_SHOWN))) {
            while (c.moveToNext()) {
                // Columns are read by position, which works because a null column list returns
                // game_name, time, game_id in their creation order.
                list.add(new SearchHistoryItem(c.getString(0), c.getLong(1), c.getString(2)));
            }
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "search_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (game_name TEXT PRIMARY KEY, time INTEGER, game_id TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // version 1 is the only one
        }
    }
}
