/*
 * Renders one audit record as a striped row showing the transfer amount, the apply time on two
 * lines, and the audit status text and color. initViews caches the views and takes the fragment
 * from tag_first. A tap on fl_status, wired by the paired ViewBinding class, calls showRemark,
 * which shows the record's remark beside the status box using the record stored by the latest
 * bindData.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.ZhuanYouRecordInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class ZhuanYouRecordDetailHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<ZhuanYouRecordInfoBean> {
    BaseFragment fragment;
    ZhuanYouRecordInfoBean info;

    private LinearLayout rootLayout;
    private TextView welfareText;
    private TextView timeText;
    private FrameLayout statusLayout;
    private TextView statusText;


    public ZhuanYouRecordDetailHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        rootLayout = (LinearLayout) view.findViewById(R.id.rootView);
        welfareText = (TextView) view.findViewById(R.id.tv_welfare);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        statusLayout = (FrameLayout) view.findViewById(R.id.fl_status);
        statusText = (TextView) view.findViewById(R.id.tv_status);
    }

    @OnClick(R.id.fl_status)
    public void showRemark() {
        if (fragment != null) {
            fragment.showFloatView(info.getRemark(), statusLayout);
        }
    }

    @Override
    public void bindData(List<ZhuanYouRecordInfoBean> list, int position) {
        super.bindData(list, position);
        info = list.get(position);

        // Even positions get the white rounded shape and odd ones the gray, so positions 0, 1 and
        // 2 alternate white, gray, white.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.drawable.shape_white_radius);
        } else {
            view.setBackgroundResource(R.drawable.shape_gray_radius);
        }

        welfareText.setText(String.valueOf(info.getRoll_amount()));
        try{
            // The apply time is in epoch seconds; the pattern puts the date on one line and the
            // hours and minutes on the next.
            long applyTime = Long.parseLong(info.getApply_time()) * 1000;
            timeText.setText(DateUtils.formatDate(applyTime,"yyyy-MM-dd\nHH:mm"));
        }catch (Exception e){
            // On a parse failure, timeText is cleared.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            timeText.setText("");
        }

        String status = info.getStatus();
        // Status 0 shows the under-review text in light gray and 1 shows the reviewed text in the
        // normal color. Any other status keeps the text and color already on the recycled row.
        if ("0".equals(status)) {
            statusText.setText("审核中...");
            statusText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
        } else if("1".equals(status)){
            statusText.setText("已审核");
            statusText.setTextColor(context.getResources().getColor(R.color.text_color_normal));
        }
    }
}
