/*
 * Holds the game menu settings: which page opens first and whether the two page types are shown.
 * The page falls back to "bt" when unset, and toString gives a stable text form that HideInfoBean
 * folds into its own.
 */
package com.quavizo.btgame.model.bean;

public class GameMenuBean {

    private String index_page;//index_page 标记进入游戏默认页面。"bt"为bt页面 "normal"为普通游戏页面。默认进入“bt”页面
    private int show_bt;//	show_bt 取值为0和1。 标记是否显示“bt”页面 不显示为0 显示为1。
    private int show_normal;// show_normal 取值为0和1。 标记是否显示“普通游戏”页面 不显示为0 显示为1。


    public GameMenuBean(String index_page, int show_bt, int show_normal) {
        this.index_page = index_page;
        this.show_bt = show_bt;
        this.show_normal = show_normal;

    }

    /**
     * Leaves index_page null, so getIndex_page reports "bt".
     */
    public GameMenuBean(int show_bt, int show_normal) {
        this.show_bt = show_bt;
        this.show_normal = show_normal;
    }

    public String getIndex_page() {
        // A null page reads as "bt". An empty string is returned as it is.
        return index_page == null ? "bt" : index_page;
    }

    public void setIndex_page(String index_page) {
        this.index_page = index_page;
    }

    public int getShow_bt() {
        return show_bt;
    }

    public void setShow_bt(int show_bt) {
        this.show_bt = show_bt;
    }

    public int getShow_normal() {
        return show_normal;
    }

    public void setShow_normal(int show_normal) {
        this.show_normal = show_normal;
    }

    @Override
    public String toString() {
        // Uses the raw field, so an unset page prints "null" here even though the getter returns
        // "bt".
        return "index_page = " + index_page +
                "&show_bt = " + String.valueOf(show_bt) +
                "&show_normal = " + String.valueOf(show_normal);
    }
}
