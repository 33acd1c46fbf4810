package com.quavizo.btgame.model.bean;

/**
 * One question of the FAQ list; content is HTML.
 */
public class FAQInfoBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
