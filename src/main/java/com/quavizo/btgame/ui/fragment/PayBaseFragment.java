/*
 * Base for payment fragments that observes UserManager while alive and shows a result dialog after
 * a payment. onCreate registers the fragment as an Observer and onDestroy removes it, so each
 * instance stays registered only between those two calls. showPaySuccessDialog reads strAmount,
 * builds a centered dialog and picks its wording by type: "1" and "3" get recharge text, "5" gets
 * exchange text. Any other type keeps the layout's own text and only the cancel button is wired.
 * After showing the dialog it calls getUserInfo.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.pay.wechat.AbstractWxPayFragement;
import com.quavizo.btgame.widget.CenterDialog;

import java.util.Observer;

public abstract class PayBaseFragment extends AbstractWxPayFragement implements Observer{

    private TextView tvTitle;
    private TextView tvMoney;
    private TextView tvText;
    private TextView tvLook;
    private TextView tvCancel;

    public String strAmount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    public void showPaySuccessDialog(String type) {
        // With no amount there is nothing to display, so neither the dialog nor getUserInfo runs.
        if (TextUtils.isEmpty(strAmount)) {
            return;
        }
        // Width is the screen width minus 24 dp; for example, on a 1080 px screen at density 3
        // that is 1080 − 72 = 1008 px. The -2 height is wrap-content.
        final CenterDialog dialog = new CenterDialog(_mActivity, LayoutInflaterHelper.getInstance(_mActivity).inflate(R.
                layout.layout_dialog_recharge_success, null), (ScreenUtils.getWidth(_mActivity) - DensityUtil
                .dip2px(_mActivity, 24.0F)), -2, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);

        tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvMoney = (TextView) dialog.findViewById(R.id.tv_money);
        tvText = (TextView) dialog.findViewById(R.id.tv_text);
        tvLook = (TextView) dialog.findViewById(R.id.tv_look);
        tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        // "1" and "3" share the same recharge wording; the type is compared as a string, so a null
        // type matches no branch.
        if ("1".equals(type) || "3".equals(type)) {
            tvTitle.setText("充值成功");
            tvText.setVisibility(View.GONE);
            tvLook.setText("立即查看");
            tvCancel.setText("再充一笔");
            // The string resource is formatted with the amount and then parsed as HTML, so markup
            // in the resource styles the text.
            tvMoney.setText(Html.fromHtml(_mActivity.getResources().
                    getString(R.string.tv_money, strAmount)));

            tvLook.setOnClickListener(view -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // close this page and notify that the recharge has finished
                PayBaseFragment.this._mActivity.finish();
                // finish does not stop this handler, so the event is still posted after the page
                // is asked to close.
                EventBusManager.getInstance().post(new EventBusManager.RechargeFinishedEvent());
            });
        } else if ("5".equals(type)){
            tvTitle.setText("兑换成功");
            tvText.setVisibility(View.VISIBLE);
            tvLook.setText("前往分享");
            tvCancel.setText("继续兑换");
            tvMoney.setText(Html.fromHtml(_mActivity.getResources().
                    getString(R.string.tv_money_coin, strAmount)));

            tvLook.setOnClickListener(view -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The invite page opens only when checkLogin passes. The parent is cast to
                // BaseFragment, so this path needs the fragment to be nested inside one.
                if (checkLogin()){
                    ((BaseFragment)getParentFragment()).start(new InviteFriendsFragment());
                }
            });
        }

        // Cancel only dismisses the dialog, so the user stays on the page for every type.
        tvCancel.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Runs every time the dialog is shown, after show has been called.
        getUserInfo();
    }

}
