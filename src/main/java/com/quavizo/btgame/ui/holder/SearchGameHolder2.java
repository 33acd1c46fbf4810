package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;

import java.util.List;

/**
 * Search result row (layout item_new_search_game): icon, name, genre and a short intro. Taps are
 * handled by the adapter's item click listener, which receives the GameInfoBean.
 */
public class SearchGameHolder2 extends BaseViewHolder<GameInfoBean> {

    private ImageView gameIcon;
    private TextView gameName;
    private TextView gameType;
    private TextView gameIntro;

    public SearchGameHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        gameIcon = view.findViewById(R.id.gameIconIV);
        gameName = view.findViewById(R.id.tv_game_name);
        gameType = view.findViewById(R.id.tv_game_type);
        gameIntro = view.findViewById(R.id.tv_game_intro);
    }

    @Override
    public void bindData(List<GameInfoBean> list, int position) {
        super.bindData(list, position);
        GameInfoBean bean = list.get(position);
        GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIcon);
        gameName.setText(bean.getGamename());
        gameType.setText(bean.getGenre_name());
        // Rows are recycled, so the intro is hidden again when this game has none.
        if (TextUtils.isEmpty(bean.getGame_intro())) {
            gameIntro.setVisibility(View.GONE);
        } else {
            gameIntro.setVisibility(View.VISIBLE);
            gameIntro.setText(bean.getGame_intro());
        }
    }
}
