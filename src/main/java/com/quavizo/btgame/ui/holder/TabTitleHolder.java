/*
 * Binds a TagItem's name into a tab title and styles it as selected or not. A count of exactly 1
 * gives orange text inside a rounded, orange-outlined white background. Any other count gives gray
 * text on a plain white rectangle.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.listener.TagItem;

import java.util.List;

public class TabTitleHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<TagItem> {

    private TextView titleText;

    TagItem item;

    public TabTitleHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        titleText = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void bindData(List<TagItem> list, int position) {
        super.bindData(list, position);

        item = list.get(position);

        titleText.setText(item.getName());

        // A fresh drawable per bind keeps holders from sharing one background. Both branches set
        // color, radius and stroke, so a recycled row never keeps the previous row's look.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#FFFFFF"));

        if (item.getCount() == 1) {
            titleText.setTextColor(ContextCompat.getColor(context, R.color.color_ff5400));
            shape.setCornerRadius(48);
            shape.setStroke(2, Color.parseColor("#FF5400"));
        } else {
            titleText.setTextColor(ContextCompat.getColor(context, R.color.color_8e8f94));
            shape.setCornerRadius(0);
            shape.setStroke(0, Color.parseColor("#FFFFFF"));
        }

        titleText.setBackground(shape);

    }
}
