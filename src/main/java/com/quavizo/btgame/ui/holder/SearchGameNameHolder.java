/*
 * Shows only the game name of a CpsGameInfoBean, in the text view that the binding fills.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;

import java.util.List;

/**
 * 搜索游戏
 */
public class SearchGameNameHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CpsGameInfoBean> {

    @BindView(R.id.text)
    TextView text;

    CpsGameInfoBean bean;

    public SearchGameNameHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindData(List<CpsGameInfoBean> items, int pos) {
        super.bindData(items, pos);
        bean = items.get(pos);
        // A null gamename leaves the TextView empty.
        text.setText(bean.getGamename());
    }
}
