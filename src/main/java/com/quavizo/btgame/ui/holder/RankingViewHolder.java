/*
 * Draws one leaderboard row. initViews() reads the host fragment and the ranking type from the
 * root view's tags, finds the views, and caches the density and the current user. bindData(...)
 * highlights the current user's row, shows a medal and crown for the first three positions or a
 * circled number after that, and loads the avatar. It then picks the detail area by ranking type
 * and sets the four level badges. The rank shown comes from the list position, so the list must
 * already be in rank order.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.LevelBadgeViewHolder;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.RankingBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.util.List;

public class RankingViewHolder extends LevelBadgeViewHolder<RankingBean.RankingInfoBean> {

    /**
     * Read from the root view's tags in initViews(); the adapter that inflates the row must set
     * them first.
     */
    BaseFragment fragment;
    RankingBean.RankingInfoBean rankingInfoBean;
    /**
     * Chooses the detail layout in bindData(...); only "pay", "pay_week", "sign" and "intergral"
     * match a case there.
     */
    String rankingType;

    private float density;
    /**
     * The signed-in user is read once in initViews() and kept as a snapshot, not reread on each
     * bind.
     */
    UserInfoBean userInfoBean;

    public RankingViewHolder(View itemView) {
        super(itemView);
    }

    private ImageView ivRanking;
    private TextView tvRanking;

    private CircleImageView ivUserPortrait;
    private ImageView ivRankingCrown;
    private TextView tvUserNickName;

    private ImageView ivBadge1, ivBadge2, ivBadge3, ivBadge4;

    private LinearLayout llRankingDetail;
    private TextView tvRankingDetailTitle;
    private TextView tvRankingDetailTotal;
    private ImageView ivMoreSetting;
    private FrameLayout flUserLevel;
    private TextView tvUserLevel;

    private View placeView;

    @Override
    public void initViews() {
        super.initViews();
        // Both tags must be set before this runs. The casts throw on any other type, and a null
        // ranking type makes the switch in bindData(...) throw NullPointerException.
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        // Stored as given; the switch in bindData(...) compares it by exact string equality.
        rankingType = (String) view.getTag(R.id.tag_second);
        ivRanking = (ImageView) itemView.findViewById(R.id.iv_ranking);
        tvRanking = (TextView) itemView.findViewById(R.id.tv_ranking);

        ivUserPortrait = (CircleImageView) itemView.findViewById(R.id.iv_user_portrait);
        ivRankingCrown = (ImageView) itemView.findViewById(R.id.iv_ranking_crown);
        tvUserNickName = (TextView) itemView.findViewById(R.id.tv_user_nickname);

        ivBadge1 = (ImageView) itemView.findViewById(R.id.iv_badge_1);
        ivBadge2 = (ImageView) itemView.findViewById(R.id.iv_badge_2);
        ivBadge3 = (ImageView) itemView.findViewById(R.id.iv_badge_3);
        ivBadge4 = (ImageView) itemView.findViewById(R.id.iv_badge_4);

        llRankingDetail = (LinearLayout) itemView.findViewById(R.id.ll_ranking_detail);
        tvRankingDetailTitle = (TextView) itemView.findViewById(R.id.tv_ranking_detail_title);
        tvRankingDetailTotal = (TextView) itemView.findViewById(R.id.tv_ranking_detail_total);
        ivMoreSetting = (ImageView) itemView.findViewById(R.id.iv_more_setting);

        flUserLevel = (FrameLayout) itemView.findViewById(R.id.fl_user_level);
        tvUserLevel = (TextView) itemView.findViewById(R.id.tv_user_level);

        placeView = itemView.findViewById(R.id.place_view);

        density = DateUtils.getDensity(context);

        // May be null; bindData(...) then skips the current-user highlight and paints every row
        // white.
        userInfoBean = UserManager.getInstance().getUserInfo();
    }

    @Override
    public void bindData(List<RankingBean.RankingInfoBean> datas, int position) {
        super.bindData(datas, position);
        rankingInfoBean = datas.get(position);

        // Compares user ids so the current user's own row gets a light gray background; every
        // other row is reset to white, because recycled rows would otherwise keep the gray.
        if (userInfoBean!=null&&userInfoBean.getUid().equals(rankingInfoBean.getUid())){
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f6f6f6));
        }else{
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // An extra spacer is shown only under the last row, e.g. at position 9 of a 10-item list.
        if (position == datas.size() - 1) {
            placeView.setVisibility(View.VISIBLE);
        } else {
            placeView.setVisibility(View.GONE);
        }

        // Positions 0, 1 and 2 show a medal image with a gold, silver or copper crown; from
        // position 3 on the number text replaces the medal and the crown is hidden.
        if (position == 0) {
            ivRanking.setVisibility(View.VISIBLE);
            tvRanking.setVisibility(View.GONE);
            ivRankingCrown.setVisibility(View.VISIBLE);
            ivRanking.setImageResource(R.mipmap.ic_user_ranking_1);
            ivRankingCrown.setImageResource(R.mipmap.ic_user_ranking_gold);
        } else if (position == 1) {
            ivRanking.setVisibility(View.VISIBLE);
            tvRanking.setVisibility(View.GONE);
            ivRankingCrown.setVisibility(View.VISIBLE);
            ivRanking.setImageResource(R.mipmap.ic_user_ranking_2);
            ivRankingCrown.setImageResource(R.mipmap.ic_user_ranking_silver);
        } else if (position == 2) {
            ivRanking.setVisibility(View.VISIBLE);
            tvRanking.setVisibility(View.GONE);
            ivRankingCrown.setVisibility(View.VISIBLE);
            ivRanking.setImageResource(R.mipmap.ic_user_ranking_3);
            ivRankingCrown.setImageResource(R.mipmap.ic_user_ranking_copper);
        } else {
            ivRanking.setVisibility(View.GONE);
            tvRanking.setVisibility(View.VISIBLE);
            ivRankingCrown.setVisibility(View.GONE);
            // Positions are zero-based, so position 3 shows "4".
            tvRanking.setText(String.valueOf((position + 1)));

            // A new oval with a 1 dp gray stroke circles the number; at density 2.0 the stroke is
            // 2 px.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setCornerRadius(250 * density);
            gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_d8d8d8));
            tvRanking.setBackground(gradientDrawable);
        }

        // Shows the placeholder image until the avatar loads.
        GlideHelper.getInstance().loadBitmapWithPlaceholder(rankingInfoBean.getUser_icon(), ivUserPortrait, R.mipmap.ic_placeholder);
        tvUserNickName.setText(rankingInfoBean.getUser_nickname());


        // Level 0 hides the level frame entirely; any other level shows the name that
        // getMetalName(...) returns for it.
        if (rankingInfoBean.getUser_level() == 0) {
            flUserLevel.setVisibility(View.GONE);
        } else {
            flUserLevel.setVisibility(View.VISIBLE);
            tvUserLevel.setText(getMetalName(rankingInfoBean.getUser_level()));
        }

        // A new rounded, outlined background is built on each bind for the total value, with a 12
        // dp radius, e.g. 36 px at density 3.0.
        GradientDrawable detailGradientDrawable = new GradientDrawable();
        detailGradientDrawable.setCornerRadius(12 * density);
        detailGradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_cccccc));
        tvRankingDetailTotal.setBackground(detailGradientDrawable);

        // pay rankings show the more button, the others show their total
        switch (rankingType) {
            // Both pay rankings hide the total and show the more button.
            case "pay":
            case "pay_week":
                llRankingDetail.setVisibility(View.GONE);
                ivMoreSetting.setVisibility(View.VISIBLE);
                break;
            // The sign-in and points rankings show the total under a fixed title. A type that
            // matches no case changes neither view, so they keep their previous visibility.
            case "sign":
                llRankingDetail.setVisibility(View.VISIBLE);
                ivMoreSetting.setVisibility(View.GONE);
                tvRankingDetailTitle.setText("累签(天)");
                tvRankingDetailTotal.setText(rankingInfoBean.getTotal());

                break;
            case "intergral":
                llRankingDetail.setVisibility(View.VISIBLE);
                ivMoreSetting.setVisibility(View.GONE);
                tvRankingDetailTitle.setText("总积分");
                tvRankingDetailTotal.setText(rankingInfoBean.getTotal());
                break;
        }

        // The four badges always show, each with the image resource the base class returns for
        // that level.
        ivBadge1.setImageResource(getHaoResId(rankingInfoBean.getPay_level()));
        ivBadge2.setImageResource(getQianResId(rankingInfoBean.getSign_level()));
        ivBadge3.setImageResource(getPingResId(rankingInfoBean.getComment_level()));
        ivBadge4.setImageResource(getZhuResId(rankingInfoBean.getAnswer_level()));
    }

}
