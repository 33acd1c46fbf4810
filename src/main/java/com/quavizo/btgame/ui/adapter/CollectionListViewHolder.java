/*
 * Renders a collection card: a full-width banner whose height follows the screen width, a
 * background image, a colored title and a horizontal row of game cards built one per game item.
 * bind sizes the root, then loads or clears the background through a single reused Glide target,
 * then rebuilds the row. createItemView inflates and fills each card. Card tags and the action
 * label depend on the gameType field, so it must be set before bind, which the adapter does for
 * this row type.
 */
package com.quavizo.btgame.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;

public class CollectionListViewHolder extends BaseGameViewHolder {

    private FrameLayout rootLayout;
    private TextView titleView;
    private HorizontalScrollView gameScroll;
    private LinearLayout gamesLayout;
    private ImageView bgImage;
    /**
     * There is one target per holder. Loading into the same target again replaces its earlier
     * Glide request, so a recycled holder does not receive a late bitmap meant for a previously
     * bound item.
     */
    private final SimpleTarget<Bitmap> bgTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            bgImage.setImageBitmap(resource);
        }
    };

    public CollectionListViewHolder(View itemView) {
        super(itemView);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.ll_rootview);
        titleView = (TextView) itemView.findViewById(R.id.tv_game_collection_title);
        gameScroll = (HorizontalScrollView) itemView.findViewById(R.id.game_boutique_list);
        gamesLayout = (LinearLayout) itemView.findViewById(R.id.ll_boutique_games_list);
        bgImage = (ImageView) itemView.findViewById(R.id.iv_img_bg);
    }

    public void bind(final GameInfoBean gameInfoBean) {
        if (gameInfoBean == null) {
            return;
        }
        int rootViewWidth = ScreenUtils.getScreenWidth(activity);
        // Keeps a 1.78:1 width-to-height ratio: for a 1080 px screen the height is 1080 / 1.78 =
        // 606.7, truncated to 606 px.
        int rootViewHeight = (int) (rootViewWidth / 1.78F);
        Logger.log("rootViewWidth = " + rootViewWidth);
        Logger.log("rootViewHeight = " + rootViewHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootViewWidth, rootViewHeight);
        rootLayout.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(gameInfoBean.getBackground())) {
            Glide.with(activity).load(gameInfoBean.getBackground()).asBitmap().into(bgTarget);
        } else {
            // The target's pending load is cancelled before the image is cleared, so a background
            // from an earlier item cannot appear after this item is bound without one.
            Glide.clear(bgTarget);
            bgImage.setImageDrawable(null);
        }

        titleView.setText(gameInfoBean.getTitle());
        // Color.parseColor throws on a null or malformed value. The exception is swallowed, so the
        // title keeps the color the view already had.
        try {
            titleView.setTextColor(Color.parseColor(gameInfoBean.getTitle_color()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holder is recycled, so cards from the previous binding are removed before the row is
        // rebuilt.
        gamesLayout.removeAllViews();
        for (int i = 0; i < gameInfoBean.getGame_items().size(); i++) {
            GameInfoBean.GameItem gameItem = gameInfoBean.getGame_items().get(i);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int mLeft = 0;
            // Only the first card gets a 14 dp left inset and only the last a 14 dp right inset;
            // cards between are spaced 8 dp apart. With density 3 and three items the left/right
            // margins are (42,24), (0,24), (0,42) px, and a single item gets 42 px on both sides.
            if (i == 0) {
                mLeft = (int) (14 * density);
            }
            int mRight = (int) (i == gameInfoBean.getGame_items().size() - 1 ? 14 * density : 8 * density);
            layoutParams2.setMargins(mLeft, (int) (3 * density), mRight, (int) (3 * density));
            gamesLayout.addView(createItemView(gameItem), layoutParams2);
        }
    }

    private View createItemView(final GameInfoBean.GameItem gameItem) {
        // The card is inflated without a parent, so its layout params come from the addView call
        // in bind.
        View itemView = LayoutInflaterHelper.from(activity).inflate(R.layout.item_collection_game_item, null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_game_icon);
        FrameLayout vipLayout = (FrameLayout) itemView.findViewById(R.id.fl_sub_tag);
        TextView vipTagView = (TextView) itemView.findViewById(R.id.tv_sub_tag);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        TextView gameTypeView = (TextView) itemView.findViewById(R.id.tv_game_type);
        LinearLayout discountLayout = (LinearLayout) itemView.findViewById(R.id.ll_discount_tag);
        TextView discountTagView = (TextView) itemView.findViewById(R.id.tv_game_discount);
        TextView actionTagView = (TextView) itemView.findViewById(R.id.tv_game_action);
        // A null item yields the bare inflated card with no data and no click handler.
        if (gameItem != null) {
            GlideHelper.getInstance().loadUrlAlt(gameItem.getGameicon(), iconView);
            nameView.setText(gameItem.getGamename());
            gameTypeView.setText(gameItem.getGenre_name_str());

            vipTagView.setText(gameItem.getGame_vip());
            vipLayout.setVisibility(TextUtils.isEmpty(gameItem.getGame_vip()) ? View.GONE : View.VISIBLE);
            //设置折扣样式
            if (gameItem.getHide_discount_label() != 1) {
                // A nonzero dis_discount takes priority and uses the alternate tag background;
                // otherwise the plain discount value is shown.
                if (gameItem.getDis_discount() != 0f) {
                    discountTagView.setText(String.valueOf(gameItem.getDis_discount()));
                    discountLayout.setBackgroundResource(R.mipmap.ic_discount_tag_2);
                } else {
                    discountTagView.setText(String.valueOf(gameItem.getDiscount()));
                    discountLayout.setBackgroundResource(R.mipmap.ic_discount_tag);
                }
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            // This overrides the visibility chosen above. For gameType "1" the discount tag is
            // always hidden, and for any other type the VIP tag is, so the VIP tag shows only for
            // "1" with a non-empty game_vip.
            if ("1".equals(gameType)) {
                discountLayout.setVisibility(View.GONE);
            } else {
                vipLayout.setVisibility(View.GONE);
            }

            if ("3".equals(gameType)) {//类型 3 显示：开始玩，否则显示 下载
                actionTagView.setText("开始玩");
            } else {
                actionTagView.setText("下载");
            }
            // Opens details with the item's own gameid and game_type; nothing happens when no
            // fragment is attached.
            itemView.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.goGameDetail(gameItem.getGameid(), gameItem.getGame_type());
                }
            });
        }
        return itemView;
    }
}
