/*
 * Binds a full game card row: icon, name, genre, size, a recycle discount tag with matching button
 * text, a row of server-supplied tag chips, either one banner or three screenshots, the intro and
 * the comment count. The constructor resolves all views. bind must follow init because it uses the
 * base density, the activity for colors, and the fragment for the click that opens game details
 * with the bean's id and type. createTagView builds each chip and draws its outline and text in
 * one color, taken from the bean or else from the position-indexed palette.
 */
package com.quavizo.btgame.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;

class GameItemViewHolder extends BaseGameViewHolder {

    private LinearLayout rootLayout;

    private ImageView gameIcon;

    private ImageView speedTag;

    private RelativeLayout titleLayout;

    private TextView gameName;

    private TextView tagView;

    private TextView sizeView;

    /**
     * Separator that is shown or hidden together with sizeView.
     */
    private View midLine;
    private TextView typeView;

    private LinearLayout tagContainer;

    private TextView actionButton;

    private ImageView gameBanner;

    private LinearLayout bannerContainer;

    private LinearLayout commentContainer;

    private TextView commentCountView;

    private TextView introView;

    private ImageView screenshot1;

    private ImageView screenshot2;

    private ImageView screenshot3;

    public GameItemViewHolder(View itemView) {
        super(itemView);

        rootLayout = itemView.findViewById(R.id.ll_rootview);

        gameIcon = itemView.findViewById(R.id.gameIconIV);

        speedTag = itemView.findViewById(R.id.iv_speed_tag);

        titleLayout = itemView.findViewById(R.id.rl_top_title);

        gameName = itemView.findViewById(R.id.tv_game_name);

        tagView = itemView.findViewById(R.id.tv_tag);

        sizeView = itemView.findViewById(R.id.tv_game_size);

        midLine = itemView.findViewById(R.id.view_mid_line);

        typeView = itemView.findViewById(R.id.tv_game_type);

        tagContainer = itemView.findViewById(R.id.ll_game_tag_container);

        actionButton = itemView.findViewById(R.id.tv_game_action);

        gameBanner = itemView.findViewById(R.id.iv_game_image);

        bannerContainer = itemView.findViewById(R.id.ll_game_image);

        commentContainer = itemView.findViewById(R.id.ll_comment_count);

        commentCountView = itemView.findViewById(R.id.tv_comment_count);

        introView = itemView.findViewById(R.id.tv_game_des);

        screenshot1 = itemView.findViewById(R.id.iv_game_image_1);

        screenshot2 = itemView.findViewById(R.id.iv_game_image_2);

        screenshot3 = itemView.findViewById(R.id.iv_game_image_3);

    }

    public void bind(GameInfoBean bean) {
        if (bean == null) return;
        gameType = bean.getGame_type();
        //icon
        GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getGameicon(),
                gameIcon, R.mipmap.ic_placeholder);

        gameName.setText(bean.getGamename());

        // The action button gets a white pill with a 1 dp blue border; at density 2 this is a 32
        // px radius and a 2 px stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(16 * density);
        drawable.setColor(ContextCompat.getColor(activity, R.color.white));
        drawable.setStroke((int) (1 * density), Color.parseColor("#11A8FF"));
        actionButton.setBackground(drawable);
        actionButton.setTextColor(Color.parseColor("#11A8FF"));

        // Game type "3" hides the size and its separator, and every other type shows both; both
        // branches run on each bind, so recycled rows are reset.
        if ("3".equals(gameType)) {
            sizeView.setVisibility(View.GONE);
            midLine.setVisibility(View.GONE);
        } else {
            sizeView.setVisibility(View.VISIBLE);
            midLine.setVisibility(View.VISIBLE);
        }

        typeView.setText(bean.getGenre_name());
        // The raw apksize value gets an M suffix, so 120 gives "120M".
        sizeView.setText(bean.getApksize() + "M");

        // A positive recycle_discount shows the tag and puts the percentage in the button, so 30
        // gives "30%" plus the fixed suffix; zero or less hides the tag and shows the details text
        // instead.
        if (bean.getRecycle_discount() > 0) {

            tagView.setVisibility(View.VISIBLE);

            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setCornerRadius(8 * density);
            drawable1.setColor(Color.parseColor("#11A8FF"));

            tagView.setText("可回收");
            tagView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tagView.setBackground(drawable1);

            actionButton.setText(bean.getRecycle_discount() + "%回收");

        } else {
            tagView.setVisibility(View.GONE);
            actionButton.setText("查看详情");
        }

        // Cleared first because the holder is recycled; without this, chips from an earlier item
        // would stay and the new ones would be appended after them.
        tagContainer.removeAllViews();

        if (bean.getBiaoqianarr()!=null && bean.getBiaoqianarr().size() > 0) {

            for (GameInfoBean.BiaoqianBean biaoqianBean : bean.getBiaoqianarr()) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 4 dp right margin between neighbouring chips.
                layoutParams.setMargins(0, 0, (int) (density * 4), 0);

                // Every chip in a row gets the same position, so chips that fall back to the
                // palette in one row share one color.
                tagContainer.addView(createTagView(biaoqianBean,position), layoutParams);
            }

        }

        // A non-empty banner URL replaces the screenshot strip; otherwise the three screenshots
        // load into the strip, each with the vertical placeholder.
        if (!TextUtils.isEmpty(bean.getGamebanner())) {
            gameBanner.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);

            GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getGamebanner(),
                    gameBanner, R.mipmap.ic_placeholder_horizontal_1_2);

        } else {
            gameBanner.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);

            GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getScreenshot1(),
                    screenshot1, R.mipmap.ic_placeholder_vertical);

            GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getScreenshot2(),
                    screenshot2, R.mipmap.ic_placeholder_vertical);

            GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getScreenshot3(),
                    screenshot3, R.mipmap.ic_placeholder_vertical);
        }

        introView.setText(bean.getGame_intro());

        commentCountView.setText(bean.getComment_count() + "个游戏点评");

        // A click on the item opens game details through the fragment given to init, using the
        // type taken from this bean.
        itemView.setOnClickListener(v -> {
            fragment.goGameDetail(bean.getGameid(), gameType);
        });

    }

    /**
     * Inflates a fresh chip with no parent, so the layout params that bind passes to addView
     * decide its size.
     */
    private View createTagView(GameInfoBean.BiaoqianBean bean, int position) {
        View iconView = LayoutInflaterHelper.getInflater(activity).inflate(R.layout.layout_tagview, null);
        TextView tag_btn = iconView.findViewById(R.id.tag_btn);
        tag_btn.setText(bean.getBiaoqian());

        GradientDrawable drawable = new GradientDrawable();
        // The 1 dp stroke is truncated to whole pixels, so density 1.5 gives 1 px.
        int strokeWidth = (int) (1 * density);
        // A server color is used when given; if it is empty or fails to parse, the palette color
        // is used instead. The stroke and the text both use this color.
        int color;
        if (TextUtils.isEmpty(bean.getBgcolor())) {
            color = Color.parseColor(getColor(position));
        } else {
            try {
                color = Color.parseColor(bean.getBgcolor());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                color = Color.parseColor(getColor(position));
            }
        }
        drawable.setStroke(strokeWidth, color);
        drawable.setColor(Color.parseColor("#FFFFFF"));
        drawable.setCornerRadius(2 * density);
        tag_btn.setBackgroundDrawable(drawable);

        tag_btn.setTextColor(color);

        return iconView;
    }
}
