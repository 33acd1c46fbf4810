/*
 * Read-only game collection: a title, a description and a list of GameInfoBean entries. The list
 * is returned as stored, so it is null when never filled.
 */
package com.quavizo.btgame.model.bean.innerbean;

import com.quavizo.btgame.model.bean.GameInfoBean;
import java.util.List;

/**
 * A game collection: title, description and its games.
 */
public class CollectionBean {
    private String title;
    private String description;
    private List<GameInfoBean> list;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<GameInfoBean> getList() {
        return list;
    }
}
