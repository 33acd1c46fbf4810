/*
 * Shows one game recharge entry that may qualify for a rebate: icon, game name, recharge time,
 * amount in yuan and an optional user display name. initViews looks up the views by hand and reads
 * the hosting fragment from the row tag. bindData keeps the current entry, and applyReward passes
 * it to the fragment when that fragment is an ApplyNewRewardFragment.
 */
package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.RebateInfoBean;
import com.quavizo.btgame.ui.fragment.rebate.ApplyNewRewardFragment;

import java.util.List;

public class RebateGameListHolder extends BaseViewHolder<RebateInfoBean> {


    RebateInfoBean rebateInfo;
    BaseFragment fragment;
    private ImageView gameIconView;
    private TextView gameNameView;
    private TextView rechargeTimeView;
    private TextView rechargeAmountView;
    private FrameLayout applyRewardLayout;
    private TextView userShowNameView;

    public RebateGameListHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        // These views are found with findViewById rather than @BindView, so the binding class only
        // wires the apply-reward click.
        gameIconView = (ImageView) view.findViewById(R.id.gameIconIV);
        gameNameView = (TextView) view.findViewById(R.id.tv_game_name);
        rechargeTimeView = (TextView) view.findViewById(R.id.tv_recharge_time);
        rechargeAmountView = (TextView) view.findViewById(R.id.tv_recharge_amount);
        applyRewardLayout = (FrameLayout) view.findViewById(R.id.ll_apply_reward);
        userShowNameView = (TextView) view.findViewById(R.id.tv_user_show_name);
    }

    @Override
    public void bindData(List<RebateInfoBean> datas, final int position) {
        super.bindData(datas, position);

        rebateInfo = datas.get(position);
        GlideHelper.getInstance().loadUrlSized(rebateInfo.getGameicon(), gameIconView);
        gameNameView.setText(rebateInfo.getGamename());
        rechargeTimeView.setText(rebateInfo.getRechargeTime());
        // The amount gets a 元 suffix, e.g. "30" shows as "30元".
        rechargeAmountView.setText(rebateInfo.getRechargeAmount() + "元");

        //用户名不为空时显示：
        if (!TextUtils.isEmpty(rebateInfo.getUsershowname())) {
            // The name is wrapped in parentheses, e.g. "A" shows as "(A)". An empty name clears
            // the label.
            userShowNameView.setText("(" + rebateInfo.getUsershowname()+")");
        } else {
            // Clearing the label keeps a reused row from showing the previous entry's name.
            userShowNameView.setText("");
        }

    }

    @OnClick(R.id.ll_apply_reward)
    public void applyReward(){
        if (fragment != null) {
            // The whole bean goes to the fragment rather than just an id, so it receives every
            // field of the entry bound last.
            if (fragment instanceof ApplyNewRewardFragment) {
                ((ApplyNewRewardFragment) fragment).goApplyReward(rebateInfo);
            }
        }
    }
}
