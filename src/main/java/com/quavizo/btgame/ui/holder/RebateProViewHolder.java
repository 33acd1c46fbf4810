/*
 * Draws one rebate detail row: the constructor finds two text views and a divider, and
 * bindData(...) fills the title and description. It hides the divider under the last row.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.rebate.BtRebateProBean;

import java.util.List;

public class RebateProViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<BtRebateProBean> {
    public RebateProViewHolder(View itemView) {
        super(itemView);
        tvTxt1 = (TextView) itemView.findViewById(R.id.tv_txt1);
        tvTxt2 = (TextView) itemView.findViewById(R.id.tv_txt2);

        viewLine = itemView.findViewById(R.id.view_line);
    }

    private TextView tvTxt1;
    private TextView tvTxt2;
    private View viewLine;

    BtRebateProBean item;

    @Override
    public void bindData(List<BtRebateProBean> datas, int position) {
        super.bindData(datas, position);

        item = datas.get(position);

        // For a list of 3 the divider shows at positions 0 and 1 and is hidden at 2, so no line
        // hangs under the last row.
        viewLine.setVisibility(position==datas.size()-1?View.GONE:View.VISIBLE);

        tvTxt1.setText(item.getPro_title());
        tvTxt2.setText(item.getPro_description());
    }

}
