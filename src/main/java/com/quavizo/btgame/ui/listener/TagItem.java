/*
 * Holds a tag name with an index and a count. The constructor sets all three, and each can be read
 * and changed without checks.
 */
package com.quavizo.btgame.ui.listener;

public class TagItem {
    private String name;
    private int index;
    private int count;

    public TagItem(String name, int index, int count) {
        this.name = name;
        this.index = index;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
