/*
 * A plain RecyclerView holder for an empty-state row: the constructor caches the icon and root
 * frame, and setIconResource(...) swaps the icon image.
 */
package com.quavizo.btgame.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavizo.btgame.R;

public class NoDataViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public FrameLayout rootView;

    public NoDataViewHolder(View view) {
        super(view);

        iconView = (ImageView) view.findViewById(R.id.iv_no_data);
        rootView = (FrameLayout) view.findViewById(R.id.fl_rootView);
    }

    /**
     * Can be called again on a reused holder to show a different empty-state image.
     */
    public void setIconResource(int iconResource) {
        iconView.setImageResource(iconResource);
    }
}
