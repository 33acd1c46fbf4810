/*
 * Binds one badge row: the constructor finds the level text, badge image and condition text, and
 * bindData(...) fills them from the bean at the given position. The image is looked up at runtime
 * by its drawable name through ResourceUtil.getResId. Any exception thrown while setting the three
 * values is printed and swallowed, so a row can be left partly filled.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.BadgeItemBean;
import com.quavizo.btgame.util.ResourceUtil;

import java.util.List;

/**
 * Views are found in the constructor rather than in an override of initViews().
 */
public class BadgeViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<BadgeItemBean> {
    public BadgeViewHolder(View itemView) {
        super(itemView);
        tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
        ivBadgeLevel = (ImageView) itemView.findViewById(R.id.iv_badge_level);
        tvBadgeCondition = (TextView) itemView.findViewById(R.id.tv_badge_condition);
    }

    private TextView tvLevel;
    private ImageView ivBadgeLevel;
    private TextView tvBadgeCondition;

    BadgeItemBean badgeItemBean;

    @Override
    public void bindData(List<BadgeItemBean> datas, int position) {
        super.bindData(datas, position);

        badgeItemBean = datas.get(position);
        try {
            tvLevel.setText(badgeItemBean.getBadgeLevel());
            tvBadgeCondition.setText(badgeItemBean.getBadgeLevelCondition());
            ivBadgeLevel.setImageResource(ResourceUtil.getResId(context, "drawable", badgeItemBean.getBadgeLevelRes()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
