/*
 * Two calls, each taking a string tag plus any number of floats.
 */
package com.quavizo.btgame.ui.listener;

/**
 * 可以控制CollapsingAppBarLayout的接口
 */
public interface AppBarController {
    void expandAppBarLayout(String tag, float... objects);


    void collapsingAppBarLayout(String tag, float... objects);

}
