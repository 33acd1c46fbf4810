/*
 * Wraps a row view without binding any data of its own.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;

/**
 * 无控件布局
 */

public class BlankHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder {
    public BlankHolder(View view) {
        super(view);
    }
}
