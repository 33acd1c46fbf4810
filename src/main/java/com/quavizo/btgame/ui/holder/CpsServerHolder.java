package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.a.a.a.a.a.a_2;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.ui.fragment.CpsServerFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

/**
 * Row for one server opening: icon, name, genre, opening time, platform name in its own color, and
 * discount.
 */
public class CpsServerHolder extends com.jcodecraeer.xrecyclerview.a.d_2<CpsGameInfoBean> {

    BaseFragment fragment;
    CpsGameInfoBean gameInfo;

    private ImageView gameIcon;
    private TextView gameName;
    private LinearLayout gameSizeLayout;
    private TextView gameType;

    private LinearLayout downloadLayout;
    private TextView gameSize;
    private TextView description;
    private TextView applyReward;

    public CpsServerHolder(View itemView) {
        super(itemView);
    }

    @OnClick({R.id.gameIconIV, R.id.tv_apply_reward})
    public void toCpsDetail() {
        if (fragment != null) {
            boolean isServerFragment = fragment instanceof CpsServerFragment;
        }
    }

    @Override
    public void b() {
        super.b();
        // The tag must hold a BaseFragment or null. Any other type throws ClassCastException here.
        fragment = (BaseFragment) a.getTag(R.id.tag_first);
        gameIcon = a.findViewById(R.id.gameIconIV);
        gameName = a.findViewById(R.id.tv_game_name);
        gameSizeLayout = a.findViewById(R.id.layout_game_size);
        gameType = a.findViewById(R.id.tv_game_type);

        downloadLayout = a.findViewById(R.id.layout_download);
        gameSize = a.findViewById(R.id.tv_game_size);
        description = a.findViewById(R.id.text_description);
        applyReward = a.findViewById(R.id.tv_apply_reward);
    }

    @Override
    public void a(List<CpsGameInfoBean> datas, int pos) {
        super.a(datas, pos);
        gameInfo = datas.get(pos);

        GlideHelper.getInstance().loadUrlSmall(gameInfo.getGameicon(), gameIcon);
        gameName.setText(gameInfo.getGamename());
        gameType.setText(gameInfo.getGenre_name());

        // begintime is whole seconds as a decimal string, so "1500000000" becomes 1500000000000
        // ms. A null or non-numeric value throws NumberFormatException.
        long start = Long.parseLong(gameInfo.getBegintime()) * 1000;
        gameSize.setText(DateUtils.formatTime(start, "MM月dd日 HH:mm"));
        description.setText(gameInfo.getPlat_name());
        // A missing or malformed plat_color goes to a_2.b, and the text keeps whatever color it
        // had before.
        try {
            description.setTextColor(Color.parseColor(gameInfo.getPlat_color()));
        } catch (Exception e) {
            a_2.b(e);
        }
        // For example, discount "3.5" shows as "3.5折".
        applyReward.setText(gameInfo.getDiscount() + "折");
    }
}
