package com.quavizo.btgame.model.bean;

/**
 * A row of a multi-type list: the view type and the row's data.
 */
public class ItemListBean {

    private int viewType;
    private Object data;

    public ItemListBean(int viewType) {
        this.viewType = viewType;
    }

    public ItemListBean(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getData() {
        return data;
    }
}
