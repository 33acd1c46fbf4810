/*
 * Shows one coin transaction record as a table row (time, signed amount, type name and remark) and
 * lets the user open the record's detail content. The hosting OrderRecordFragment comes from the
 * row tag in initViews. bindData reads that fragment's current tab to decide whether to hide the
 * type column, and showDetail hands the record's content and the remark cell to the same fragment.
 * Row shading alternates by position, and a tips footer appears under the last row only.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.OrderRecordInfoBean;
import com.quavizo.btgame.ui.fragment.OrderRecordFragment;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class OrderRecordHolder extends BaseViewHolder<OrderRecordInfoBean> {

    /**
     * The clickable cell around the remark; bindData enables it only when the record has detail
     * content.
     */
    @BindView(R.id.fl_tab)
    View flTab;
    @BindView(R.id.tv_tab_1)
    TextView mTvTab1;
    @BindView(R.id.tv_tab_2)
    TextView mTvTab2;
    @BindView(R.id.tv_tab_3)
    TextView mTvTab3;
    @BindView(R.id.tv_tab_4)
    TextView mTvTab4;

    private LinearLayout rootLayout;
    private FrameLayout tipsLayout;


    OrderRecordFragment fragment;
    OrderRecordInfoBean recordInfo;
    private int tab;

    public OrderRecordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The cast requires the tag to hold an OrderRecordFragment, and bindData calls
        // fragment.getTab() with no null check, so the tag must be set before binding.
        fragment = (OrderRecordFragment) view.getTag(R.id.tag_first);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
        tipsLayout = (FrameLayout) itemView.findViewById(R.id.fl_tips);
    }

    @Override
    public void bindData(List<OrderRecordInfoBean> datas, final int position) {
        super.bindData(datas, position);

        tab=fragment.getTab();

        recordInfo = datas.get(position);

        // Even positions get a light grey background and odd ones white, so row 0 is grey and row
        // 1 is white.
        if (position % 2 == 0) {
            rootLayout.setBackgroundColor(Color.parseColor("#F9F9F9"));
        } else if (position % 2 == 1) {
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // logtime is in seconds, e.g. "60" becomes 60000 ms; a non-numeric value throws here
        // because nothing catches it.
        Long times = Long.parseLong(recordInfo.getLogtime())*1000L;

        //时间：
        mTvTab1.setText( DateUtils.formatTimestamp(times,"yyyy-MM-dd\nHH:mm:ss"));

        //币额明细：正数为红色，否则为蓝色
        mTvTab2.setText(recordInfo.getTotal());
        // A positive amount such as "5.00" turns red; zero or a negative amount such as "-3" turns
        // blue.
        if (Float.parseFloat(recordInfo.getTotal())>0){
            mTvTab2.setTextColor(Color.parseColor("#FF5151"));
        }else {
            mTvTab2.setTextColor(Color.parseColor("#77A7FF"));
        }

        //交易类型:
        mTvTab3.setText(recordInfo.getTypename());

        //交易详情:
        mTvTab4.setText(recordInfo.getRemark());
        //是否可点击：内容不为空则可点
        if (!TextUtils.isEmpty(recordInfo.getContent())){
            // Rows with content get an enabled cell and a down arrow, and the else branch disables
            // the cell and removes the arrow, so a reused holder never keeps another record's
            // state.
            flTab.setEnabled(true);
            mTvTab4.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.mipmap.ic_arrow_down),null);

        }else {
            flTab.setEnabled(false);
            mTvTab4.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        //如果是最后一条则显示tips
        if (position==datas.size()-1){
            // Only the final item shows the footer, e.g. position 2 in a list of 3; every other
            // row uses GONE so the footer takes no space.
            tipsLayout.setVisibility(View.VISIBLE);
        }else {
            tipsLayout.setVisibility(View.GONE);
        }

        //第二个tab不显示交易类型
        if (tab==2){
            // On tab 2 the type column is removed from the layout entirely, not just blanked.
            mTvTab3.setVisibility(View.GONE);
        }else {
            mTvTab3.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fl_tab)
    public void showDetail(){
        if (fragment!=null){
            // recordInfo is the item from the latest bindData, so the content shown belongs to the
            // row that was tapped.
            fragment.showFloatView(recordInfo.getContent(),flTab);
        }
    }

}
