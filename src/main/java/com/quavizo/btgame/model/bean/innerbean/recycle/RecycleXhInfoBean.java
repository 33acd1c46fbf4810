package com.quavizo.btgame.model.bean.innerbean.recycle;

/**
 * A sub-account that may be recycled. id is the row's position, set by the app.
 */
public class RecycleXhInfoBean {
    private int id;
    private String uid;
    private String username;
    private String xh_showname;
    private float paytotal;
    private boolean enable_recycle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public float getPaytotal() {
        return paytotal;
    }

    public boolean isEnableRecycle() {
        return enable_recycle;
    }
}
