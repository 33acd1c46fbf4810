package com.quavizo.btgame.model.bean;

/**
 * Base of the home list rows: a view type and the row's data.
 */
public class HomeIndexBean {

    protected int type;
    protected Object data;

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
