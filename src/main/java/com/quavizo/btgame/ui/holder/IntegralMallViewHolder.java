/*
 * Renders one item of a points-mall grid in one of three looks chosen by goods_type. Type 4 shows
 * a goods picture, type 3 shows a coupon tied to a game with that game's icon, and any other type
 * shows a generic coupon styled by game_type. initViews looks up the child views once. bindData
 * runs on every reuse: it first resizes the image area and clears the generic coupon slot, then
 * picks a look. The two private factory methods build the child view that goes into that slot.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralMallBean;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.LhhCouponView;

import java.util.List;

public class IntegralMallViewHolder extends BaseViewHolder<IntegralMallBean.IntegralGoodInfoBean> {
    private LinearLayout rootLayout;
    private ImageView imageView;
    private TextView titleView;
    private TextView integralView;
    private FrameLayout imageContainer;
    private FrameLayout commonCouponContainer;
    private FrameLayout targetCouponContainer;

    private ImageView gameIconView;

    /**
     * Screen density, read once in initViews.
     */
    private float density;
    /**
     * Number of grid columns assumed when sizing the image area.
     */
    private int spanCount = 2;

    /**
     * The item bound most recently.
     */
    IntegralMallBean.IntegralGoodInfoBean good;

    public IntegralMallViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout = itemView.findViewById(R.id.ll_rootview);

        imageView = itemView.findViewById(R.id.iv_good_image);
        titleView = itemView.findViewById(R.id.tv_good_title);
        integralView = itemView.findViewById(R.id.tv_good_integral);
        imageContainer = itemView.findViewById(R.id.fl_container_image);
        commonCouponContainer = itemView.findViewById(R.id.fl_coupon_common);
        targetCouponContainer = itemView.findViewById(R.id.fl_coupon_target_game);
        gameIconView = itemView.findViewById(R.id.iv_game_icon);

        density = DateUtils.getDensity(context);
    }

    @Override
    public void bindData(List<IntegralMallBean.IntegralGoodInfoBean> data, int position) {
        super.bindData(data, position);
        good = data.get(position);

        // The cast only works if the root layout's parent supplies margin-aware params; the side
        // margins read here are subtracted from the column width below.
        LinearLayout.MarginLayoutParams lp = (LinearLayout.MarginLayoutParams) rootLayout.getLayoutParams();
        // Width of one column minus the item's side margins; e.g. a 1080-pixel screen with 2
        // columns and 16-pixel margins on each side gives 540 - 32 = 508.
        int imageMaxWidth = ScreenUtils.getScreenWidth(context) / spanCount - (lp.leftMargin + lp.rightMargin);
        // The image area fills the row's width and takes that value as its height, so in a
        // two-column grid it comes out roughly square.
        LinearLayout.LayoutParams imageContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageMaxWidth);
        imageContainer.setLayoutParams(imageContainerLp);

        // The holder is reused across rows, so the previous row's coupon view is cleared before a
        // new one may be added; without this, coupon views would pile up in the slot.
        commonCouponContainer.removeAllViews();

        // Goods-picture look: both coupon containers are hidden, and the points come from
        // getGoods_intergral rather than getIntergral.
        if (good.getGoods_type() == 4) {
            imageView.setVisibility(View.VISIBLE);
            commonCouponContainer.setVisibility(View.GONE);
            targetCouponContainer.setVisibility(View.GONE);

            GlideHelper.getInstance().loadBitmapWithPlaceholder(good.getGoods_pic(), imageView, R.mipmap.ic_placeholder);
            titleView.setText(good.getGoods_name());
            integralView.setText(String.valueOf(good.getGoods_intergral()) + "积分");
        } else {
            // Coupon looks: the goods picture is hidden, the title comes from the coupon name and
            // the points from getIntergral.
            imageView.setVisibility(View.GONE);
            titleView.setText(good.getCoupon_name());
            integralView.setText(String.valueOf(good.getIntergral()) + "积分");

            // Game-specific coupon: goods_pic is loaded into the game icon inside the target
            // coupon container, and the generic slot stays hidden.
            if (good.getGoods_type() == 3) {
                commonCouponContainer.setVisibility(View.GONE);
                targetCouponContainer.setVisibility(View.VISIBLE);
                GlideHelper.getInstance().loadBitmapWithPlaceholder(good.getGoods_pic(), gameIconView, R.mipmap.ic_placeholder);

            } else {
                commonCouponContainer.setVisibility(View.VISIBLE);
                targetCouponContainer.setVisibility(View.GONE);

                // game_type picks both the child view and the slot background: "0" and "1" get a
                // drawn coupon in green or blue, while "2" and "3" get a fixed image. Any other
                // value, including null, keeps the gray default background and adds nothing, so
                // the slot stays empty.
                View view = null;
                String bgColor = "#F4F4F4";
                if ("0".equals(good.getGame_type())) {
                    bgColor = "#E4FFF8";
                    view = createCouponView("全场游戏", "#E4FFF8", "#00BF89", "#2EE2AE", "#00BF89");
                } else if ("1".equals(good.getGame_type())) {
                    bgColor = "#EDF8FF";
                    view = createCouponView("BT游戏", "#EDF8FF", "#0090FF", "#24D2FF", "#0090FF");
                } else if ("2".equals(good.getGame_type())) {
                    bgColor = "#FFF6F4";
                    view = createImageView(R.mipmap.image_coupon_discount);
                } else if ("3".equals(good.getGame_type())) {
                    bgColor = "#F4F8FF";
                    view = createImageView(R.mipmap.image_coupon_h5);
                }

                commonCouponContainer.setBackgroundColor(Color.parseColor(bgColor));
                if (view != null) {
                    commonCouponContainer.addView(view);
                }
            }

        }
    }

    /**
     * Builds an ImageView that fills the coupon slot and stretches the drawable to fit it with
     * FIT_XY, ignoring the aspect ratio.
     */
    private View createImageView(int imageRes) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageRes);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);

        return imageView;
    }

    /**
     * Inflates the common coupon layout and paints its body with a left-to-right gradient from
     * colorStart to colorEnd. It also sets the semicircle and button text colors, then centers the
     * result in the slot at its own size. Every color argument is a hex string parsed with
     * Color.parseColor.
     */
    private View createCouponView(String title, String semicircleColor,String colorStart, String colorEnd, String btnTextColor) {
        // Inflated without a parent, so the root gets no layout params from the XML; they are set
        // explicitly at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_coupon, null);

        LhhCouponView couponView = view.findViewById(R.id.couponView);

        TextView tvCoupon1 = view.findViewById(R.id.tv_coupon_txt_1);
        SuperButton btnCoupon1 = view.findViewById(R.id.btn_coupon_1);

        // Color.parseColor throws on a malformed string; the catch logs it and skips the rest of
        // the styling, but the title and layout params below are still applied.
        try {
            couponView.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(colorStart), Color.parseColor(colorEnd)}));
            couponView.setSemicircleColor(Color.parseColor(semicircleColor));
            btnCoupon1.setTextColor(Color.parseColor(btnTextColor));
            // The button is made non-clickable, so it does not respond to taps of its own.
            btnCoupon1.setClickable(false);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        tvCoupon1.setText(title);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);

        return view;
    }
}
