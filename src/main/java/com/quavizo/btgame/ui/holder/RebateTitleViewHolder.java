/*
 * Draws a rebate section title row from the same bean type as the detail rows, showing only its
 * title. The constructor finds the views and caches the density, and bindData(...) puts the text
 * on a light gray background with rounded corners.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.rebate.BtRebateProBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class RebateTitleViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<BtRebateProBean> {
    public RebateTitleViewHolder(View itemView) {
        super(itemView);
        llRootview = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
        tvTxt = (TextView) itemView.findViewById(R.id.tv_txt);

        // The density is read here rather than in initViews(), together with the views looked up
        // above.
        density = DateUtils.getDensity(context);
    }

    private LinearLayout llRootview;
    private TextView tvTxt;

    private float density;

    BtRebateProBean item;

    @Override
    public void bindData(List<BtRebateProBean> datas, int position) {
        super.bindData(datas, position);
        item = datas.get(position);

        // A new background with a 5 dp corner radius is built on each bind, 10 px at density 2.0.
        // No row shares a drawable with another.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5 * density);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f6f6f6));
        llRootview.setBackground(gradientDrawable);

        // Only the title is shown; the bean's description is read only by the detail rows.
        tvTxt.setText(item.getPro_title());
    }

}
