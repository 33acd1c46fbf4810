package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.a.d_2;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

/**
 * A game row. The large image comes from a local resource id and the icon from a URL through
 * GlideHelper.
 */
public class GameViewHolder extends d_2<GameInfoBean> {
    private ImageView bigImageView;
    private ImageView iconView;
    private TextView nameView;
    private TextView typeView;
    private TextView sizeView;
    private TextView descriptionView;

    GameInfoBean game;

    public GameViewHolder(View view) {
        super(view);
    }

    @Override
    public void b() {
        super.b();
        bigImageView = a.findViewById(R.id.iv_game_image_big);
        iconView = a.findViewById(R.id.iv_game_image);
        nameView = a.findViewById(R.id.tv_game_name);
        typeView = a.findViewById(R.id.tv_game_type);
        sizeView = a.findViewById(R.id.tv_game_size);
        descriptionView = a.findViewById(R.id.tv_game_des);
    }

    @Override
    public void a(List<GameInfoBean> data, int position) {
        super.a(data, position);
        // Every field is set on each bind, so a reused row shows nothing from its previous game.
        game = data.get(position);
        bigImageView.setImageResource(game.getBigGameImgRes());
        GlideHelper.getInstance().loadUrlSized(game.getGameicon(),iconView);
        nameView.setText(game.getGamename());
        typeView.setText(game.getGenre_name());
        // The size gets an "M" suffix appended as-is, so an apksize of "35" shows "35M".
        sizeView.setText(game.getApksize()+"M");
        descriptionView.setText(game.getGamedes());
    }
}
