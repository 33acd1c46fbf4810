/*
 * Draws a game guide row as a tag pill and a title. initViews() finds the views and caches the
 * screen density, and bindData(...) builds the pill's rounded, orange-outlined background from
 * that density. The "newest" marker is always hidden in this row.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class GongLvViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<GameInfoBean.GongLvInfoBean> {
    public GongLvViewHolder(View itemView) {
        super(itemView);
    }

    private TextView tvTxtTag;
    private TextView tvTitle;
    private ImageView ivTagNewest;

    /**
     * Screen density cached once in initViews(), used to turn dp sizes into pixels in
     * bindData(...).
     */
    float density;

    @Override
    public void initViews() {
        super.initViews();
        tvTxtTag = (TextView) itemView.findViewById(R.id.tv_txt_tag);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        ivTagNewest = (ImageView) itemView.findViewById(R.id.iv_tag_newest);

        density = DateUtils.getDensity(context);
    }

    GameInfoBean.GongLvInfoBean item;

    @Override
    public void bindData(List<GameInfoBean.GongLvInfoBean> datas, int position) {
        super.bindData(datas, position);
        item = datas.get(position);

        // A new drawable is built on each bind, so no two rows share one mutable background.
        GradientDrawable d1 = new GradientDrawable();
        d1.setColor(ContextCompat.getColor(context, R.color.white));
        // A 1 dp stroke: at density 3.0 the width is (int) 3.0 = 3 px; the cast truncates, so
        // density 1.5 gives 1 px.
        d1.setStroke((int)(1*density),ContextCompat.getColor(context, R.color.color_ff8f19));
        // 10 * 2 dp of corner radius: at density 3.0 this is 60 px, which rounds a short tag into
        // a pill.
        d1.setCornerRadius(10 * 2 * density);

        tvTxtTag.setBackground(d1);
        tvTxtTag.setTextColor(ContextCompat.getColor(context, R.color.color_ff8f19));
        tvTxtTag.setText(item.getTitle2());
        tvTitle.setText(item.getTitle());
        ivTagNewest.setVisibility(View.GONE);
    }

}
