/*
 * Groups search results into two SearchGameBean lists, game_type1 and game_type2. Each setter
 * stores the list reference as given and each getter returns it, and both lists are null until
 * set.
 */
package com.quavizo.btgame.model.bean.innerbean;

import com.quavizo.btgame.model.bean.SearchGameBean;

import java.util.List;

public class SearchAllGame {

    private List<SearchGameBean> game_type1;
    private List<SearchGameBean> game_type2;

    public List<SearchGameBean> getGame_type1() {
        return game_type1;
    }

    public void setGame_type1(List<SearchGameBean> game_type1) {
        this.game_type1 = game_type1;
    }

    public List<SearchGameBean> getGame_type2() {
        return game_type2;
    }

    public void setGame_type2(List<SearchGameBean> game_type2) {
        this.game_type2 = game_type2;
    }
}
