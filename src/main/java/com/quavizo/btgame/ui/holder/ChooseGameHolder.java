/*
 * Lists a reward game by its game name and hides the row's checkbox on every bind.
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

public class ChooseGameHolder extends BaseViewHolder<RewardGameInfoBean> {
	@BindView(R.id.tv)
	TextView tv;
	@BindView(R.id.add_checkbox)
	CheckBox addCheckBox;

	RewardGameInfoBean item;

	public ChooseGameHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(List<RewardGameInfoBean> list, int i) {
		super.bindData(list, i);

		item = list.get(i);

		tv.setText(item.getGamename());

		// Hidden on each bind, so a recycled row never shows the checkbox.
		addCheckBox.setVisibility(View.GONE);
	}
}
