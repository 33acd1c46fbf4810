/*
 * Fills one open-server row from a GameInfoBean and opens the game's detail through a
 * GameDetailListener. initViews runs once per holder: it takes the listener from tag_first if the
 * tag implements GameDetailListener, finds the views, and wires one shared click handler to the
 * icon and the download button. bindData then stores the current bean in gameInfo, which that
 * handler reads at tap time. That is why the listeners need no resetting on each bind.
 */
package com.quavizo.btgame.ui.platform;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

/**
 * A row of the platform's open-server list (layout item_gameinfo_server): the game, its discount, and the first
 * server of its serverlist with the opening time. The icon and the download button open the game's detail through
 * the listener the adapter puts in the R.id.tag_first tag.
 */
public class ServerInfoItem extends BaseViewHolder<GameInfoBean> {

    private GameDetailListener listener;
    private GameInfoBean gameInfo;

    private ImageView gameIconIV;
    private TextView tvGameName;
    private TextView tvGameType;
    private TextView tvRate;
    private TextView tvTime;
    private TextView tvServer;

    public ServerInfoItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        Object tag = view.getTag(R.id.tag_first);
        if (tag instanceof GameDetailListener) {
            listener = (GameDetailListener) tag;
        }
        gameIconIV = view.findViewById(R.id.gameIconIV);
        tvGameName = view.findViewById(R.id.tv_game_name);
        tvGameType = view.findViewById(R.id.tv_game_type);
        tvRate = view.findViewById(R.id.tv_rate);
        tvTime = view.findViewById(R.id.tv_time);
        tvServer = view.findViewById(R.id.tv_server);
        View.OnClickListener toDetail = v -> gameDetail();
        gameIconIV.setOnClickListener(toDetail);
        view.findViewById(R.id.tv_download).setOnClickListener(toDetail);
    }

    @Override
    public void bindData(List<GameInfoBean> data, int position) {
        super.bindData(data, position);
        gameInfo = data.get(position);

        GlideHelper.getInstance().loadUrlSmall(gameInfo.getGameicon(), gameIconIV);
        tvGameName.setText(gameInfo.getGamename());
        tvGameType.setText(gameInfo.getGenre_name());
        // An empty discount clears the label; a discount of "8.5" becomes "8.5折".
        tvRate.setText(TextUtils.isEmpty(gameInfo.getDiscount()) ? "" : gameInfo.getDiscount() + "折");

        List<GameInfoBean.ServerlistBean> servers = gameInfo.getServerlist();
        // Only the first server is shown. A null or empty serverlist leaves server null, and both
        // server fields blank.
        GameInfoBean.ServerlistBean server = servers == null || servers.isEmpty() ? null : servers.get(0);
        tvServer.setText(server == null ? "" : server.getServername());
        String time = "";
        // The time stays blank when begintime is missing or not a whole number. For example,
        // "1500000000" is multiplied to 1500000000000 ms before it is formatted as MM-dd HH:mm.
        if (server != null && !TextUtils.isEmpty(server.getBegintime())) {
            try {
                // begintime is whole seconds as text
                time = DateUtils.formatTime(Long.parseLong(server.getBegintime()) * 1000L, "MM-dd HH:mm");
            } catch (NumberFormatException e) {
                time = "";
            }
        }
        tvTime.setText(time);
    }

    private void gameDetail() {
        // Taps before the first bind, or with no listener in the tag, are ignored.
        if (listener != null && gameInfo != null) {
            listener.goGameDetail(gameInfo.getGameid());
        }
    }
}
