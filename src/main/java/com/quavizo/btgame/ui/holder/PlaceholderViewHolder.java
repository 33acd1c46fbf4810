package com.quavizo.btgame.ui.holder;

import android.view.View;

/**
 * Adds no fields or binding of its own beyond d_2.
 */
public class PlaceholderViewHolder extends com.jcodecraeer.xrecyclerview.a.d_2 {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }


}
