/*
 * Shows one game in the transfer-points list and hands taps on the whole row to the hosting
 * TransferCountsFragment. initViews pulls the fragment from tag_first, keeping it only when it has
 * that type, and finds the row views. bindData sets the game name and replaces the row's click
 * listener with one bound to the current bean.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferCountBean;
import com.quavizo.btgame.ui.fragment.transfer.TransferCountsFragment;

import java.util.List;

/**
 * Row of the transfer-points list (layout item_transfer_counts): the game name; a tap opens that
 * game's transfer records through TransferCountsFragment.itemGameClick (fragment under tag_first).
 */
public class TransferCountsHolder extends BaseViewHolder<TransferCountBean> {

    private View rootLayout;
    private TextView gameName;
    private TransferCountsFragment fragment;

    public TransferCountsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        Object tag = view.getTag(R.id.tag_first);
        if (tag instanceof TransferCountsFragment) {
            fragment = (TransferCountsFragment) tag;
        }
        rootLayout = view.findViewById(R.id.ll_rootview);
        gameName = view.findViewById(R.id.tv_game_name);
    }

    @Override
    public void bindData(List<TransferCountBean> list, int position) {
        super.bindData(list, position);
        TransferCountBean bean = list.get(position);
        gameName.setText(bean.getGamename());
        // The listener is set again on each bind, so a recycled row reports the item it now shows.
        // With no fragment, the tap is ignored.
        rootLayout.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.itemGameClick(bean);
            }
        });
    }
}
