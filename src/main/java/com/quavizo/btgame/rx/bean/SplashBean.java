package com.quavizo.btgame.rx.bean;

/**
 * The splash ad picture.
 */
public class SplashBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
