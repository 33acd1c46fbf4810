package com.quavizo.btgame.model;

import com.quavizo.btgame.model.bean.GameMenuBean;

import java.util.Observable;

/**
 * The game menu the server sends with app_init: which game pages the home screen shows and
 * which one opens first. Observers get MENU_CHANGED whenever it changes after start-up.
 */
public class GameMenuManager extends Observable {

    /** The value observers receive when the menu (or another hide flag) changed. */
    public static final int MENU_CHANGED = 4369;

    private static final GameMenuManager INSTANCE = new GameMenuManager();
    private GameMenuBean menuBean;

    public static GameMenuManager getInstance() {
        return INSTANCE;
    }

    /** The current menu, or null before app_init has answered. */
    public GameMenuBean getMenuBean() {
        return menuBean;
    }

    public GameMenuBean getGameMenu() {
        return menuBean;
    }

    public GameMenuBean getGameMenuBean() {
        return menuBean;
    }

    /** Stores the menu read at start-up, before any screen observes it. */
    public void setMenuData(GameMenuBean bean) {
        menuBean = bean;
    }

    /** Stores a changed menu and tells the observers. */
    public void update(GameMenuBean bean) {
        menuBean = bean;
        notifyMenuChanged();
    }

    /** Sets the page that opens first: 1 the BT page, 2 the normal-game page. */
    public void setMenuType(int type) {
        String page = type == 1 ? "bt" : type == 2 ? "normal" : null;
        if (page == null) {
            return;
        }
        if (menuBean == null) {
            menuBean = new GameMenuBean(page, 1, 1);
        } else {
            menuBean.setIndex_page(page);
        }
        notifyMenuChanged();
    }

    private void notifyMenuChanged() {
        setChanged();
        notifyObservers(MENU_CHANGED);
    }
}
