/*
 * Carries one activity or announcement row as plain text fields with getters only, so a list
 * screen reads it but cannot change it through its methods.
 */
package com.quavizo.btgame.model.bean;

/**
 * An activity or announcement row, as get_activity_list / activity info returns it.
 * fabutime is a publish time in whole seconds, given as text.
 */
public class ActivitiesInfoBean {
    private String title;
    private String title2;
    private String content;
    private String pic;
    private String icon;
    private String url;
    /**
     * To show the time, parse the text to a long and multiply by 1000L for milliseconds:
     * "1500000000" becomes 1500000000000, which overflows an int, so the multiplication must stay
     * in long.
     */
    private String fabutime;
    private String gameid;
    private String gamename;
    private String gameicon;
    private String genre_name;
    /**
     * apksize and payrate stay as the text that was sent; parse them before any arithmetic and
     * check for null or empty first.
     */
    private String apksize;
    private String payrate;

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getFabutime() {
        return fabutime;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public String getApksize() {
        return apksize;
    }

    public String getPayrate() {
        return payrate;
    }
}
