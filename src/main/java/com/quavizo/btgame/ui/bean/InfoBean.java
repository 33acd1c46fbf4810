/*
 * Plain mutable holder for a type, a count, a title, a subtitle and a URL. The ints start at 0 and
 * the strings at null until set, and the setters apply no checks.
 */
package com.quavizo.btgame.ui.bean;

public class InfoBean {

    private int type;
    private int count;
    private String title;
    private String subtitle;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
