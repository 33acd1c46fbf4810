/*
 * Callback receiving the clicked view and its adapter position.
 */
package com.quavizo.btgame.adapter;

import android.view.View;

/**
 * Item Click 监听器
 *
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
