/*
 * Shows one rebate-record entry through Butter Knife-bound views: game name, amount with a plus
 * sign, date and a status badge chosen by the record type. Tapping the detail view asks the host
 * fragment, when it is a RewardRecordFragment, to open that record's detail page.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.GameRewardDetailInfoBean;
import com.quavizo.btgame.ui.fragment.rebate.RewardRecordFragment;

import java.util.List;

public class GameRewardListHolder extends BaseViewHolder<GameRewardDetailInfoBean> {

    public GameRewardListHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_game_reward_detail)
    public TextView tvGameRewardDetail;
    @BindView(R.id.tv_status)
    public TextView mTvStatus;

    /**
     * rewardInfo comes from bindData, so a tap before the first bind would have no record to read.
     */
    @OnClick({R.id.tv_game_reward_detail})
    public void detail() {
        if (fragment != null && fragment instanceof RewardRecordFragment) {
            ((RewardRecordFragment) fragment).goGameRewardDetail(rewardInfo.getId());
        }
    }

    BaseFragment fragment;
    GameRewardDetailInfoBean rewardInfo;


    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
    }

    @Override
    public void bindData(List<GameRewardDetailInfoBean> list, int position) {
        super.bindData(list, position);
        rewardInfo = list.get(position);
        tvName.setText(rewardInfo.getGamename());
        // The amount string is shown as given, with only "+" added in front.
        tvTotal.setText("+" + rewardInfo.getChongzhijine());
        tvTime.setText(rewardInfo.getChongzhiriqi());
        mTvStatus.setVisibility(View.VISIBLE);
        // A null type goes to the else branch. Both branches set text and background, so a
        // recycled row never keeps the badge of another record.
        if ("3".equals(rewardInfo.getType())) {
            mTvStatus.setText("退回");
            mTvStatus.setBackgroundResource(R.drawable.shape_yellow_radius);
        } else {
            mTvStatus.setText("已受理");
            mTvStatus.setBackgroundResource(R.drawable.shape_red_radius_ff8a8a);
        }
    }

}
