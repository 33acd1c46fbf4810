package com.quavizo.btgame.ui.adapter;

/**
 * A row of GameListAdapter: the item type (1 to 8) picks the layout and holder, data is what that holder shows
 * (a GameInfoBean, an IndexAdBean, a list of genres...), or nothing for rows that need none.
 */
public class GameListItem {

    private final int itemType;
    private final Object data;

    public GameListItem(int itemType) {
        this(itemType, null);
    }

    public GameListItem(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
