package com.quavizo.btgame.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.widget.imageview.BaseImageView;

/**
 * Home-list row for a picture push (layout item_new_game_type_figure_push): a wide image with a
 * title and a tag line. A tap opens the page the item points to. Call init before bind.
 */
public class FigureHolder extends BaseGameViewHolder {

    private final View rootLayout;
    private final BaseImageView figureImage;
    private final TextView titleView;
    private final TextView tagView;

    public FigureHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.ll_game_figure_push);
        figureImage = itemView.findViewById(R.id.iv_figure_push);
        titleView = itemView.findViewById(R.id.tv_game_title);
        tagView = itemView.findViewById(R.id.tv_id_tag);
    }

    public void bind(GameInfoBean bean) {
        if (bean == null) return;
        figureImage.loadImage(bean.getImgurl(), R.mipmap.ic_placeholder_horizontal);
        titleView.setText(bean.getTitle());
        tagView.setText(bean.getTitle2());
        // The listener is set on every bind, so a recycled row opens the item it now shows.
        rootLayout.setOnClickListener(v -> openPage(bean.getPage_type(), bean.getParam()));
    }
}
