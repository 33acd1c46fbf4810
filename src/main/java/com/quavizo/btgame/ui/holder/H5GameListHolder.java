/*
 * Fills a row of the H5 game list from one GameInfoBean and opens the game's detail when the row
 * is tapped. initViews reads the host fragment from the view tag, finds the child views, loads a
 * palette of color strings and, when a fragment exists, the screen density. bindData sets the
 * name's width limit, genre, discount, intro and coupon visibility. It then rebuilds the tag cloud
 * with one outlined tag view per label, colored by the label's own bgcolor or by the palette entry
 * for its position. onItemClick uses the game saved by the latest bind.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.fragment.gamelistpage.H5GameCenterFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.image.ImageLoaderHelper;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yyydjk.com.library.CouponView;

public class H5GameListHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<GameInfoBean> {

    /**
     * Host from the tag. Only an H5GameCenterFragment receives item clicks, and a null host also
     * leaves density at 0.
     */
    BaseFragment fragment;
    GameInfoBean gameInfo;

    private LinearLayout rootLayout;

    private ImageView gameIconView;
    private ImageView speedTag;
    private RelativeLayout topTitleLayout;

    private TextView gameName;
    private CouponView couponView;
    private TextView discountText;

    private TagCloudLayout tagCloud;

    private LinearLayout tagLayout;
    private TextView gameTag;
    private FrameLayout rewardLayout;
    private TextView playButton;

    private TextView gameType;

    /**
     * Fallback tag colors from the color_list array, cycled by tag position.
     */
    private List<String> colorList;

    /**
     * Stays 0 when no fragment was tagged, so bindData skips setting the name's maximum width.
     */
    private float density;

    public H5GameListHolder(View view) {
        super(view);
    }

    @OnClick(R.id.ll_rootview)
    public void onItemClick() {
        if (fragment != null && fragment instanceof H5GameCenterFragment) {
            // A row whose game id is null or empty does nothing on tap.
            if (!TextUtils.isEmpty(gameInfo.getGameid())) {
                ((H5GameCenterFragment) fragment).goGameDetail(gameInfo.getGameid());
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        fragment = (BaseFragment) view.getTag(R.id.tag_first);

        rootLayout = itemView.findViewById(R.id.ll_rootview);
        gameIconView = itemView.findViewById(R.id.gameIconIV);
        speedTag = itemView.findViewById(R.id.iv_speed_tag);
        topTitleLayout = itemView.findViewById(R.id.rl_top_title);
        gameName = itemView.findViewById(R.id.tv_game_name);
        couponView = itemView.findViewById(R.id.couponView);
        discountText = itemView.findViewById(R.id.tv_game_discount);
        tagCloud = itemView.findViewById(R.id.tag_cloud_layout);
        tagLayout = itemView.findViewById(R.id.ll_tag);
        gameTag = itemView.findViewById(R.id.tv_game_tag);
        rewardLayout = itemView.findViewById(R.id.ll_apply_reward);
        playButton = itemView.findViewById(R.id.tv_h5_play);
        gameType = itemView.findViewById(R.id.tv_game_type);

        colorList = Arrays.asList(context.getResources().getStringArray(R.array.color_list));
        if (fragment != null) {
            density = DateUtils.getDensity(fragment.getActivity());
        }
    }

    @Override
    public void bindData(List<GameInfoBean> list, int position) {
        super.bindData(list, position);

        gameInfo = list.get(position);

        gameName.setText(gameInfo.getGamename());

        ImageLoaderHelper.getInstance().loadGameIcon(gameInfo.getGameicon(), gameIconView);

        //游戏信息 根据有无标签进行相应调整
        String title = gameInfo.getGamename();
        // Any value other than 1 shows the coupon, and the name then gives up 54 of its 200 dp of
        // width.
        boolean showCoupon = gameInfo.getHide_discount_label() != 1;
        int maxWidth = 200;
        if (showCoupon) {
            maxWidth = maxWidth - 54;
        }
        // The width in dp times density: with the coupon, 146 at density 2 gives a 292 px limit;
        // without it, 400 px.
        if (density != 0) {
            gameName.setMaxWidth((int) (maxWidth * density));
        }
        gameName.setText(title);

        gameType.setText(gameInfo.getGenre_name());
        discountText.setText(gameInfo.getDiscount());
        if (showCoupon) {
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponView.setVisibility(View.GONE);
        }

        // Built fresh on each bind. A null or empty label list passes an empty list, which clears
        // tags left from a reused row.
        List<View> tagList = new ArrayList<>();
        if (gameInfo.getBiaoqianarr() != null && gameInfo.getBiaoqianarr().size() > 0) {
            for (int i = 0; i < gameInfo.getBiaoqianarr().size(); i++) {
                tagList.add(createTagView(gameInfo.getBiaoqianarr().get(i), i));
            }
        }

        tagCloud.setTagViews(tagList);

        gameTag.setText(gameInfo.getGame_intro());

        playButton.setText("开始");
    }

    private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean, int position) {
        // Inflated without a parent, so the tag cloud is what attaches the tag view.
        View tagView = LayoutInflaterHelper.getInflater(context).inflate(R.layout.layout_tagview, null);
        TextView tagBtn = (TextView) tagView.findViewById(R.id.tag_btn);
        tagBtn.setText(biaoqianBean.getBiaoqian());

        GradientDrawable gd = new GradientDrawable();
        // An empty bgcolor uses the palette. A non-empty one that Color.parseColor rejects throws,
        // is logged, and falls back to the same palette color.
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            gd.setStroke(2, Color.parseColor(getColorAt(position)));
            tagBtn.setTextColor(Color.parseColor(getColorAt(position)));
        } else {
            try {
                gd.setStroke(2, Color.parseColor(biaoqianBean.getBgcolor()));
                tagBtn.setTextColor(Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                gd.setStroke(2, Color.parseColor(getColorAt(position)));
                tagBtn.setTextColor(Color.parseColor(getColorAt(position)));
            }
        }
        // White fill, 2 px outline and 4 px corners, all in raw pixels and not scaled by density.
        gd.setColor(Color.parseColor("#FFFFFF"));
        gd.setCornerRadius(4);
        tagBtn.setBackgroundDrawable(gd);

        return tagView;
    }

    public String getColorAt(int index) {
        // An index inside the list is returned as is, and a larger one wraps around, e.g. with 5
        // colors index 7 gives the entry at 2.
        if (index < colorList.size()) {
            return colorList.get(index);
        }
        return colorList.get(index % colorList.size());
    }
}
