/*
 * Draws one coupon row. initViews() finds the row's views through the base class's view field, and
 * bindData(...) then styles them by the coupon's status before filling in the texts and the expiry
 * date. Status 0 gets normal colors and a red or yellow left panel chosen by coupon type. Any
 * other status is grayed out, with a used stamp for 1, a past-due stamp for 2 and no stamp
 * otherwise. Both branches set every color, background and stamp visibility, so a recycled row
 * keeps no styling from its previous item.
 */
package com.quavizo.btgame.ui.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.coupon.CouponsBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

import yyydjk.com.library.CouponView;

public class CouponViewHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<CouponsBean.CouponsInfoBean> {
    public CouponViewHolder(View itemView) {
        super(itemView);
    }

    private CouponView couponViewLeft;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private TextView tvPriceDes;
    private CouponView couponViewRight;
    private TextView tvCouponTitle;
    private View viewDot1;
    private TextView tvValidityPeriod;
    private TextView tvValidityPeriodDate;
    private View viewDot2;
    private TextView tvCouponDes;
    private TextView tvCouponUsage;
    private ImageView ivFunnyCoupon;
    private ImageView ivFunnyCouponStatus;

    /**
     * Must run before bindData(...), which uses every field assigned here without a null check.
     */
    @Override
    public void initViews() {
        super.initViews();
        couponViewLeft = (CouponView) view.findViewById(R.id.couponViewLeft);
        llPrice = (LinearLayout) view.findViewById(R.id.ll_price);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvPriceDes = (TextView) view.findViewById(R.id.tv_price_des);
        couponViewRight = (CouponView) view.findViewById(R.id.couponViewRight);
        tvCouponTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
        viewDot1 = view.findViewById(R.id.view_dot_1);
        tvValidityPeriod = (TextView) view.findViewById(R.id.tv_validity_period);
        tvValidityPeriodDate = (TextView) view.findViewById(R.id.tv_validity_period_date);
        viewDot2 = view.findViewById(R.id.view_dot_2);
        tvCouponDes = (TextView) view.findViewById(R.id.tv_coupon_des);
        tvCouponUsage = (TextView) view.findViewById(R.id.tv_coupon_usage);
        ivFunnyCoupon = (ImageView) view.findViewById(R.id.iv_funny_coupon);
        ivFunnyCouponStatus = (ImageView) view.findViewById(R.id.iv_funny_coupon_status);
    }

    CouponsBean.CouponsInfoBean item;

    @Override
    public void bindData(List<CouponsBean.CouponsInfoBean> datas, int position) {
        super.bindData(datas, position);

        // Kept in a field so the item bound last stays reachable from the holder after binding.
        item = datas.get(position);

        // Status 0 is the only usable state here; the status image is hidden because only spent or
        // expired coupons get a stamp.
        if (item.getStatus() == 0) {
            tvCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_normal));
            tvValidityPeriod.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            tvValidityPeriodDate.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            tvCouponDes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            tvCouponUsage.setTextColor(ContextCompat.getColor(context, R.color.color_28b9fe));

            viewDot1.setBackgroundResource(R.drawable.dot_gray_999999);
            viewDot2.setBackgroundResource(R.drawable.dot_gray_999999);

            // Coupon type 0 picks red; every other type value, not only 1, falls through to
            // yellow.
            if (item.getCoupon_type() == 0) {
                ivFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_red);
                couponViewLeft.setBackgroundResource(R.drawable.shape_coupons_red_radius_right);
            } else {
                ivFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_yellow);
                couponViewLeft.setBackgroundResource(R.drawable.shape_coupons_yellow_radius_right);
            }
            ivFunnyCouponStatus.setVisibility(View.GONE);

        } else {
            // Any nonzero status lands here, so an unexpected value such as 5 is still grayed out,
            // and the inner else then hides the stamp it just made visible.
            couponViewLeft.setBackgroundResource(R.drawable.shape_coupons_gary_radius_right);
            tvCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));
            tvValidityPeriod.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));
            tvValidityPeriodDate.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));
            tvCouponDes.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));
            tvCouponUsage.setTextColor(ContextCompat.getColor(context, R.color.color_dcdcdc));

            viewDot1.setBackgroundResource(R.drawable.dot_gray_dcdcdc);
            viewDot2.setBackgroundResource(R.drawable.dot_gray_dcdcdc);
            ivFunnyCoupon.setImageResource(R.mipmap.ic_funny_coupon_gray);
            ivFunnyCouponStatus.setVisibility(View.VISIBLE);

            if (item.getStatus() == 1) {
                ivFunnyCouponStatus.setImageResource(R.mipmap.ic_funny_coupon_used);
            } else if (item.getStatus() == 2) {
                ivFunnyCouponStatus.setImageResource(R.mipmap.ic_funny_coupon_past_due);
            } else {
                ivFunnyCouponStatus.setVisibility(View.GONE);
            }
        }

        // The title view ends up showing getTitle(), which is set further down, so only the later
        // call decides the visible title.
        tvCouponTitle.setText(item.getName());
        tvPrice.setText(item.getAmount());

        try {
            // Expiry is treated as seconds and turned into milliseconds, e.g. 60 becomes 60000;
            // the long literal keeps the product in long arithmetic. The quoted characters after
            // the time pattern are copied literally after the formatted time.
            String expiry = DateUtils.formatDate(item.getExpiry() * 1000L, "yyyy-MM-dd HH:mm:ss过期");
            tvValidityPeriodDate.setText(expiry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvPriceDes.setText(item.getName());
        tvCouponTitle.setText(item.getTitle());
        tvCouponDes.setText(item.getName2());
    }

}
