/*
 * Binds one game row in two visual modes chosen by the item's game_type. Type "1" shows a speed
 * tag, an outlined launch tag, a genre label and a wrapped flexbox of filled tags. Every other
 * type shows size, genre, a recycle or discount pill, a single line of outlined tags, and either
 * the intro or a comment count. Both modes then style the detail button and cap the name width so
 * the name and the visible pill fit on one row. Tag builders read the position field for their
 * fallback color, so setPosition must run before bind.
 */
package com.quavizo.btgame.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.UiConstants;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.image.GlideHelper;

public class CommonGameViewHolder extends BaseGameViewHolder {
    private LinearLayout rootLayout;

    protected FrameLayout detailContainer;

    private TextView tagView;

    private ImageView iconView, speedTagView;
    protected TextView nameView;
    private TextView sizeView;
    private TextView typeView;
    private View midLine;

    private TextView btTypeView;
    private FlexboxLayout tagFlexLayout;

    private LinearLayout tagContainer;
    private TextView introView;
    private TextView commentView;
    private TextView detailView;
    protected View bottomLine;

    private RelativeLayout titleBar;
    private LinearLayout discountLayout;


    /**
     * This is the name width budget in dp before the pill is subtracted. Subclasses may change it,
     * since bind reads it on every call.
     */
    protected int maxNameWidth = 194;

