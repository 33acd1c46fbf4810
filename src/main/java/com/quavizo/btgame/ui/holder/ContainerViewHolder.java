/*
 * Holds a row whose FrameLayout with id fl_rootView acts as a slot that callers fill with any
 * child view through addItemView.
 */
package com.quavizo.btgame.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.quavizo.btgame.R;

public class ContainerViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout rootView;

    public ContainerViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.fl_rootView);
    }

    /**
     * Appends the view to the frame without removing earlier children, so repeated calls stack
     * views inside it.
     */
    public void addItemView(View item) {
        rootView.addView(item);
    }
}
