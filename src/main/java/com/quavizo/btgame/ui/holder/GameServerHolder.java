/*
 * Shows one server-opening entry: its name and its start time, formatted as month-day hour:minute.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class GameServerHolder extends BaseViewHolder<GameInfoBean.ServerlistBean> {

    public GameServerHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.tv_server)
    TextView tvServer;
    @BindView(R.id.tv_time)
    TextView tvTime;


    GameInfoBean.ServerlistBean serverInfo;

    @Override
    public void bindData(List<GameInfoBean.ServerlistBean> list, int position) {
        super.bindData(list, position);
        serverInfo = list.get(position);
        tvServer.setText(serverInfo.getServername());

        // begintime must be a decimal count of seconds. It is multiplied by 1000 to get
        // milliseconds, so "1600000000" becomes 1600000000000 ms before formatting.
        String timeStr = DateUtils.formatDate(Long.parseLong(serverInfo.getBegintime()) * 1000, "MM-dd HH:mm");

        tvTime.setText(timeStr);
    }

}