    public CommonGameViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
        iconView = (ImageView) itemView.findViewById(R.id.gameIconIV);
        speedTagView = (ImageView) itemView.findViewById(R.id.iv_speed_tag);
        titleBar = (RelativeLayout) itemView.findViewById(R.id.rl_top_title);
        nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        tagView = (TextView) itemView.findViewById(R.id.tv_tag);
        sizeView = (TextView) itemView.findViewById(R.id.tv_game_size);
        typeView = (TextView) itemView.findViewById(R.id.tv_game_type);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_game_tag_container);
        introView = (TextView) itemView.findViewById(R.id.tv_game_intro);
        commentView = (TextView) itemView.findViewById(R.id.tv_game_comment);
        detailContainer = (FrameLayout) itemView.findViewById(R.id.fl_game_detail);
        detailView = (TextView) itemView.findViewById(R.id.tv_game_detail);
        discountLayout = (LinearLayout) itemView.findViewById(R.id.ll_game_discount);
        midLine = itemView.findViewById(R.id.view_mid_line);
        btTypeView = (TextView) itemView.findViewById(R.id.tv_game_bt_type);
        tagFlexLayout = (FlexboxLayout) itemView.findViewById(R.id.flex_box_layout);
        bottomLine = itemView.findViewById(R.id.view_bottom_line);
    }

    public void bind(final GameInfoBean gameInfoBean) {
        if (gameInfoBean == null) {
            return;
        }
        // Stores the type in the inherited gameType field, which the branches below test.
        gameType = gameInfoBean.getGame_type();
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.setOnClickListener(v -> {
            // The type is read from the bean at click time rather than from the field, so the
            // click always matches the item this listener was bound for.
            String gameType = gameInfoBean.getGame_type();
            if (fragment != null) {
                fragment.goGameDetail(gameInfoBean.getGameid(), gameType);
            }
        });
        GlideHelper.getInstance().loadUrlSized(gameInfoBean.getGameicon(), iconView);
        String gameName = gameInfoBean.getGamename();
        nameView.setText(gameName);
        // Reset to visible on every bind because a recycled holder may carry GONE from a previous
        // item; each branch then hides it when it has no pill.
        tagView.setVisibility(View.VISIBLE);
        //标签宽度，用于计算游戏名最大宽度
        int tagWidth = 0;
        if ("1".equals(gameType)) {
            // The speed tag appears only when the item has a non-empty apkjiasudir value.
            speedTagView.setVisibility(TextUtils.isEmpty(gameInfoBean.getApkjiasudir()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(gameInfoBean.getShoufabiaoqian())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(24 * density);
                gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_d200ff));
                tagView.setBackground(gradientDrawable);
                tagView.setText(gameInfoBean.getShoufabiaoqian());
                tagView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                tagView.setTextColor(ContextCompat.getColor(activity, R.color.color_d200ff));
                tagView.setVisibility(View.VISIBLE);
                // Approximate pill width in dp. It is subtracted from maxNameWidth at the end of
                // bind, but only while the pill is visible.
                tagWidth = 60;
            } else {
                tagView.setVisibility(View.GONE);
            }
            btTypeView.setVisibility(View.VISIBLE);
            btTypeView.setText(gameInfoBean.getGenre_name());

            discountLayout.setVisibility(View.GONE);
            tagFlexLayout.setVisibility(View.VISIBLE);
            // Cleared first so tags from a previous binding do not accumulate.
            tagFlexLayout.removeAllViews();
            if (gameInfoBean.getBiaoqianarr() != null && gameInfoBean.getBiaoqianarr().size() > 0) {
                for (GameInfoBean.BiaoqianBean biaoqianBean : gameInfoBean.getBiaoqianarr()) {
                    // This local shadows the tagView field only inside the loop; the field is
                    // still the pill measured at the end of bind.
                    View tagView = createPlainTagView(biaoqianBean, position);
                    // Tags have a fixed 14 dp height, with 3 dp top and right margins so wrapped
                    // lines stay apart.
                    int tagViewH = (int) (14 * density);
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagViewH);
                    params.setMargins(0, (int) (3 * density), (int) (3 * density), 0);
                    tagView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
                    tagFlexLayout.addView(tagView, params);
                }
            }
            try {
                // If fl_zuigaobili is null or not an integer, the exception is logged and
                // detailView shows the welfare detail text.
                if (Integer.parseInt(gameInfoBean.getFl_zuigaobili()) > 0) {
                    // A positive fl_zuigaobili switches the button to the rebate application text;
                    // zero or a negative value gives the welfare detail text.
                    detailView.setText("申请\n返利");
                } else {
                    detailView.setText("福利\n详情");
                }
            } catch (Exception e) {
                e.printStackTrace();
                detailView.setText("福利\n详情");
            }
        } else {
            // In the non-"1" mode the "1"-only views are hidden and the size, genre and discount
            // views are shown.
            speedTagView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            tagFlexLayout.setVisibility(View.GONE);
            btTypeView.setVisibility(View.GONE);

            sizeView.setVisibility(View.VISIBLE);
            // Size is the raw apksize value with an "M" suffix, e.g. 35 becomes "35M".
            sizeView.setText(gameInfoBean.getApksize() + "M");
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(gameInfoBean.getGenre_name());
            midLine.setVisibility(View.VISIBLE);
            //回收折扣大于 0 时显示可回收标签
            if (gameInfoBean.getRecycle_discount() > 0) {
                // The recycle tag takes priority over any discount pill and budgets 50 dp of name
                // width.
                tagView.setVisibility(View.VISIBLE);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#11A8FF"));
                gradientDrawable.setCornerRadius(24 * density);

                tagView.setBackground(gradientDrawable);
                tagView.setVisibility(View.VISIBLE);
                tagView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                tagView.setTextColor(Color.parseColor("#FFFFFF"));
                tagView.setText("可回收");
                tagWidth = 50;
            } else {
                if (gameInfoBean.getHide_discount_label() != 1) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                    tagView.setTextColor(Color.parseColor("#FFFFFF"));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(24 * density);
                    // A dis_discount above zero wins and is drawn on a purple-to-pink horizontal
                    // gradient; otherwise the plain discount is shown on solid red. Either pill
                    // budgets 40 dp.
                    if (gameInfoBean.getDis_discount() > 0f) {
                        tagView.setText(gameInfoBean.getDis_discount() + "折");
                        gradientDrawable.setColors(new int[]{Color.parseColor("#C000FF"), Color.parseColor("#F126D7"),});
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    } else {
                        tagView.setText(gameInfoBean.getDiscount() + "折");
                        gradientDrawable.setColor(Color.parseColor("#FF3600"));
                    }
                    tagView.setBackground(gradientDrawable);
                    tagWidth = 40;
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }
            // Type "3" drops the size and its divider even though the lines above showed them.
            if ("3".equals(gameType)) {
                sizeView.setVisibility(View.GONE);
                midLine.setVisibility(View.GONE);
            }

            tagContainer.removeAllViews();
            int tagSize;
            if (gameInfoBean.getBiaoqianarr() != null && gameInfoBean.getBiaoqianarr().size() > 0) {
                tagSize = gameInfoBean.getBiaoqianarr().size();
                // With three or more tags, non-"3" rows hide the genre label and divider to make
                // room; type "3" keeps its genre label.
                if (tagSize >= 3 && !"3".equals(gameType)) {
                    midLine.setVisibility(View.GONE);
                    typeView.setVisibility(View.GONE);
                }
                int i = 0;
                for (GameInfoBean.BiaoqianBean biaoqianBean : gameInfoBean.getBiaoqianarr()) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 4 dp gap follows each tag except the last, e.g. three tags get right
                    // margins of 4, 4 and 0 dp.
                    layoutParams.setMargins(0, 0, i == tagSize - 1 ? 0 : (int) (4 * density), 0);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;

                    tagContainer.addView(createTagView(biaoqianBean, position), layoutParams);
                    i++;
                }
            }

            introView.setText(gameInfoBean.getGame_intro());
            // A zero comment count shows the intro; any other count replaces it with the formatted
            // comment string.
            if (gameInfoBean.getComment_count() == 0) {
                commentView.setVisibility(View.GONE);
                introView.setVisibility(View.VISIBLE);
            } else {
                introView.setVisibility(View.GONE);
                commentView.setVisibility(View.VISIBLE);
                commentView.setText(activity.getString(R.string.string_num_comments, String.valueOf(gameInfoBean.getComment_count())));
            }
            // When downloads are hidden globally the button only offers viewing. Otherwise it
            // reads download, or start for type "3".
            if (AppGlobals.isDownloadHidden()) {
                detailView.setText("查看");
            } else {
                detailView.setText("下载");
                if ("3".equals(gameType)) {
                    detailView.setText("开始");
                }
            }
        }

        // The outlined button background is built after the branch, so it applies in both modes.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(ContextCompat.getColor(activity, R.color.white));
        gd.setCornerRadius(250 * density);
        try {
            // The detail button color is parsed from UiConstants.gameButtonColor only when gameButtonColorSwitch is
            // 1 and the value is non-empty. Any parse failure falls back to colorPrimary.
            if (UiConstants.gameButtonColorSwitch == 1 && !TextUtils.isEmpty(UiConstants.gameButtonColor)) {
                gd.setStroke((int) (1 * density), Color.parseColor(UiConstants.gameButtonColor));
                detailView.setTextColor(Color.parseColor(UiConstants.gameButtonColor));
            } else {
                gd.setStroke((int) (1 * density), ContextCompat.getColor(activity, R.color.colorPrimary));
                detailView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
            gd.setStroke((int) (1 * density), ContextCompat.getColor(activity, R.color.colorPrimary));
            detailView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        detailView.setBackground(gd);

        // tagView here is the field, the pill, after every branch has set its visibility. With
        // density 3 and a visible discount pill the cap is (194 - 40) * 3 = 462 px; with the pill
        // hidden it is 194 * 3 = 582 px.
        int maxWidth = maxNameWidth - (tagView.getVisibility() == View.VISIBLE ? tagWidth : 0);
        nameView.setMaxWidth((int) (maxWidth * density));
    }

    /**
     * Builds an outlined tag with a white fill. The 1 dp border uses the tag's bgcolor, falling
     * back to the holder's color for this position when bgcolor is empty or fails to parse.
     */
    private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean, int position) {
        View v = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_tagview, null);
        TextView tagBtn = (TextView) v.findViewById(R.id.tag_btn);

        tagBtn.setText(biaoqianBean.getBiaoqian());
        // Single line keeps the tag from wrapping inside the horizontal container.
        tagBtn.setSingleLine(true);

        GradientDrawable gradientDrawable = new GradientDrawable();
        int borderW = (int) (1 * density);
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            gradientDrawable.setStroke(borderW, Color.parseColor(CommonGameViewHolder.this.getColor(position)));
        } else {
            try {
                gradientDrawable.setStroke(borderW, Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                gradientDrawable.setStroke(borderW, Color.parseColor(CommonGameViewHolder.this.getColor(position)));
            }
        }

        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        gradientDrawable.setCornerRadius(2 * density);
        tagBtn.setBackgroundDrawable(gradientDrawable);
        // The text color always tries bgcolor first; any parse failure falls back to the position
        // color.
        try {
            tagBtn.setTextColor(Color.parseColor(biaoqianBean.getBgcolor()));
        } catch (Exception e) {
            tagBtn.setTextColor(Color.parseColor(CommonGameViewHolder.this.getColor(position)));
        }
        return v;
    }

    /**
     * Builds a filled tag for the flexbox. The background is the tag's bgcolor, or the position
     * color when bgcolor is empty or fails to parse; the text color is left as the layout sets it.
     */
    private View createPlainTagView(GameInfoBean.BiaoqianBean biaoqianBean, int position) {
        View v = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_tagview, null);
        TextView tagBtn = (TextView) v.findViewById(R.id.tag_btn);

        tagBtn.setText(biaoqianBean.getBiaoqian());

        tagBtn.setGravity(Gravity.CENTER);
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            gradientDrawable.setColor(Color.parseColor(CommonGameViewHolder.this.getColor(position)));
        } else {
            try {
                gradientDrawable.setColor(Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                gradientDrawable.setColor(Color.parseColor(CommonGameViewHolder.this.getColor(position)));
            }
        }
        // Radius 4 is in raw pixels, not scaled by density like the other sizes here.
        gradientDrawable.setCornerRadius(4);
        tagBtn.setBackgroundDrawable(gradientDrawable);
        return v;
    }
}
