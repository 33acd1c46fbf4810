/*
 * Fills one row of a recycle record list from a RecycleRecordInfoBean and lets the user open the
 * recycled names behind that record. initViews runs first: it reads the hosting fragment from the
 * item view's tag_first tag, finds each view by id and caches the screen density. bindData then
 * fills those views for one position and keeps that record for the later fl_tab click, which the
 * view binding routes to showDetail. Colors, drawables, margins and the footer are set on both
 * branches, so a reused holder carries them over from no earlier row.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.innerbean.recycle.RecycleRecordInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

/**
 * Row of the recycle record list. Views are looked up by id in initViews() instead of by annotation. Only
 * the fl_tab click goes through the view binding.
 */
public class RecycleRecordHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<RecycleRecordInfoBean> {
    private LinearLayout rootLayout;
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    private TextView tvTab4;
    private FrameLayout flTab;
    private FrameLayout flTips;
    private TextView tvBottomTips;

    /**
     * Pixels per dp, read once in initViews; 6 * density gives the 6dp side margins of tvTab4.
     */
    private float density;

    BaseFragment fragment;

    RecycleRecordInfoBean recordInfo;

    public RecycleRecordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
        tvTab1 = (TextView) itemView.findViewById(R.id.tv_tab_1);
        tvTab2 = (TextView) itemView.findViewById(R.id.tv_tab_2);
        tvTab3 = (TextView) itemView.findViewById(R.id.tv_tab_3);
        flTab = (FrameLayout) itemView.findViewById(R.id.fl_tab);
        tvTab4 = (TextView) itemView.findViewById(R.id.tv_tab_4);
        flTips = (FrameLayout) itemView.findViewById(R.id.fl_tips);
        tvBottomTips = (TextView) itemView.findViewById(R.id.tv_bottom_tips);
        density = DateUtils.getDensity(context);
    }

    @Override
    public void bindData(List<RecycleRecordInfoBean> items, int pos) {
        super.bindData(items, pos);
        recordInfo = items.get(pos);
        // Even rows get #F9F9F9 and odd rows #FFFFFF, so position 3 is white and position 4 is
        // grey.
        int flag = pos % 2;
        if (flag == 0) {
            rootLayout.setBackgroundColor(Color.parseColor("#F9F9F9"));
        } else if (flag == 1) {
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // apply_time is whole seconds as text, and scaling by 1000 gives milliseconds, so "90"
        // becomes 90000; the result is shown as the date above the time on two lines. A null or
        // non-numeric value throws NumberFormatException out of bindData.
        Long aLong = Long.parseLong(recordInfo.getApply_time()) * 1000L;
        tvTab1.setText(DateUtils.formatTime(aLong, "yyyy-MM-dd\nHH:mm:ss"));

        tvTab2.setText(recordInfo.getRecycle_amount());
        // The amount string is parsed only to pick a color: above zero uses #FF5151, while "0" or
        // a negative amount uses #77A7FF.
        if (Float.parseFloat(recordInfo.getRecycle_amount()) > 0) {
            tvTab2.setTextColor(Color.parseColor("#FF5151"));
        } else {
            tvTab2.setTextColor(Color.parseColor("#77A7FF"));
        }

        // Type 1 and type 2 each map to a fixed label; other values set no text here.
        if (recordInfo.getType() == 1) {
            tvTab3.setText("提现");
        } else if (recordInfo.getType() == 2) {
            tvTab3.setText("金币");
        }

        tvTab4.setText(recordInfo.getGamename());
        tvTab4.setCompoundDrawablePadding(0);
        // Layout params are rebuilt on every bind: wrap content, 6dp on each side, and centred in
        // flTab.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
        params.gravity = Gravity.CENTER;
        tvTab4.setLayoutParams(params);
        // TextUtils.isEmpty treats null and "" alike. With names present, flTab is enabled and
        // shows a down arrow; otherwise it is disabled, and a disabled view does not deliver the
        // click that runs showDetail.
        if (!TextUtils.isEmpty(recordInfo.getXhnames())) {
            flTab.setEnabled(true);
            tvTab4.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.ic_arrow_down), null);
        } else {
            flTab.setEnabled(false);
            tvTab4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Only the last position shows the footer tip; with a single item, position 0 is that last
        // one.
        if (pos == items.size() - 1) {
            flTips.setVisibility(View.VISIBLE);
            tvBottomTips.setText("只保留近期30日内的回收明细哦～");
        } else {
            flTips.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.fl_tab})
    public void showDetail() {
        // The float view is anchored to flTab and lists the names from the record stored by the
        // latest bindData.
        if (fragment != null) {
            fragment.showFloatView("回收小号：" + recordInfo.getXhnames(), flTab);
        }
    }
}
