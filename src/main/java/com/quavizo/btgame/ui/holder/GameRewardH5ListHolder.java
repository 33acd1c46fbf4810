/*
 * Shows one rebate-record entry with a name, amount, date and a detail button whose colour and
 * text depend on the record type. It finds its views by hand in initViews instead of through field
 * bindings. The button's click still arrives through the Butter Knife @OnClick binding. A click
 * asks the host fragment to open the detail page for the bound record's id, but only when that
 * host is a RewardRecordFragment.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.GameRewardDetailInfoBean;
import com.quavizo.btgame.ui.fragment.rebate.RewardRecordFragment;

import java.util.List;

public class GameRewardH5ListHolder extends BaseViewHolder<GameRewardDetailInfoBean> {

    public GameRewardH5ListHolder(View itemView) {
        super(itemView);
    }

    /**
     * These views are filled by findViewById in initViews, not by Butter Knife, so they stay null
     * until initViews has run.
     */
    private TextView nameView;
    private TextView statusView;
    private TextView timeView;
    private TextView totalView;
    private TextView detailView;

    /**
     * rewardInfo is set by bindData, so this handler relies on a bind having happened before the
     * first tap.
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
        // The adapter stores the host fragment under R.id.tag_first.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        // These lookups must run before bindData(list, position), which writes to these views without
        // null checks.
        nameView = view.findViewById(R.id.tv_name);
        statusView = view.findViewById(R.id.tv_status);
        timeView = view.findViewById(R.id.tv_time);
        totalView = view.findViewById(R.id.tv_total);
        detailView = view.findViewById(R.id.tv_game_reward_detail);
    }

    @Override
    public void bindData(List<GameRewardDetailInfoBean> list, int position) {
        super.bindData(list, position);
        rewardInfo = list.get(position);
        nameView.setText(rewardInfo.getGamename());
        totalView.setText(rewardInfo.getChongzhijine() + "元");
        timeView.setText(rewardInfo.getChongzhiriqi());

        // A new drawable is built for each bind so that the stroke colour of one record never
        // carries over to another.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, R.color.white));
        drawable.setCornerRadius(4);
        // Constant-first equals means a null type goes to the else branch. Only type "3" gets the
        // grey style and the failed label.
        if ("3".equals(rewardInfo.getType())) {
            drawable.setStroke(2, ContextCompat.getColor(context, R.color.color_999999));
            detailView.setBackgroundDrawable(drawable);
            detailView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            detailView.setText("申请失败");
        } else {
            drawable.setStroke(2, ContextCompat.getColor(context, R.color.colorPrimary));
            detailView.setBackgroundDrawable(drawable);
            detailView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            detailView.setText("申请详情");
        }

    }

}
