/*
 * Binds one game entry to a list row. initViews looks up the six child views once, and bindData
 * fills them from the item at the given position. The large image comes from a local resource id
 * held by the item, while the icon is loaded from a URL through GlideHelper.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

public class GameViewHolder extends BaseViewHolder<GameInfoBean> {
    private ImageView bigImageView;
    private ImageView iconView;
    private TextView nameView;
    private TextView typeView;
    private TextView sizeView;
    private TextView descriptionView;

    /**
     * The item bound most recently, replaced on every bindData call.
     */
    GameInfoBean game;

    public GameViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        bigImageView = view.findViewById(R.id.iv_game_image_big);
        iconView = view.findViewById(R.id.iv_game_image);
        nameView = view.findViewById(R.id.tv_game_name);
        typeView = view.findViewById(R.id.tv_game_type);
        sizeView = view.findViewById(R.id.tv_game_size);
        descriptionView = view.findViewById(R.id.tv_game_des);
    }

    @Override
    public void bindData(List<GameInfoBean> data, int position) {
        super.bindData(data, position);
        game = data.get(position);
        bigImageView.setImageResource(game.getBigGameImgRes());
        GlideHelper.getInstance().loadUrlSized(game.getGameicon(),iconView);
        nameView.setText(game.getGamename());
        typeView.setText(game.getGenre_name());
        // Appends a unit suffix to the raw size value, so an apksize of 120 shows as "120M".
        sizeView.setText(game.getApksize()+"M");
        descriptionView.setText(game.getGamedes());
    }
}
