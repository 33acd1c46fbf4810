/*
 * Shows one game name as centred text in colorPrimary with no padding, and hides its divider line.
 */
package com.quavizo.btgame.ui.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;

import java.util.List;

public class SimpleHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CpsGameInfoBean> {

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.line)
    View line;

    public SimpleHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindData(List<CpsGameInfoBean> items, int pos) {
        super.bindData(items, pos);
        // Gravity, color, padding and line visibility are set on every bind, so whatever the
        // layout declares for them is overridden.
        CpsGameInfoBean bean = items.get(pos);
        tv.setText(bean.getGamename());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        tv.setPadding(0,0,0,0);
        line.setVisibility(View.GONE);
    }
}
