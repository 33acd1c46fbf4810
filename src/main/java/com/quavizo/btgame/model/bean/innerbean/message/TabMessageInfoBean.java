package com.quavizo.btgame.model.bean.innerbean.message;

/**
 * A row of the message tabs, built by the app: icon (a drawable id), title, latest line, and the unread count
 * (shown when isShowUnReadCount is 1).
 */
public class TabMessageInfoBean {
    private int iconRes;
    private int unReadCount;
    private int isShowUnReadCount;
    private String title;
    private String subTitle;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getIsShowUnReadCount() {
        return isShowUnReadCount;
    }

    public void setIsShowUnReadCount(int isShowUnReadCount) {
        this.isShowUnReadCount = isShowUnReadCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
