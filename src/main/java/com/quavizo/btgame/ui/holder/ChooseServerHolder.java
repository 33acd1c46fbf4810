/*
 * Shows the game name passed in through the row view's tag next to a line built from the record's
 * youxiqufu, jueseming and jueseid. Only the non-empty values are included, joined by full-width
 * commas.
 */
package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.RewardGameInfoBean;

import java.util.List;

public class ChooseServerHolder extends BaseViewHolder<RewardGameInfoBean.JiangliJiluBean> {
	@BindView(R.id.tv)
	TextView tv;

	@BindView(R.id.tv_game_name)
	TextView tvGameName;

	RewardGameInfoBean.JiangliJiluBean item;
	String gameName;

	public ChooseServerHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews() {
		super.initViews();

		// Taken from the row view's tag_first, which must be set before initViews runs; otherwise
		// the game name is null and the name view shows nothing.
		gameName = (String) view.getTag(R.id.tag_first);
	}

	@Override
	public void bindData(List<RewardGameInfoBean.JiangliJiluBean> list, int i) {
		super.bindData(list, i);

		item = list.get(i);

		tvGameName.setText(gameName);

		// Each non-empty value is appended in the order youxiqufu, jueseming, jueseid, followed by
		// a full-width comma. For example, "S1", empty and "42" build "S1，42，", which the trim
		// below turns into "S1，42".
		StringBuilder stringBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(item.getYouxiqufu())){
			stringBuilder.append(item.getYouxiqufu()+"，");
		}
		if (!TextUtils.isEmpty(item.getJueseming())){
			stringBuilder.append(item.getJueseming()+"，");
		}
		if (!TextUtils.isEmpty(item.getJueseid())){
			stringBuilder.append(item.getJueseid()+"，");
		}

		// drop the trailing separator, if anything was appended
		if (stringBuilder.length() > 0) {
			// The separator is one char, so deleting the last char removes it; the length guard
			// stops an empty builder from throwing.
			stringBuilder.deleteCharAt(stringBuilder.length()-1);
		}

		tv.setText(stringBuilder);
	}
}
