/*
 * One callback method that receives a game id as a string.
 */
package com.quavizo.btgame.ui.listener;

public interface GameDetailListener {
    void goGameDetail(String gameId);
}
