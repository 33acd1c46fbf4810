/*
 * Shows the list of claimable first-recharge and voucher coupons under a header that reports
 * whether the share task is done, and handles claiming, sharing and phone binding. bindView
 * registers with UserManager, builds the views, the list and the header, then calls initData,
 * which requests the coupon list and fills both the header and the adapter rows. Row clicks reach
 * action through the fragment reference the adapter hands to each holder, and action claims
 * through getFreeRecharge or getCouponTarget. A "mobile_no_bound" reply opens the bind-phone
 * dialog, and a successful boundMobile retries the same claim. Shares started from the header end
 * in addInvite, and successful claims and invites reload through initData; a Handler-driven
 * runnable runs the resend countdown used by getCode.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.tauth.Tencent;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.welfare.WelfareAssociationBean;
import com.quavizo.btgame.model.bean.innerbean.welfare.WelfareCouponBean;
import com.quavizo.btgame.model.bean.innerbean.welfare.WelfareResultBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.holder.WelfareAssociationHolder;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.KeyboardUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so UserManager notifications reach update; the addObserver in bindView and
 * the deleteObserver in onDestroy must stay paired, because java.util.Observable keeps a strong
 * reference to every registered observer.
 */
public class WelfareAssociationFragment extends BaseFragment implements Observer {

    private XRecyclerView mLRecyclerView;
    private TextView mTvMarkTitleHeader;
    private TextView mTvMarkHeader;
    private FrameLayout mFlButtonHeader;
    private TextView mTvCouponsStatusHeader;
    private FrameLayout mFlWelfareCenter;
    private LinearLayout mRootView;

    /**
     * Written only by getWelfareList's callback, which then replaces the adapter rows with this
     * payload's list.
     */
    WelfareAssociationBean mWelfareAssociationBean;

    /**
     * The last successful coupon-list payload; the header click reads its share status, so until
     * the first response arrives, clicks on the header button do nothing.
     */
    WelfareCouponBean welfareCouponBean;
    /**
     * Reused row buffer, created on first use and cleared on each coupon-list response, that
     * merges the two server lists before they are handed to the adapter.
     */
    private List<NewFreeRechargeInfoBean> newFreeRechargeInfoBeanList;

    /**
     * Built on first showFreeRechargeDialog and reused afterwards; the four view fields below are
     * bound only at that first build.
     */
    private CenterDialog freeRechargeDialog;
    private TextView mTvGameTitle;
    private TextView mTvUsage;
    private Button mTvMyCoupons;
    private ImageView mIvClose;

    /**
     * Built on first showBindPhoneDialog and reused; the view fields below are null until that
     * first call, so code that reads them must run after the dialog exists.
     */
    private CenterDialog bindPhoneDialog;
    private TextView mTvBindTips;
    private LinearLayout mLlBindPhoneInfo;
    private TextView mTvBindPhone;
    private LinearLayout mLlBindPhone;
    private EditText mEtBindPhone;
    private LinearLayout mLlVerificationCode;
    private EditText mEtVerificationCode;
    private TextView mTvSendCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    private Button mBtnBindPhone;
    private ImageView mIvBindClose;

    /**
     * Game id handed to addInvite when onShareSuccess fires; the header click sets it to "0"
     * before fetching invite data.
     */
    private String targetGameid;

    /**
     * Raw-typed adapter shared by getCouponsList and getWelfareList; each of them clears it before
     * adding its own rows.
     */
    BaseRecyclerAdapter mAdapter;

    @Override
    protected String getBaseFragmentTag() {
        return "赚钱任务";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_welfare_association;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle bundle) {
        // Order matters: initViews binds mLRecyclerView and mRootView, which initList uses, and
        // initList creates mAdapter and the header views before initData's callback writes to
        // them.
        setImmersiveStatusBar(true);
        UserManager.getInstance().addObserver(this);
        initActionBackBarAndTitle("赚钱任务");
        initViews();
        initList();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        // Drops any pending countdown tick so the runnable stops touching the dialog views after
        // the fragment is gone.
        handler.removeCallbacks(runnable);
    }

