package com.quavizo.btgame.db;

/**
 * A game search the user made: the name typed or picked, when, and the game it led to.
 */
public class SearchHistoryItem {

    private final String gameName;
    private final long time;
    private final String gameId;

    public SearchHistoryItem(String gameName, long time, String gameId) {
        this.gameName = gameName;
        this.time = time;
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    long getTime() {
        return time;
    }

    String getGameId() {
        return gameId;
    }
}
