/*
 * Shows one recommended game as its name plus a description chosen by game_type: bttxt for "1" and
 * zheketxt for "2".
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.SearchGameBean;

import java.util.List;

public class RecommendHolder extends BaseViewHolder<SearchGameBean> {

    SearchGameBean gameBean;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_game_des)
    TextView tvGameDes;

    public RecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(List<SearchGameBean> datas, int position) {
        super.bindData(datas, position);

        gameBean = datas.get(position);

        tvText.setText(gameBean.getGamename());
        // For any other game_type, including null, no description is set, and the view keeps
        // whatever text it already holds.
        if ("1".equals(gameBean.getGame_type())) {
            tvGameDes.setText(gameBean.getBttxt());
        } else if ("2".equals(gameBean.getGame_type())) {
            tvGameDes.setText(gameBean.getZheketxt());
        }
    }
}
