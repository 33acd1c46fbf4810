// Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator (not served): fills the swipe menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
