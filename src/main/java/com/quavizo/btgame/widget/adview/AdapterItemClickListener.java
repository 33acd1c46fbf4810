/*
 * Callback for a click on a rolled row, with its bound item.
 */
package com.quavizo.btgame.widget.adview;

import android.view.View;

/**
 * @Function: loop轮播item点击事件 interface
 */

public interface AdapterItemClickListener {
    void onItemClick(View view,Object po);
}
