/*
 * Binds an activity item to a row that shows its picture, with a horizontal placeholder, and its
 * publish date as yyyy-MM-dd; a time that cannot be parsed leaves the date blank.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.ActivitiesInfoBean;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.util.List;

public class Activities2Holder extends BaseViewHolder<ActivitiesInfoBean> {

	@BindView(R.id.iv_game_image)
	public BaseImageView ivGameImage;
	@BindView(R.id.tv_time)
	public TextView tvTime;

	ActivitiesInfoBean item;

	public Activities2Holder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(List<ActivitiesInfoBean> list, int i) {
		super.bindData(list, i);

		item = list.get(i);

		ivGameImage.loadImage(item.getPic(), R.mipmap.ic_placeholder_horizontal);

		try {
			// fabutime is read as seconds and multiplied by 1000 to get milliseconds, e.g.
			// "1500000000" becomes 1500000000000.
			long fabutime = Long.parseLong(item.getFabutime()) * 1000;
			tvTime.setText(DateUtils.formatDate(fabutime, "yyyy-MM-dd"));
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			tvTime.setText("");
		}
	}
}
