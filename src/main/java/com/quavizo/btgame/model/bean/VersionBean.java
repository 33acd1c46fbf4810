package com.quavizo.btgame.model.bean;

/**
 * The newest app version: vercode, the apk address appdir, isforce 1 for a forced update.
 */
public class VersionBean {
    private int vercode;
    private int isforce;
    private String appdir;
    private String updateContent;

    public int getVercode() {
        return vercode;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getAppdir() {
        return appdir;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
