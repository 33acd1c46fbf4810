/*
 * Holder that only hands its view to the base holder and adds no fields or binding of its own.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;

/**
 * 充数的ViewHolder
 */

public class EmptyViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
