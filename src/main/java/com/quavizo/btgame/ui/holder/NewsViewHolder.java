/*
 * Draws a news row. initViews() finds the tag, title, newest marker and divider and caches the
 * screen density. bindData(...) gives the tag a filled red pill background and shows the marker
 * when the item is flagged newest. It hides the divider under the last row.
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

public class NewsViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<GameInfoBean.NewslistBean> {
    public NewsViewHolder(View itemView) {
        super(itemView);
    }

    private TextView tvTxtTag;
    private TextView tvTitle;
    private ImageView ivTagNewest;
    private View viewLine;

    /**
     * Screen density cached once in initViews(), used to turn dp values into pixels in
     * bindData(...).
     */
    float density;

    @Override
    public void initViews() {
        super.initViews();
        tvTxtTag = (TextView) itemView.findViewById(R.id.tv_txt_tag);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        ivTagNewest = (ImageView) itemView.findViewById(R.id.iv_tag_newest);
        viewLine = itemView.findViewById(R.id.view_line);

        density = DateUtils.getDensity(context);
    }

    GameInfoBean.NewslistBean item;

    @Override
    public void bindData(List<GameInfoBean.NewslistBean> datas, int position) {
        super.bindData(datas, position);
        item = datas.get(position);

        GradientDrawable d1 = new GradientDrawable();
        d1.setColor(ContextCompat.getColor(context, R.color.color_ff6c6c));
        // 36 dp of corner radius: at density 2.0 this is 72 px, more than half of a typical tag
        // height, so the ends draw fully rounded.
        d1.setCornerRadius(36 * density);

        tvTxtTag.setBackground(d1);
        tvTxtTag.setTextColor(ContextCompat.getColor(context, R.color.white));

        tvTxtTag.setText(item.getTitle2());
        tvTitle.setText(item.getTitle());
        // The title color is set on every bind, so a recycled row never keeps a color set
        // somewhere else.
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_444444));

        // Only the value 1 shows the marker; 0 or any other value hides it.
        ivTagNewest.setVisibility(item.getIs_newest() == 1 ? View.VISIBLE : View.GONE);

        // The divider only separates rows, so it is hidden under the last one: for a list of 5 it
        // is gone at position 4.
        viewLine.setVisibility(datas.size()-1==position?View.GONE:View.VISIBLE);
    }

}
