/*
 * Binds a home-page ad row and its hot-game entry. An ad whose id is "-1" shows a bundled banner
 * chosen by game type and has no click action. Any other ad loads its picture from the network,
 * sizes the image to the screen width while keeping its aspect ratio, and forwards clicks to the
 * fragment. The hot-game container opens a new-game list for the current gameType in a holder
 * activity.
 */
package com.quavizo.btgame.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quavizo.btgame.R;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameNewListFragment;

public class IndexAdViewHolder extends BaseGameViewHolder {

    private ImageView adImage;
    private FrameLayout hotGameContainer;

    public IndexAdViewHolder(View itemView) {
        super(itemView);
        // Full-width, wrap-height params are set explicitly so the row spans the list however the
        // layout was inflated.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adImage = itemView.findViewById(R.id.iv_ad);
        hotGameContainer = itemView.findViewById(R.id.fl_hot_game);
    }

    public void bind(IndexAdBean bean) {
        if (bean == null) return;

        gameType = bean.getGame_type();

        if ("-1".equals(bean.getId())) {
            // With id "-1" and a game type other than "1" or "2", the image is left unchanged and
            // keeps whatever an earlier bind set.
            if ("1".equals(bean.getGame_type())) {
                adImage.setImageResource(R.mipmap.bg_banner_2);
            } else if ("2".equals(bean.getGame_type())) {
                adImage.setImageResource(R.mipmap.bg_banner_3);
            }

            adImage.setOnClickListener(null);
        } else {
            GlideHelper.getInstance().loadBitmapTargetWithPlaceholder(activity, bean.getPic(), R.mipmap.ic_placeholder_horizontal,
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            int height = resource.getHeight();
                            int width = resource.getWidth();

                            // Scales the height by screen width over bitmap width: a 750 × 300
                            // picture on a 1080 px screen gives 300 × 1080 / 750 = 432 px.
                            height = height * ScreenUtils.getScreenWidth(activity) / width;

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                    (LinearLayout.LayoutParams.MATCH_PARENT, height);
                            adImage.setLayoutParams(layoutParams);

                            adImage.setImageBitmap(resource);

                        }
                    });
            adImage.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.IndexAdBeanJump(bean);
                }
            });
        }

        hotGameContainer.setOnClickListener(v -> {

            // Reads the gameType field when clicked, so it uses the type from the latest bind.
            FragmentHolderActivity.startFragment(activity,GameNewListFragment.newInstance(gameType));

        });
    }
}
