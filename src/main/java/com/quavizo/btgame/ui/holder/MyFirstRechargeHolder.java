/*
 * Shows one first-recharge entry in a list row (game icon, game name and an expiry line) and
 * forwards taps to the hosting fragment. initViews reads that fragment from the row view's tag,
 * and bindData stores the current bean. The two click handlers then use both the fragment and the
 * bean, and they act only when the fragment is a MyGiftFragment.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.FirstRechargeBean;
import com.quavizo.btgame.ui.fragment.MyGiftFragment;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.util.List;

public class MyFirstRechargeHolder extends BaseViewHolder<FirstRechargeBean> {
    BaseFragment fragment;

    @BindView(R.id.iv_game_image)
    BaseImageView ivGameImage;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_dateline)
    TextView tvDateLine;

    FirstRechargeBean rechargeBean;

    public MyFirstRechargeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The fragment comes from the R.id.tag_first tag on the row view, so whoever builds the
        // row must set that tag first; without it the field is null and both click handlers do
        // nothing.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
    }

    @Override
    public void bindData(List<FirstRechargeBean> datas, final int position) {
        super.bindData(datas, position);
        // Kept so the click handlers act on the entry bound last; they read it directly, so
        // bindData must run before any tap.
        rechargeBean = datas.get(position);
        GlideHelper.getInstance().loadUrlSized(rechargeBean.getGameicon(), ivGameImage);
        tvGameName.setText(rechargeBean.getGamename());
        // The expiry value is shown after a fixed Chinese prefix, e.g. an expiry "X" shows as
        // "截止至X".
        tvDateLine.setText("截止至" + rechargeBean.getExpiry());
    }

    /**
     * Both the icon and the copy button lead to the same game detail call, keyed by the bean's
     * game id.
     */
    @OnClick({R.id.iv_game_image, R.id.tv_copy})
    public void goGameDetail() {
        if (fragment != null) {
            if (fragment instanceof MyGiftFragment) {
                ((MyGiftFragment) fragment).goGameDetail(rechargeBean.getGameid());
            }
        }
    }

    @OnClick(R.id.ll_usage)
    public void showUsage() {
        if (fragment != null) {
            // The fragment receives the bean's user name, game name and amount as separate
            // arguments for its usage dialog.
            if (fragment instanceof MyGiftFragment) {
                ((MyGiftFragment) fragment).showFirstChargeUsageDialog(rechargeBean.getUsername(), rechargeBean.getGamename(), rechargeBean.getAmount());
            }
        }
    }
}
