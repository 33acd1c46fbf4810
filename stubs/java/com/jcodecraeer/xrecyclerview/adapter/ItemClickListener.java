// Stand-in for the XRecyclerView fork's adapter.ItemClickListener (not served): a row click with its position and item.
package com.jcodecraeer.xrecyclerview.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, Object data);
}
