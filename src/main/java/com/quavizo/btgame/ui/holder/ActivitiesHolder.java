/*
 * Binds an activity item to a row that shows the game icon, the title and a second title; its
 * three views are injected by the generated binding.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.ActivitiesInfoBean;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

public class ActivitiesHolder extends BaseViewHolder<ActivitiesInfoBean> {

	@BindView(R.id.gameIconIV)
	public ImageView gameIconIV;
	@BindView(R.id.tv_name)
	public TextView tvName;
	@BindView(R.id.tv_time)
	public TextView tvTime;

	ActivitiesInfoBean item;

	public ActivitiesHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(List<ActivitiesInfoBean> list, int i) {
		super.bindData(list, i);
		item = list.get(i);

		// Loads the game icon, which is a different field from the icon used by the announcement
		// holder.
		GlideHelper.getInstance().loadUrlSized(item.getGameicon(), gameIconIV);
		tvName.setText(item.getTitle());
		// The second title is shown as it is, with no date parsing, unlike the other activity
		// holders.
		tvTime.setText(item.getTitle2());
	}
}
