/*
 * Shows the daily sign-in page and lets a logged-in user sign in once a day. bindView wires the
 * views and requests the page, and getSignPage parses the reply so setViewData can fill the
 * totals, rebuild one cell per day and set the button. A click goes through checkLogin and then
 * signIn. A successful sign-in disables the button at once and hands RESULT_OK to the opener. It
 * then requests both the page and the user info again so the new totals show.
 */
package com.quavizo.btgame.ui.fragment.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.task.SignInBean;
import com.quavizo.btgame.model.bean.innerbean.task.SignInInfoBean;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 每日签到：签到页（intergral_sign_page）显示积分、连续/累计签到天数和每天的签到奖励，今日未签时可签到（intergral_sign）。
 * 签到成功后刷新并把 RESULT_OK 交回任务中心。
 */
public class TaskSignInFragment extends BaseFragment {

    private TextView mTvUserIntegral;
    private TextView mTvContinuedDays;
    private TextView mTvSignedDays;
    private LinearLayout mLlSignList;
    private Button mBtnSignIn;

    @Override
    protected String getBaseFragmentTag() {
        return "每日签到";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_task_sign_in;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("每日签到");
        mTvUserIntegral = (TextView) findViewById(R.id.tv_user_integral);
        mTvContinuedDays = (TextView) findViewById(R.id.tv_continued_days);
        mTvSignedDays = (TextView) findViewById(R.id.tv_signed_days);
        mLlSignList = (LinearLayout) findViewById(R.id.ll_sign_list);
        mBtnSignIn = (Button) findViewById(R.id.btn_sign_in);

        mBtnSignIn.setOnClickListener(v -> {
            if (checkLogin()) {
                signIn();
            }
        });
        getSignPage();
    }

    private void getSignPage() {
        AccountApi.getInstance().intergralSignPage(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<SignInBean>>() {
                }.getType();
                BaseBean<SignInBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    setViewData(baseBean.getData());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * A null bean leaves the previous texts, cells and button state as they were.
     */
    private void setViewData(SignInBean bean) {
        if (bean == null) {
            return;
        }
        // Blank counts show as 0 rather than an empty gap, e.g. a missing signed_days gives "累计签到
        // 0 天".
        mTvUserIntegral.setText("我的积分：" + textOrZero(bean.getIntergral()));
        mTvContinuedDays.setText("已连续签到 " + textOrZero(bean.getContinued_days()) + " 天");
        mTvSignedDays.setText("累计签到 " + textOrZero(bean.getSigned_days()) + " 天");

        // Stays false unless the list holds a cell that is both today and signed, so a null or
        // empty list leaves the button enabled.
        boolean todaySigned = false;
        // Cleared first so each reload replaces the day cells instead of appending a second set.
        mLlSignList.removeAllViews();
        List<SignInInfoBean> list = bean.getSign_list();
        if (list != null) {
            // Vertical padding in pixels from the inherited density, e.g. 6 × 2.0 = 12 px on a
            // density-2 screen.
            int padding = (int) (6 * density);
            for (SignInInfoBean item : list) {
                if (item.isToday() && item.getIs_sign() == 1) {
                    todaySigned = true;
                }
                TextView cell = new TextView(_mActivity);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, padding, 0, padding);
                cell.setTextSize(12);
                // Today's cell reads 今天 instead of its date; a signed day shows 已签 and an unsigned
                // one its reward, e.g. intergral 5 gives "+5".
                String day = item.isToday() ? "今天" : item.getDay_time();
                String state = item.getIs_sign() == 1 ? "已签" : "+" + item.getIntergral();
                cell.setText(day + "\n" + state);
                // Signed and unsigned cells use two different text colours.
                cell.setTextColor(item.getIs_sign() == 1 ? 0xffff8f19 : 0xff666666);
                // Width 0 with weight 1 gives every cell an equal share of the row, e.g. seven
                // cells each take a seventh.
                mLlSignList.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        setSignButton(todaySigned);
    }

    /**
     * Called after each page load and also straight after a successful sign-in, so the button is
     * already disabled while the page reloads.
     */
    private void setSignButton(boolean todaySigned) {
        mBtnSignIn.setEnabled(!todaySigned);
        mBtnSignIn.setText(todaySigned ? "今日已签到" : "立即签到");
    }

    private void signIn() {
        AccountApi.getInstance().intergralSign(this, new DataCallback() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Shows progress before the request; onAfter closes it again.
                loading();
            }

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<SignInBean>>() {
                }.getType();
                BaseBean<SignInBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    SignInBean bean = baseBean.getData();
                    // A positive sign_intergral is shown as the award, e.g. 10 gives 签到成功，积分+10;
                    // otherwise the server message, or a plain 签到成功 when that is empty.
                    if (bean != null && bean.getSign_intergral() > 0) {
                        ToastHelper.toUserMessage("签到成功，积分+" + bean.getSign_intergral());
                    } else {
                        ToastHelper.toUserMessage(TextUtils.isEmpty(baseBean.getMsg()) ? "签到成功" : baseBean.getMsg());
                    }
                    setSignButton(true);
                    // Lets the fragment that opened this one know that a sign-in took place.
                    setFragmentResult(RESULT_OK, null);
                    getSignPage();
                    // Refreshes the user info alongside the page, since the point total has
                    // changed.
                    getUserInfo();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingComplete();
            }
        });
    }

    /**
     * Maps null or empty to "0" and passes anything else unchanged, e.g. "12" stays "12".
     */
    private static String textOrZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }
}
