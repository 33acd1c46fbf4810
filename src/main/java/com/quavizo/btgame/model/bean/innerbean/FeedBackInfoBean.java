/*
 * Read-only feedback category with an id, a name and an int count that stays 0 when never filled.
 */
package com.quavizo.btgame.model.bean.innerbean;

/**
 * A feedback category.
 */
public class FeedBackInfoBean {
    private String id;
    private String name;
    private int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
