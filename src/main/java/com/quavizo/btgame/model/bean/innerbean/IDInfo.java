package com.quavizo.btgame.model.bean.innerbean;

/**
 * The id of a record just created.
 */
public class IDInfo {
    private String id;

    public String getId() {
        return id;
    }
}
