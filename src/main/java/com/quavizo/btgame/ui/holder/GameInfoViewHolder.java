/*
 * Switches a game row between two layouts: every position but the last shows the game info block,
 * and the last position shows a "find more" frame instead. initViews() finds the views, and
 * bindData(...) only toggles visibility and the enabled state.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;

import java.util.List;

public class GameInfoViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder {
    public GameInfoViewHolder(View itemView) {
        super(itemView);
    }
    private LinearLayout ll_game_info;
    private ImageView gameIconIV;
    private TextView tv_game_name;
    private TextView tv_server_name;
    private Button tv_free_recharge;
    private FrameLayout ll_game_find_more;

    /**
     * Runs before bindData(...), which needs ll_game_info and ll_game_find_more to be non-null.
     */
    @Override
    public void initViews() {
        super.initViews();
        ll_game_info = (LinearLayout) view.findViewById(R.id.ll_game_info);
        gameIconIV = (ImageView) view.findViewById(R.id.gameIconIV);
        tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
        tv_server_name = (TextView) view.findViewById(R.id.tv_server_name);
        tv_free_recharge = (Button) view.findViewById(R.id.tv_free_recharge);
        ll_game_find_more = (FrameLayout) view.findViewById(R.id.ll_game_find_more);
    }

    @Override
    public void bindData(List list, int position) {
        super.bindData(list, position);
        // the last item is the "find more" entry
        if (position == list.size() - 1) {
            // INVISIBLE rather than GONE keeps the info block's space in the layout while it is
            // hidden, and disabling it turns it off while the find-more frame shows.
            ll_game_info.setVisibility(View.INVISIBLE);
            ll_game_info.setEnabled(false);
            ll_game_find_more.setVisibility(View.VISIBLE);
        }else{

            // Every state the last-row branch changes is restored here, so a recycled find-more
            // row becomes a normal game row again.
            ll_game_info.setVisibility(View.VISIBLE);
            ll_game_info.setEnabled(true);
            ll_game_find_more.setVisibility(View.GONE);
        }
    }
}
