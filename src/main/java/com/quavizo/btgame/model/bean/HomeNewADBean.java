package com.quavizo.btgame.model.bean;

/**
 * The home pop-up ads: zhengshi is the live one, ceshi the one shown to test accounts.
 */
public class HomeNewADBean {
    private HomeAdBean zhengshi;
    private HomeAdBean ceshi;

    public HomeAdBean getZhengshi() {
        return zhengshi;
    }

    public HomeAdBean getCeshi() {
        return ceshi;
    }
}
