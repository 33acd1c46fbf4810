package com.quavizo.btgame.rx.bean;

import com.google.gson.JsonElement;

/**
 * The splash ad picture and the jump a tap on it opens (page_type and param, as AppJumpAction reads them).
 */
public class SplashBean {
    private String pic;
    private String page_type;
    private JsonElement param;

    public String getPic() {
        return pic;
    }
}
