package com.quavizo.btgame.model.bean;

/**
 * A platform account the user bound to a CPS game.
 */
public class CpsPlatAccountBean {
    private String id;
    private String plat_username;

    public String getId() {
        return id;
    }

    public String getPlat_username() {
        return plat_username;
    }
}
