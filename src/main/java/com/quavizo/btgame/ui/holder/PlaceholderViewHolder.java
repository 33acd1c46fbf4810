package com.quavizo.btgame.ui.holder;

import android.view.View;

/**
 * Adds no fields or binding of its own beyond BaseViewHolder.
 */
public class PlaceholderViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }


}
