// Stand-in for the XRecyclerView fork's adapter long-click listener (not served): a row long-press with its position and item.
package com.jcodecraeer.xrecyclerview.adapter;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int position, Object data);
}
