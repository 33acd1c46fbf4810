package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

/**
 * Server-opening row (layout item_gameinfo_server): game icon, name, genre, top rebate rate, and
 * the name and opening time of the game's first listed server. Fields are filled by
 * ServerHolder_ViewBinding; the icon and the download button both call gameDetail, which opens the
 * game through the fragment under tag_first with the game type under tag_second.
 */
public class ServerHolder extends BaseViewHolder<GameInfoBean> {

    ImageView gameIconIV;
    TextView tvGameName;
    TextView tvGameType;
    TextView tvRate;
    TextView tvServer;
    TextView tvTime;

    private BaseFragment fragment;
    private String gameType;
    private GameInfoBean gameInfo;

    public ServerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        Object type = view.getTag(R.id.tag_second);
        gameType = type == null ? null : String.valueOf(type);
    }

    @Override
    public void bindData(List<GameInfoBean> list, int position) {
        super.bindData(list, position);
        gameInfo = list.get(position);

        GlideHelper.getInstance().loadUrlAlt(gameInfo.getGameicon(), gameIconIV);
        tvGameName.setText(gameInfo.getGamename());
        tvGameType.setText(gameInfo.getGenre_name());
        if (TextUtils.isEmpty(gameInfo.getFl_zuigaobili()) || "0".equals(gameInfo.getFl_zuigaobili())) {
            tvRate.setVisibility(View.GONE);
        } else {
            tvRate.setVisibility(View.VISIBLE);
            tvRate.setText("返利" + gameInfo.getFl_zuigaobili() + "%");
        }

        tvServer.setText("");
        tvTime.setText("");
        if (gameInfo.getServerlist() != null && !gameInfo.getServerlist().isEmpty()) {
            GameInfoBean.ServerlistBean server = gameInfo.getServerlist().get(0);
            tvServer.setText(server.getServername());
            try {
                // begintime is in seconds: "1500000000" becomes 1500000000000 ms.
                long begin = Long.parseLong(server.getBegintime()) * 1000;
                tvTime.setText(DateUtils.formatTime(begin, "MM-dd HH:mm"));
            } catch (NumberFormatException e) {
                tvTime.setText(server.getBegintime());
            }
        }
    }

    public void gameDetail() {
        if (fragment != null && gameInfo != null) {
            String type = TextUtils.isEmpty(gameType) ? gameInfo.getGame_type() : gameType;
            fragment.goGameDetail(gameInfo.getGameid(), type);
        }
    }
}
