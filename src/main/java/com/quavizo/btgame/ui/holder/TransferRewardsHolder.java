/*
 * Shows one transfer reward and sends presses of its apply button to the hosting
 * TransferGameFragment. initViews takes the fragment from tag_first only when it is of that type,
 * and finds the three views. bindData fills the reward text, shows or hides the extra note, labels
 * the button, and attaches a listener that carries this row's bean.
 */
package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferRewardsInfo;
import com.quavizo.btgame.ui.fragment.transfer.TransferGameFragment;

import java.util.List;

/**
 * Row of a game's transfer rewards (layout item_transfer_game_reward): the reward text, its extra
 * note when there is one, and an apply button that goes to TransferGameFragment.transferApply
 * (fragment under tag_first).
 */
public class TransferRewardsHolder extends BaseViewHolder<TransferRewardsInfo> {

    private TextView contentView;
    private TextView extraView;
    private TextView applyButton;
    private TransferGameFragment fragment;

    public TransferRewardsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        Object tag = view.getTag(R.id.tag_first);
        if (tag instanceof TransferGameFragment) {
            fragment = (TransferGameFragment) tag;
        }
        contentView = view.findViewById(R.id.tv_content);
        extraView = view.findViewById(R.id.tv_sub_txt);
        applyButton = view.findViewById(R.id.btn_action);
    }

    @Override
    public void bindData(List<TransferRewardsInfo> list, int position) {
        super.bindData(list, position);
        TransferRewardsInfo bean = list.get(position);
        contentView.setText(bean.getReward_content());
        // Visibility is set in both branches, because a recycled row may have shown or hidden the
        // note for a different reward. An empty or null ex_more hides it.
        if (TextUtils.isEmpty(bean.getEx_more())) {
            extraView.setVisibility(View.GONE);
        } else {
            extraView.setVisibility(View.VISIBLE);
            extraView.setText(bean.getEx_more());
        }
        // The label is fixed to 申请 on every bind, whatever the reward's fields say. A tap without
        // a fragment does nothing.
        applyButton.setText("申请");
        applyButton.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.transferApply(bean);
            }
        });
    }
}
