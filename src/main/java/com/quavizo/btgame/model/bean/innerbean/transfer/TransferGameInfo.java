/*
 * Groups a user_points string, a GameInfoBean, a list of TransferRewardsInfo entries and a list of
 * strings in one object, each reached through a getter and setter.
 */
package com.quavizo.btgame.model.bean.innerbean.transfer;

import com.quavizo.btgame.model.bean.GameInfoBean;

import java.util.List;

/**
 * 申请游戏信息
 */
public class TransferGameInfo {

    /**
     * Stored as text like the user_points of TransferBean; nothing here checks that it is numeric.
     */
    private String user_points;
    private GameInfoBean gameinfo;
    private List<TransferRewardsInfo> transfer_reward_list;
    /**
     * Holds plain strings; the setter keeps the list reference it is given, so later changes by
     * the caller show through getGame_shoot_list.
     */
    private List<String> game_shoot_list;

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public GameInfoBean getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(GameInfoBean gameinfo) {
        this.gameinfo = gameinfo;
    }

    public List<TransferRewardsInfo> getTransfer_reward_list() {
        return transfer_reward_list;
    }

    public void setTransfer_reward_list(List<TransferRewardsInfo> transfer_reward_list) {
        this.transfer_reward_list = transfer_reward_list;
    }

    public List<String> getGame_shoot_list() {
        return game_shoot_list;
    }

    public void setGame_shoot_list(List<String> game_shoot_list) {
        this.game_shoot_list = game_shoot_list;
    }
}
