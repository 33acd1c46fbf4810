/*
 * Binds one game entry from a list of GameInfoBean into a recycled row that has two alternative
 * layouts. When the index_tutui flag is 1, a large image card is shown. Otherwise a compact row is
 * shown, filled either from the game's own data or with a fixed "collection" entry. initViews must
 * run before bindData because it loads the host fragment, the tag colour palette and the screen
 * scale that bindData reads. Clicks on either layout call back into the host fragment only when it
 * is a GameListFragment.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameListFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.imageview.BaseImageView;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameListHolder extends BaseViewHolder<GameInfoBean> {

    public GameListHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.tag_cloud_layout)
    TagCloudLayout tagCloudLayout;
    @BindView(R.id.gameIconIV)
    public ImageView gameIconIV;
    @BindView(R.id.tv_game_name)
    public TextView tvGameName;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_apply_reward)
    TextView tvApplyReward;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.ll_rootview)
    public LinearLayout llRootview;
    @BindView(R.id.ll_game_figure_push)
    public LinearLayout llGameFigurePush;
    @BindView(R.id.iv_figure_push)
    public BaseImageView ivFigurePush;
    @BindView(R.id.tv_game_title)
    public TextView tvGameTitle;
    @BindView(R.id.tv_id_tag)
    public TextView tvIdTag;
    @BindView(R.id.iv_speed_tag)
    ImageView ivSpeedTag;
    @BindView(R.id.rl_top_title)
    RelativeLayout mRlTopTitle;

    /**
     * Host fragment, read from the item view's tag in initViews; it stays null if no fragment tag
     * was set.
     */
    BaseFragment fragment;
    /**
     * Entry from the most recent bindData call; itemClick reads its id and type.
     */
    GameInfoBean gameInfo;

    /**
     * Scale factor applied to the design width of the game name, computed once per holder.
     */
    private float screenScale;

    /**
     * Both the card layout and the compact row call this method, so a tap on either one opens the
     * same detail page. Nothing happens if the host is not a GameListFragment or if the entry has
     * no game id.
     */
    @OnClick({R.id.ll_rootview, R.id.ll_game_figure_push})
    public void itemClick() {
        if (fragment != null && fragment instanceof GameListFragment) {
            if (TextUtils.isEmpty(gameInfo.getGameid())) {
                return;
            }
            ((GameListFragment) fragment).goNewGameDetail(gameInfo.getGameid(), gameInfo.getGame_type());
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        // The adapter must put the fragment under R.id.tag_first before this point, because the
        // next lines call fragment.getActivity().
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        // Palette for tags that have no usable colour of their own; getColor2 needs it to be
        // non-empty.
        tagTextColorList = Arrays.asList(context.getResources().getStringArray(R.array.color_list));
        screenScale = DateUtils.getScreenScale(fragment.getActivity());
    }

    @Override
    public void bindData(List<GameInfoBean> list, int position) {
        super.bindData(list, position);
        gameInfo = list.get(position);

        // When index_tutui is 1, only the image card is visible. Any other value shows the compact
        // row.
        if (gameInfo.getIndex_tutui() == 1) {
            llGameFigurePush.setVisibility(View.VISIBLE);
            llRootview.setVisibility(View.GONE);
            ivFigurePush.loadImage(gameInfo.getImgurl(), R.mipmap.ic_placeholder_horizontal);
            tvIdTag.setText(gameInfo.getTitle2());
            tvGameTitle.setText(gameInfo.getTitle());
        } else {
            llGameFigurePush.setVisibility(View.GONE);
            llRootview.setVisibility(View.VISIBLE);
            // Only the values 0 and 1 are handled. With any other value, the row keeps the texts
            // and visibilities left by an earlier binding of this recycled holder.
            if (gameInfo.getIsTypeCollection() == 0) {
                ivSpeedTag.setVisibility(TextUtils.isEmpty(gameInfo.getApkjiasudir()) ? View.GONE : View.VISIBLE);
                llTag.setVisibility(View.GONE);
                tagCloudLayout.setVisibility(View.VISIBLE);
                // The tag style is reset on every bind because a recycled holder may still carry
                // the white-on-red style set by the collection branch.
                tvTag.setBackgroundResource(R.drawable.shape_red_tag_stroke);
                tvTag.setTextColor(context.getResources().getColor(R.color.color_red));
                if (!TextUtils.isEmpty(gameInfo.getShoufabiaoqian())) {
                    tvTag.setText(gameInfo.getShoufabiaoqian());
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
                //加载游戏图标
                GlideHelper.getInstance().loadUrlSized(gameInfo.getGameicon(), gameIconIV);
                //游戏名称
                String gameName = gameInfo.getGamename();

                // The name's maximum width is 200 units, minus 54 when the tag is shown, then
                // scaled. For example, with the tag visible and screenScale 2.0: (200 - 54) * 2.0
                // = 292 px. With the tag hidden: 200 * 2.0 = 400 px.
                int padding = (int) ((200 - (tvTag.getVisibility() == View.VISIBLE ? 54 : 0)) * screenScale);
                tvGameName.setMaxWidth(padding);
                tvGameName.setText(gameName);


                // The tag views are rebuilt on each bind so that no tags from a previous entry
                // remain. A null or empty list clears the cloud.
                List<View> viewList = new ArrayList<>();
                if (gameInfo.getBiaoqianarr() != null && gameInfo.getBiaoqianarr().size() > 0) {
                    for (GameInfoBean.BiaoqianBean biaoqianBean : gameInfo.getBiaoqianarr()) {
                        viewList.add(createTagView(biaoqianBean));
                    }
                }
                tagCloudLayout.setTags(viewList);

                try {
                    // A null or non-numeric Fl_zuigaobili lands in the catch, which logs and shows
                    // the welfare-detail label.
                    if (Integer.parseInt(gameInfo.getFl_zuigaobili()) > 0) {
                        tvApplyReward.setText("申请\n返利");
                    } else {
                        tvApplyReward.setText("福利\n详情");
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    tvApplyReward.setText("福利\n详情");
                }
            } else if (gameInfo.getIsTypeCollection() == 1) {
                // The collection entry hides the speed icon and the tag cloud and shows fixed
                // texts and the launcher icon instead of any game data.
                ivSpeedTag.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);
                tagCloudLayout.setVisibility(View.GONE);
                Glide.with(context)
                        .load(R.mipmap.ic_launcher)
                        .into(gameIconIV);
                tvGameName.setText("必玩游戏推荐合集");
                tvApplyReward.setText("查看");
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("推荐");
                tvTag.setBackgroundResource(R.drawable.shape_red_radius_2);
                tvTag.setTextColor(context.getResources().getColor(R.color.white));
            }
            //福利文字加粗
            tvApplyReward.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }

    /**
     * Inflates one tag chip and gives it the tag's own background colour. If that colour is empty
     * or cannot be parsed, it falls back to a colour from the palette.
     */
    private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean) {
        View view = LayoutInflaterHelper.from(context)
                .inflate(R.layout.layout_tagview, null);

        TextView tvTag = view.findViewById(R.id.tag_btn);
        tvTag.setText(biaoqianBean.getBiaoqian());

        GradientDrawable myGradientDrawable = new GradientDrawable();
        //设置颜色
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            // position is the holder's list position, not the tag's index. So every
            // fallback-coloured tag in one row gets the same palette colour.
            myGradientDrawable.setColor(Color.parseColor(getColor2(position)));
        } else {
            try {
                myGradientDrawable.setColor(Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                myGradientDrawable.setColor(Color.parseColor(getColor2(position)));
            }
        }
        //设置四个圆角半径
        float r = 4;
        // GradientDrawable takes the radius in pixels, so this is 4 px whatever the screen
        // density.
        myGradientDrawable.setCornerRadius(r);
        tvTag.setBackgroundDrawable(myGradientDrawable);

        return view;
    }

    private List<String> tagTextColorList;

    /**
     * Maps a list position onto the palette by cycling through it. For example, with 5 colours,
     * position 3 gives index 3 and position 7 gives 7 % 5 = 2. Both branches return the same
     * result for any non-negative position.
     */
    public String getColor2(int position) {
        if (position < tagTextColorList.size()) {
            return tagTextColorList.get(position);
        } else {
            return tagTextColorList.get(position % tagTextColorList.size());
        }
    }

}
