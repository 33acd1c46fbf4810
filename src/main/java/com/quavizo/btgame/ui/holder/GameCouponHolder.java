/*
 * Shows one game coupon in a list row and lets the user claim it. The constructor finds the row's
 * views and reads the owning fragment from the tag_first tag. bindData stores the bean and sets
 * the amount, condition, range and expiry, plus the action button's text, enabled state and color,
 * from the coupon status. A tap on the action button, routed through the generated binding, passes
 * the last bound bean to GameCouponListFragment.receiveCoupon.
 */
package com.quavizo.btgame.ui.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.innerbean.coupon.GameCouponInfoBean;
import com.quavizo.btgame.ui.fragment.coupon.GameCouponListFragment;

import java.util.List;

public class GameCouponHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<GameCouponInfoBean> {

    GameCouponInfoBean bean;
    BaseFragment fragment;

    private TextView amountView;
    private SuperButton conditionButton;
    private TextView rangeView;
    private TextView expiryView;
    private SuperButton actionButton;

    public GameCouponHolder(View itemView) {
        super(itemView);
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        amountView = itemView.findViewById(R.id.tv_amount);
        conditionButton = itemView.findViewById(R.id.sb_txt_1);
        rangeView = itemView.findViewById(R.id.tv_text_1);
        expiryView = itemView.findViewById(R.id.tv_text_2);
        actionButton = itemView.findViewById(R.id.btn_action);
    }

    @OnClick({R.id.btn_action})
    public void btnAction() {
        // Does nothing unless the tag held a GameCouponListFragment; the bean sent is the one from
        // the most recent bindData.
        if (fragment != null) {
            if (fragment instanceof GameCouponListFragment) {
                ((GameCouponListFragment) fragment).receiveCoupon(bean);
            }
        }
    }

    @Override
    public void bindData(List<GameCouponInfoBean> datas, int pos) {
        super.bindData(datas, pos);

        bean = datas.get(pos);

        amountView.setText(bean.getAmount());
        conditionButton.setText(bean.getUse_cdt());
        rangeView.setText(bean.getRange());
        expiryView.setText(bean.getExpiry());

        // Status 1 is claimable, with the button enabled in color_ff4f4f. Statuses 10 and -1 both
        // disable the button in color_b2b2b2, each with its own label. Any other value leaves the
        // button as the previous bind left it.
        if (bean.getStatus() == 1) {
            //领取
            actionButton.setText("领取");
            actionButton.setEnabled(true);
            actionButton.setShapeSolidColor(ContextCompat.getColor(context, R.color.color_ff4f4f)).setUseShape();
        } else if (bean.getStatus() == 10) {
            //已领取
            actionButton.setText("已领取");
            actionButton.setEnabled(false);
            actionButton.setShapeSolidColor(ContextCompat.getColor(context, R.color.color_b2b2b2)).setUseShape();
        } else if (bean.getStatus() == -1) {
            //已领完
            actionButton.setText("已领完");
            actionButton.setEnabled(false);
            actionButton.setShapeSolidColor(ContextCompat.getColor(context, R.color.color_b2b2b2)).setUseShape();
        }
    }
}
