/*
 * Shows one server and role entry for a rebate. The game name comes from the row tag in initViews
 * and is the same for every row. bindData builds a text line from whichever of youxiqufu,
 * jueseming and jueseid are non-empty, separated by full-width commas.
 */
package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.rx.bean.rebate.RebateServerBean;

import java.util.List;

public class RebateServerHolder extends BaseViewHolder<RebateServerBean> {

    RebateServerBean serverBean;
    String gameName;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv)
    TextView tv;

    public RebateServerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Here the tag holds a String, not a fragment; a missing tag leaves the game name null.
        gameName=(String) view.getTag(R.id.tag_first);
    }

    @Override
    public void bindData(List<RebateServerBean> datas, int position) {
        super.bindData(datas, position);

        serverBean = datas.get(position);

        tvGameName.setText(gameName);

        // Each non-empty part is added with a trailing full-width comma, e.g. parts "A" and "C"
        // give "A，C，", and the final comma is then removed to give "A，C".
        StringBuilder info = new StringBuilder();

        if (!TextUtils.isEmpty(serverBean.getYouxiqufu())) {
            info.append(serverBean.getYouxiqufu() + "，");
        }
        if (!TextUtils.isEmpty(serverBean.getJueseming())) {
            info.append(serverBean.getJueseming() + "，");
        }
        // When all three parts are empty the builder stays empty, nothing is deleted and the label
        // is cleared.
        if (!TextUtils.isEmpty(serverBean.getJueseid())) {
            info.append(serverBean.getJueseid() + "，");
        }

        // 去掉末尾的逗号
        tv.setText(info.length() > 0 ? info.deleteCharAt(info.length()-1) : info);
    }
}
