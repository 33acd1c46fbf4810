package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;
import com.quavizo.btgame.ui.fragment.WelfareAssociationFragment;

import java.util.List;

/**
 * Row of the welfare coupon list (layout item_welfare_fun_coupons). The first row of each group
 * shows the group label ("首充抵用券" / "代金券"); the button reads "立即领取" (status 0) or "已领取"
 * (status 1), is enabled only when the share task is done, and goes to
 * WelfareAssociationFragment.action (fragment under tag_first).
 */
public class WelfareAssociationHolder extends BaseViewHolder<NewFreeRechargeInfoBean> {

    private TextView groupTitle;
    private TextView actionButton;
    private WelfareAssociationFragment fragment;

    public WelfareAssociationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        Object tag = view.getTag(R.id.tag_first);
        if (tag instanceof WelfareAssociationFragment) {
            fragment = (WelfareAssociationFragment) tag;
        }
        groupTitle = view.findViewById(R.id.tv_title);
        actionButton = view.findViewById(R.id.btn_action);
    }

    @Override
    public void bindData(List<NewFreeRechargeInfoBean> list, int position) {
        super.bindData(list, position);
        NewFreeRechargeInfoBean bean = list.get(position);

        if (TextUtils.isEmpty(bean.getStrFirstIndex())) {
            groupTitle.setVisibility(View.GONE);
        } else {
            groupTitle.setVisibility(View.VISIBLE);
            groupTitle.setText(bean.getStrFirstIndex());
        }

        actionButton.setText(bean.getStatus() == 1 ? "已领取" : "立即领取");
        actionButton.setEnabled(bean.isEnable());
        actionButton.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.action(bean);
            }
        });
    }
}
