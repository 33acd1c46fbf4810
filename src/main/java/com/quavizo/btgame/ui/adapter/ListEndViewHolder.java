/*
 * Footer row with no data to bind. It sets full-width, wrap-height params itself because the
 * adapter inflates it without a parent.
 */
package com.quavizo.btgame.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public class ListEndViewHolder extends BaseGameViewHolder {
    public ListEndViewHolder(View view) {
        super(view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