    private void initViews() {
        mLRecyclerView = (XRecyclerView) findViewById(R.id.lRecyclerView);
        mFlWelfareCenter = (FrameLayout) findViewById(R.id.fl_welfare_center);
        mRootView = (LinearLayout) findViewById(R.id.rootView);

        // The coupons page opens only when checkLogin passes.
        mFlWelfareCenter.setOnClickListener(v -> {
            if (checkLogin()) {
                start(new CouponsFragment());
            }
        });
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(layoutManager);

        List<NewFreeRechargeInfoBean> list = new ArrayList<>();
        // The list starts empty. setTag passes this fragment to each WelfareAssociationHolder,
        // which is how a row click can reach action.
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_welfare_fun_coupons, WelfareAssociationHolder.class)
                .setTag(R.id.tag_first, this);
        mLRecyclerView.setAdapter(mAdapter);
        // Load-more is off, so onRefresh is the only loading path, and it reloads the whole list
        // rather than appending pages.
        mLRecyclerView.setLoadingMoreEnabled(false);
        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Added after setAdapter; the header's text views are filled later by getCouponsList.
        View headerView = createHeaderView();
        if (null != headerView) {
            mLRecyclerView.addHeaderView(headerView);
        }
    }

    private View createHeaderView() {
        // mRootView supplies layout params, but attachToRoot is false because XRecyclerView adds
        // the header itself.
        View headerView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_header_welfare, mRootView, false);
        mTvMarkTitleHeader = (TextView) headerView.findViewById(R.id.tv_mark_title_header);
        mTvMarkHeader = (TextView) headerView.findViewById(R.id.tv_mark_header);
        mFlButtonHeader = (FrameLayout) headerView.findViewById(R.id.fl_button_header);
        mTvCouponsStatusHeader = (TextView) headerView.findViewById(R.id.tv_coupons_status_header);

        mFlButtonHeader.setOnClickListener(v -> {
            // Acts only when share_status is 0; a status of 1 (already done) or no data yet makes
            // the click a no-op, matching the grey "已完成" state set in getCouponsList.
            if (welfareCouponBean != null && welfareCouponBean.getShare_status() == 0) {
                if (checkLogin()) {
                    // There are three paths. With isInviteHidden, only a toast is shown. With
                    // isInviteTypeEnabled, invite data is fetched and the share dialog opens.
                    // Otherwise InviteFriendsFragment opens with request code 1, and its result
                    // comes back in onFragmentResult.
                    if (AppGlobals.isInviteHidden()) {
                        ToastHelper.toUserMessage("请联系客服");
                    } else {
                        if (AppGlobals.isInviteTypeEnabled()) {
                            targetGameid = "0";
                            getInviteData();
                        } else {
                            if (checkLogin()) {
                                startForResult(InviteFriendsFragment.newInstance("0"), 1);
                            }
                        }
                    }
                }
            }
        });
        return headerView;
    }

    /**
     * 领取列表项
     */
    public void action(NewFreeRechargeInfoBean bean) {
        if (!checkLogin()) {
            return;
        }

        // Status 0 claims by rechargeType, which getCouponsList sets to 2 for first-recharge rows
        // and 3 for vouchers; status 1 only shows a toast, and any other status or type does
        // nothing.
        switch (bean.getStatus()) {
            //立即领取
            case 0:
                if (bean.getRechargeType() == 2) {
                    //免费首充
                    getFreeRecharge(bean.getGameid());
                } else if (bean.getRechargeType() == 3) {
                    //代金券
                    getCouponTarget(bean.getGameid(), bean.getCoupon_id());
                }
                break;
            //已领取
            case 1:
                ToastHelper.toUserMessage("已领取");
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Reloads when the notification carries no argument or a UserInfoBean, for example after
        // login, logout or a profile refresh; arguments of any other type are ignored.
        if (arg == null || arg instanceof UserInfoBean) {
            initData();
        }
    }

    private void initData() {
        // Pull-to-refresh, observer updates, successful claims and recorded invites all reload
        // through this one coupon-list request.
        getCouponsList();
    }

    /**
     * 游戏列表数据
     */
    private void getWelfareList() {
        // When nobody is logged in, the request still goes out with an empty user name and token
        // rather than being skipped.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        String userName = "";
        String token = "";
        if (userInfoBean != null) {
            userName = userInfoBean.getUsername();
            token = userInfoBean.getToken();
        }
        AccountApi.getInstance().shouchongGameV2(this, userName, token, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<WelfareAssociationBean>>() {
                }.getType();
                BaseBean<WelfareAssociationBean> baseBean = new Gson().fromJson(data, type);
                // Gson returns null for empty input, so an empty body ends the callback here; the
                // refresh indicator is still stopped in onAfter.
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    mWelfareAssociationBean = baseBean.getData();
                    if (mWelfareAssociationBean != null) {
                        // Clearing before addAll keeps a reload from duplicating rows; a payload
                        // with a null list leaves the adapter empty.
                        mAdapter.clear();
                        if (mWelfareAssociationBean.getList() != null) {
                            mAdapter.addAll(mWelfareAssociationBean.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Placed in onAfter, not onData, so stopping the pull-to-refresh spinner does not
                // depend on the early returns above.
                if (null != mLRecyclerView) {
                    mLRecyclerView.refreshComplete();
                }
            }
        });
    }

    private void getCouponsList() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        String userName = "";
        String token = "";
        if (userInfoBean != null) {
            userName = userInfoBean.getUsername();
            token = userInfoBean.getToken();
        }
        // On success this rewrites the header text and button style, then rebuilds the rows; a
        // non-OK state only shows the server message and leaves the current rows unchanged.
        AccountApi.getInstance().couponList(this, userName, token, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<WelfareCouponBean>>() {
                }.getType();
                BaseBean<WelfareCouponBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    welfareCouponBean = baseBean.getData();
                    if (welfareCouponBean == null) {
                        return;
                    }
                    mTvMarkTitleHeader.setText("完成分享任务1次");
                    mTvMarkHeader.setText("完成任务后，即可领取以下优惠券！");
                    // Status 1 shows the grey finished button; any other value shows the red share
                    // button that the header click handler acts on.
                    if (welfareCouponBean.getShare_status() == 1) {
                        mFlButtonHeader.setBackgroundResource(R.drawable.shape_gray_big_radius_bebebe);
                        mTvCouponsStatusHeader.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        mTvCouponsStatusHeader.setText("已完成");
                    } else {
                        mFlButtonHeader.setBackgroundResource(R.drawable.shape_red_big_stroke_f04319);
                        mTvCouponsStatusHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_f04319));
                        mTvCouponsStatusHeader.setText("立即分享");
                    }
                    // The buffer is cleared, not reallocated, so on each response it holds only
                    // the rows from that response.
                    if (newFreeRechargeInfoBeanList == null) {
                        newFreeRechargeInfoBeanList = new ArrayList<>();
                    }
                    newFreeRechargeInfoBeanList.clear();

                    if (welfareCouponBean.getShouchong_list() != null) {
                        // Example: two first-recharge entries and three vouchers give five rows
                        // with rechargeType 2, 2, 3, 3, 3; only rows 0 and 2 get a section label,
                        // because i restarts at 0 in each loop.
                        for (int i = 0; i < welfareCouponBean.getShouchong_list().size(); i++) {
                            NewFreeRechargeInfoBean infoBean = welfareCouponBean.getShouchong_list().get(i);
                            // Every row is enabled only once the share task is done (share_status
                            // 1), so claiming is gated on sharing; this mutates the server beans
                            // in place.
                            infoBean.setEnable(welfareCouponBean.getShare_status() == 1);
                            if (i == 0) {
                                infoBean.setStrFirstIndex("首充抵用券");
                            }
                            infoBean.setRechargeType(2);
                            newFreeRechargeInfoBeanList.add(infoBean);
                        }
                    }
                    if (welfareCouponBean.getCoupon_list() != null) {
                        for (int i = 0; i < welfareCouponBean.getCoupon_list().size(); i++) {
                            NewFreeRechargeInfoBean infoBean = welfareCouponBean.getCoupon_list().get(i);
                            infoBean.setEnable(welfareCouponBean.getShare_status() == 1);
                            if (i == 0) {
                                infoBean.setStrFirstIndex("代金券");
                            }
                            infoBean.setRechargeType(3);
                            newFreeRechargeInfoBeanList.add(infoBean);
                        }
                    }
                    // Replaces the rows with the merged buffer; the header view added in initList
                    // is managed by XRecyclerView, not by this adapter.
                    mAdapter.clear();
                    mAdapter.addAll(newFreeRechargeInfoBeanList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (null != mLRecyclerView) {
                    mLRecyclerView.refreshComplete();
                }
            }
        });
    }


    /**
     * 获取优惠券
     */
    private void getCouponTarget(String gameId, String couponId) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        String userName = "";
        String token = "";
        if (userInfoBean != null) {
            userName = userInfoBean.getUsername();
            token = userInfoBean.getToken();
        }
        // Success shows a toast and reloads. "err" shows the server message. "mobile_no_bound"
        // opens the bind dialog with bindType 3, so a successful bind retries this claim with the
        // same game and coupon ids. Any other state is silent.
        AccountApi.getInstance().getCoupon(this, userName, token, gameId, couponId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<String>>() {
                }.getType();
                BaseBean<String> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("领取成功！");
                    initData();
                } else {
                    if ("err".equals(baseBean.getState())) {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    } else if ("mobile_no_bound".equals(baseBean.getState())) {
                        showBindPhoneDialog(baseBean.getState(), gameId, couponId, 3);
                    }
                }
            }
        });
    }

    private void inviteGame(String gameId) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        // Fetches invite info for one game and passes it to setViewValue; a logged-out state
        // returns before any request.
        AccountApi.getInstance().inviteGame(this, userInfoBean.getUsername(), userInfoBean.getToken(), gameId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                }.getType();
                BaseBean<InviteInfoBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    setViewValue(baseBean.getData());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    private void addInvite(String gameId) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        // Records a completed invite for the game; on success the reload lets the header switch to
        // the finished state and enables the coupon rows.
        AccountApi.getInstance().addInvite(null, userInfoBean.getUsername(), userInfoBean.getToken(), gameId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    initData();
                }
            }
        });
    }

    @Override
    protected void onShareSuccess() {
        super.onShareSuccess();
        // targetGameid was set to "0" by the header click just before the share dialog was opened.
        addInvite(targetGameid);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 1 matches the startForResult in the header click; only result code 2 with a
        // non-null bundle records the invite, using that bundle's "gameid" string.
        if (requestCode == 1) {
            if (resultCode == 2) {
                if (data != null) {
                    String gameId = data.getString("gameid");
                    addInvite(gameId);
                }
            }
        }
    }

    /**
     * 调用回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Tencent SDK so its share callbacks reach iUiListener;
        // without it, those callbacks are not delivered through this fragment.
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    /**
     * 领取免费首充
     */
    private void getFreeRecharge(String gameId) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            // Same reply handling as getCouponTarget, except the bind dialog gets bindType 2 and
            // coupon id "0", so a later bind retries this first-recharge claim; when nobody is
            // logged in, nothing is sent.
            AccountApi.getInstance().getShouchong(this, userInfoBean.getUsername(), userInfoBean.getToken(), gameId, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("领取成功！");
                        initData();
                    } else {
                        if ("err".equals(baseBean.getState())) {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        } else if ("mobile_no_bound".equals(baseBean.getState())) {
                            showBindPhoneDialog(baseBean.getState(), gameId, "0", 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * 一键领取
     */
    private void getAllFreeRecharge() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            // Success only shows a toast; the reload sits in onAfter, so the list refreshes
            // whether the claim succeeded or not.
            AccountApi.getInstance().shouchongV2(this, userInfoBean.getUsername(), userInfoBean.getToken(), new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<WelfareResultBean>>() {
                    }.getType();
                    BaseBean<WelfareResultBean> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("领取成功！");
                    } else {
                        if ("err".equals(baseBean.getState())) {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    initData();
                }
            });
        }
    }

    /**
     * 显示免费充值弹窗
     */
    private void showFreeRechargeDialog() {
        if (freeRechargeDialog == null) {
            // The -1 and -2 arguments equal the platform's MATCH_PARENT and WRAP_CONTENT layout
            // constants.
            freeRechargeDialog = new CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_free_recharge, null), -1, -2, Gravity.CENTER);
            mTvGameTitle = (TextView) freeRechargeDialog.findViewById(R.id.tv_game_title);
            mTvUsage = (TextView) freeRechargeDialog.findViewById(R.id.tv_usage);
            mTvMyCoupons = (Button) freeRechargeDialog.findViewById(R.id.tv_my_coupons);
            mIvClose = (ImageView) freeRechargeDialog.findViewById(R.id.iv_close);

            // Html.fromHtml renders the markup in the string resource, so the usage text can carry
            // formatting.
            mTvUsage.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_free_recharge_tip_usage)));

            mIvClose.setOnClickListener(v -> {
                if (null != freeRechargeDialog & freeRechargeDialog.isShowing()) {
                    freeRechargeDialog.dismiss();
                }
            });
            mTvMyCoupons.setOnClickListener(v -> {
                if (null != freeRechargeDialog & freeRechargeDialog.isShowing()) {
                    freeRechargeDialog.dismiss();
                }
                if (checkLogin()) {
                    // Opens the coupons page through FragmentHolderActivity in its own activity,
                    // while the welfare-center click uses start inside this fragment stack.
                    FragmentHolderActivity.startFragment(_mActivity, new CouponsFragment());
                }
            });
        }
        freeRechargeDialog.show();
    }


    /**
     * 显示绑定手机弹窗
     */
    private void showBindPhoneDialog(String type, String gameId, String couponId, int bindType) {
        // The dialog and its close and send-code listeners are created once; the bind button
        // listener is set again on every call so it captures the current gameId, couponId and
        // bindType.
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_bind_phone, null), -1, -2, Gravity.CENTER);

            mTvBindTips = (TextView) bindPhoneDialog.findViewById(R.id.tv_bind_tips);
            mLlBindPhoneInfo = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_bind_phone_info);
            mTvBindPhone = (TextView) bindPhoneDialog.findViewById(R.id.tv_bind_phone);
            mLlBindPhone = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_bind_phone);
            mEtBindPhone = (EditText) bindPhoneDialog.findViewById(R.id.et_bind_phone);
            mLlVerificationCode = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_verification_code);
            mEtVerificationCode = (EditText) bindPhoneDialog.findViewById(R.id.et_verification_code);
            mTvSendCode = (TextView) bindPhoneDialog.findViewById(R.id.tv_send_code);
            mLlReSend = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_re_send);
            mTvSecond = (TextView) bindPhoneDialog.findViewById(R.id.tv_second);
            mBtnBindPhone = (Button) bindPhoneDialog.findViewById(R.id.btn_bind_phone);
            mIvBindClose = (ImageView) bindPhoneDialog.findViewById(R.id.iv_close);

            mIvBindClose.setOnClickListener(v -> {
                if (null != bindPhoneDialog && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
            });

            // For "mobile_no_bound", an empty phone number shows a hint and returns before a code
            // is requested; otherwise getCode runs and the keyboard opens on the code field.
            mTvSendCode.setOnClickListener(v -> {
                switch (type) {
                    case "mobile_no_bound":
                        String phone = mEtBindPhone.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastHelper.postResource(R.string.string_phone_number_tips);
                            return;
                        }
                        getCode(phone);
                        break;
                }
                KeyboardUtils.showSoftInput(_mActivity, mEtVerificationCode);
            });
        }

        // "mobile_no_check" leaves the dialog as laid out. "mobile_no_bound", the only state
        // passed in by the callers here, hides the bound-phone info and shows the phone input with
        // the "绑定领取" button text.
        switch (type) {
            case "mobile_no_check":
                break;
            case "mobile_no_bound":
                mTvBindTips.setText("立即绑定手机，即可享受免费");
                mLlBindPhoneInfo.setVisibility(View.GONE);
                mLlBindPhone.setVisibility(View.VISIBLE);
                mBtnBindPhone.setText("绑定领取");
                break;
        }

        mBtnBindPhone.setOnClickListener(v -> {
            // The verification code is checked before the phone number, so with both fields empty
            // the code hint appears first.
            String code = mEtVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastHelper.postResource(R.string.string_verification_code_tips);
                return;
            }
            switch (type) {
                case "mobile_no_check":
                    break;
                case "mobile_no_bound":
                    String phone = mEtBindPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastHelper.postResource(R.string.string_phone_number_tips);
                        return;
                    }
                    boundMobile(code, phone, gameId, couponId, bindType);
                    break;
            }
        });
        bindPhoneDialog.show();
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // On success this restarts the countdown: pending ticks are removed first, so repeated
        // sends never run two countdowns at once, then recLen is reset and a tick is posted
        // immediately.
        AccountApi.getInstance().getCode(null, phone, "1", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    handler.post(runnable);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }


    /**
     * 校验手机号
     */
    private void getCheckMobile(String mobile) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            // A failed check shows the server message. In either case, onAfter clears both inputs
            // and closes the dialog.
            AccountApi.getInstance().mobileCheck(this, userInfoBean.getUsername(), userInfoBean.getToken(), mobile, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, type);
                    if (!baseBean.isStateOK()) {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    mEtBindPhone.getText().clear();
                    mEtVerificationCode.getText().clear();
                    if (null != bindPhoneDialog && bindPhoneDialog.isShowing()) {
                        bindPhoneDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 绑定手机号
     */
    private void boundMobile(String code, String phone, String gameId, String couponId, int bindType) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            AccountApi.getInstance().mobileBound(this, userInfoBean.getUsername(), userInfoBean.getToken(), code, phone, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, type);
                    // After a successful bind, bindType selects which claim to retry (2 for first
                    // recharge, 3 for a voucher), and getUserInfo is then called.
                    if (baseBean.isStateOK()) {
                        if (bindType == 2) {
                            //领取免费首充
                            getFreeRecharge(gameId);
                        } else if (bindType == 3) {
                            //领取代金券
                            getCouponTarget(gameId, couponId);
                        }
                        getUserInfo();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // The inputs are cleared and the dialog closed whatever the outcome, so after
                    // a failed bind the user must claim again to reopen it.
                    mEtBindPhone.getText().clear();
                    mEtVerificationCode.getText().clear();
                    if (null != bindPhoneDialog && bindPhoneDialog.isShowing()) {
                        bindPhoneDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Seconds left before the send button comes back; getCode resets it, and the runnable resets
     * it again when the countdown ends.
     */
    private int recLen = 60;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Trace: the first tick after getCode takes 60 to 59 and shows 59, and each later tick
            // follows one second apart. After 0 has been shown, the next tick reaches -1, which
            // brings back the send button, hides the countdown and resets recLen to 60 without
            // posting again.
            recLen--;
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                recLen = 60;
                handler.removeCallbacks(this);
            } else {
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                mTvSecond.setText(String.valueOf(recLen));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A null argument is ignored, so the share dialog opens only with invite info stored in
     * inviteInfoBean.
     */
    public void setViewData(InviteInfoBean inviteInfoBean) {
        if (inviteInfoBean == null) {
            return;
        }
        this.inviteInfoBean = inviteInfoBean;
        showShareDialog();
    }

    /**
     * Same behaviour as setViewData; it is the path used by inviteGame's response.
     */
    private void setViewValue(InviteInfoBean inviteInfoBean) {
        if (inviteInfoBean == null) {
            return;
        }
        this.inviteInfoBean = inviteInfoBean;
        showShareDialog();
    }

    private void getInviteData() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            // Opens the share dialog only when the state is OK and data is present; an OK reply
            // with no data also falls to the toast branch and shows the server message.
            AccountApi.getInstance().inviteData(this, userInfoBean.getUsername(), userInfoBean.getToken(), new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                    }.getType();
                    BaseBean<InviteInfoBean> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        setViewData(baseBean.getData());
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            });
        }
    }
}
