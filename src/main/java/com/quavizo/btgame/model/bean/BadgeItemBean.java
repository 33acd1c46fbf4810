/*
 * Plain holder for one badge level: its level text, an image reference kept as a string, and the
 * condition text for earning it. No checks or conversions are made.
 */
package com.quavizo.btgame.model.bean;

public class BadgeItemBean {

    private String badgeLevel;//徽章等级
    private String badgeLevelRes;//徽章图片
    private String badgeLevelCondition;//获得条件

    public BadgeItemBean() {
    }

    /**
     * Fills all three fields at once. The no-argument constructor leaves them null until the
     * setters are called.
     */
    public BadgeItemBean(String badgeLevel, String badgeLevelRes, String badgeLevelCondition) {
        this.badgeLevel = badgeLevel;
        this.badgeLevelRes = badgeLevelRes;
        this.badgeLevelCondition = badgeLevelCondition;
    }

    public String getBadgeLevel() {
        return badgeLevel;
    }

    public void setBadgeLevel(String badgeLevel) {
        this.badgeLevel = badgeLevel;
    }

    public String getBadgeLevelRes() {
        return badgeLevelRes;
    }

    public void setBadgeLevelRes(String badgeLevelRes) {
        this.badgeLevelRes = badgeLevelRes;
    }

    public String getBadgeLevelCondition() {
        return badgeLevelCondition;
    }

    public void setBadgeLevelCondition(String badgeLevelCondition) {
        this.badgeLevelCondition = badgeLevelCondition;
    }
}
