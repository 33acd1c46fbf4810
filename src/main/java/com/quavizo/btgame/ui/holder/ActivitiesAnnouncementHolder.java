/*
 * Fills an announcement row with an icon, a title and a publish time down to the minute. It finds
 * its views by hand in initViews and takes its host fragment from the row view's tag_first.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.ActivitiesInfoBean;
import com.quavizo.btgame.ui.fragment.ActivitiesCenterFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

public class ActivitiesAnnouncementHolder extends BaseViewHolder<ActivitiesInfoBean> {

	private ImageView iconView;
	private TextView titleView, timeView;
	private ImageView moreView;

	ActivitiesInfoBean item;

	BaseFragment fragment;

	public ActivitiesAnnouncementHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews() {
		super.initViews();
		iconView = (ImageView) view.findViewById(R.id.gameIconIV);
		titleView = (TextView) view.findViewById(R.id.tv_activity_name);
		timeView = (TextView) view.findViewById(R.id.tv_activity_time);
		moreView = (ImageView) view.findViewById(R.id.iv_activity_more);

		// Read from the row view's tag_first, so it must be set on that view before initViews
		// runs; otherwise the field stays null.
		fragment = (BaseFragment) view.getTag(R.id.tag_first);
	}

	/**
	 * Called through the generated binding's debounced click listener on the more icon.
	 */
	@OnClick(R.id.iv_activity_more)
	public void toDetailPage() {
		if (fragment != null) {
			boolean flag = fragment instanceof ActivitiesCenterFragment;
		}
	}

	@Override
	public void bindData(List<ActivitiesInfoBean> list, int i) {
		super.bindData(list, i);
		item = list.get(i);
		// The icon URL is loaded into iconView through the shared GlideHelper instance.
		GlideHelper.getInstance().loadUrlSized(item.getIcon(), iconView);
		titleView.setText(item.getTitle());


		try {
			// Seconds times 1000 gives milliseconds, which are formatted as yyyy-MM-dd HH:mm after
			// a fixed label prefix.
			long fabutime = Long.parseLong(item.getFabutime()) * 1000;
			timeView.setText("发布时间：" + DateUtils.formatDate(fabutime, "yyyy-MM-dd HH:mm"));
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			timeView.setText("");
		}
	}
}
