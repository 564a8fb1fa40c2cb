package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview, not served by
 * the registry): fills the menu of each row when the row is first built.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
