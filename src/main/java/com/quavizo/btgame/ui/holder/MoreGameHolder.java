/*
 * Shows a recommended game with a round icon, its name and an optional label chip. The three view
 * fields are filled by MoreGameHolder_ViewBinding, and bindData needs them set. initViews only
 * reads a source string from the view tag.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.image.ImageLoaderHelper;

import java.util.List;

public class MoreGameHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<GameInfoBean.LikeGameInfoBean> {
    String source;
    GameInfoBean.LikeGameInfoBean game;

    public MoreGameHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Cast to String, so a tag of another type throws ClassCastException.
        source = (String) view.getTag(R.id.tag_first);
    }

    @Override
    public void bindData(List<GameInfoBean.LikeGameInfoBean> list, int position) {
        super.bindData(list, position);
        game = list.get(position);
        ImageLoaderHelper.getInstance().loadRoundImage(game.getGameicon(), mGameIconIV);
        mTvGameName.setText(game.getGamename());

        // The chip background is rebuilt on each bind: a light grey fill with an 18 px radius, not
        // scaled by density.
        GradientDrawable gameDrawable = new GradientDrawable();
        gameDrawable.setCornerRadius(18);
        gameDrawable.setColor(Color.parseColor("#F6F6F6"));
        mTvGameTag.setBackground(gameDrawable);

        // A null or empty label hides the chip. Both branches set visibility because rows are
        // reused.
        if (TextUtils.isEmpty(game.getLabel())) {
            mTvGameTag.setVisibility(View.GONE);
        } else {
            mTvGameTag.setVisibility(View.VISIBLE);
            mTvGameTag.setText(game.getLabel());
        }
    }

    /**
     * Assigned by the MoreGameHolder_ViewBinding constructor and set back to null by its unbind.
     */
    @BindView(R.id.gameIconIV)
    ImageView mGameIconIV;
    @BindView(R.id.tv_game_tag)
    TextView mTvGameTag;
    @BindView(R.id.tv_game_name)
    TextView mTvGameName;
}
