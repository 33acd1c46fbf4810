/*
 * Shows a day option's title_day text in a list row and hides the row's checkbox on every bind.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.RewardGameInfoBean;

import java.util.List;

public class ChooseTimeHolder extends BaseViewHolder<RewardGameInfoBean.DaysBean> {
	@BindView(R.id.tv)
	TextView tv;
	@BindView(R.id.add_checkbox)
	CheckBox addCheckBox;

	/**
	 * Holds the most recently bound item for this row; it is replaced on each bindData.
	 */
	RewardGameInfoBean.DaysBean item;

	public ChooseTimeHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(List<RewardGameInfoBean.DaysBean> list, int i) {
		super.bindData(list, i);

		item = list.get(i);

		tv.setText(item.getTitle_day());

		// Hiding the checkbox on each bind keeps recycled rows consistent.
		addCheckBox.setVisibility(View.GONE);
	}
}
