/*
 * Lets a logged-in user recycle one game's secondary accounts and collect a payout of recharge
 * total times the game's ratio, either as coins (type 2) or as cash to a bound bank card (type 1,
 * 20 or more). bindView reads the game arguments, builds the views with coins preselected, and
 * loads the bank card. Account choices come back through onFragmentResult, which sets
 * xh_usernames, the recharge total and recycle_receive. Confirming checks them, opens a dialog,
 * and submitRecycle sends the request and opens RecycleSuccessFragment. The fragment observes
 * UserManager from bindView until onDestroy and reloads the bank card when user info changes.
 */
package com.quavizo.btgame.ui.fragment.recycle;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralWithdrawalBean;
import com.quavizo.btgame.ui.fragment.integral.BankCardFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RecycleAccountFragment extends BaseFragment implements View.OnClickListener, Observer {

    private TextView mTvRecycleRecord;
    private TextView mTvGameName;
    private LinearLayout mLlRecycleAccount;
    private TextView mTvRecycleAccount;
    private TextView mTvTopUpAmount;
    private TextView mTvRecycleRatio;
    private TextView mTvRecycleReceive;
    private FrameLayout mFlRecycleByCoin;
    private TextView mTvRecycleByCoin;
    private ImageView mIvRecycleByCoin;
    private FrameLayout mFlRecycleByCash;
    private TextView mTvRecycleByCash;
    private ImageView mIvRecycleByCash;
    private TextView mTvAccountingDate;
    private TextView mTvBindBankInfo;
    private Button mBtnUnBindBankCard;
    private Button mBtnConfirmRecycle;
    private FrameLayout mFlLayoutBank;
    private LinearLayout mLlBindBankInfo;
    private TextView mTvTopUpAmountTip;
    private TextView mTvTips;
    private LinearLayout mLlRecycleWay;

    private CenterDialog recycleActionDialog;
    private Button mBtnConfirm;
    private Button mBtnCancel;


    /**
     * Payout mode sent with the recycle request: 2 for coins (the default set by selectCoin), 1
     * for cash.
     */
    private int type;
    private String gameid;
    private String gamename;
    private int game_recycling_ratio;//回收比例
    /**
     * Minimum recycle_receive for cash payout; checked both when cash is picked and again on
     * confirm.
     */
    private final float limitPrice = 20;//提现的限制金额，满20元

    /**
     * Comma-joined account names from the selection result; empty or null means nothing has been
     * chosen yet, which recycleAction rejects.
     */
    String xh_usernames;
    String xh_userNicknames;
    float xh_recharge_total;
    /**
     * Payout for the current selection, xh_recharge_total * game_recycling_ratio / 100; stays 0
     * until accounts are chosen, so cash cannot be picked before that.
     */
    float recycle_receive;//回收所得
    /**
     * Last selection returned by the account picker; handed back to it when it is opened again.
     */
    private ArrayList<String> userNameList;

    /**
     * Builds the fragment with the game id, name and recycling ratio in its arguments for bindView
     * to read.
     */
    public static RecycleAccountFragment newInstance(String gameid, String gamename, int game_recycling_ratio) {

        Bundle args = new Bundle();
        args.putString("gameid", gameid);
        args.putString("gamename", gamename);
        args.putInt("game_recycling_ratio", game_recycling_ratio);

        RecycleAccountFragment fragment = new RecycleAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recycle_account;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so update can refresh the bank card for as
        // long as the fragment lives.
        UserManager.getInstance().addObserver(this);
        if (getArguments() != null) {
            gameid = getArguments().getString("gameid");
            gamename = getArguments().getString("gamename");
            game_recycling_ratio = getArguments().getInt("game_recycling_ratio");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("账号回收");

        // initViews must run before initData, since the bank callback writes to views found there.
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    private void initViews() {
        mTvRecycleRecord = (TextView) findViewById(R.id.tv_recycle_record);
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mLlRecycleAccount = (LinearLayout) findViewById(R.id.ll_recycle_account);
        mTvRecycleAccount = (TextView) findViewById(R.id.tv_recycle_account);
        mTvTopUpAmount = (TextView) findViewById(R.id.tv_top_up_amount);
        mTvRecycleRatio = (TextView) findViewById(R.id.tv_recycle_ratio);
        mTvRecycleReceive = (TextView) findViewById(R.id.tv_recycle_receive);
        mFlRecycleByCoin = (FrameLayout) findViewById(R.id.fl_recycle_by_coin);
        mTvRecycleByCoin = (TextView) findViewById(R.id.tv_recycle_by_coin);
        mIvRecycleByCoin = (ImageView) findViewById(R.id.iv_recycle_by_coin);
        mFlRecycleByCash = (FrameLayout) findViewById(R.id.fl_recycle_by_cash);
        mTvRecycleByCash = (TextView) findViewById(R.id.tv_recycle_by_cash);
        mIvRecycleByCash = (ImageView) findViewById(R.id.iv_recycle_by_cash);
        mTvAccountingDate = (TextView) findViewById(R.id.tv_accounting_date);
        mTvBindBankInfo = (TextView) findViewById(R.id.tv_bind_bank_info);
        mBtnUnBindBankCard = (Button) findViewById(R.id.btn_un_bind_bank_card);
        mBtnConfirmRecycle = (Button) findViewById(R.id.btn_confirm_recycle);
        mFlLayoutBank = (FrameLayout) findViewById(R.id.fl_layout_bank);
        mLlBindBankInfo = (LinearLayout) findViewById(R.id.ll_bind_bank_info);

        mTvTopUpAmountTip = (TextView) findViewById(R.id.tv_top_up_amount_tip);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mLlRecycleWay = (LinearLayout) findViewById(R.id.ll_recycle_way);
        // When withdrawal is globally disabled, the whole payout-choice row is hidden and another
        // tip text is shown, leaving the default coin mode from selectCoin as the only option.
        if (AppGlobals.sWithdrawDisabled) {
            mTvTips.setText(_mActivity.getResources().getText(R.string.string_recycle_tips_2));
            mLlRecycleWay.setVisibility(View.GONE);
        } else {
            mTvTips.setText(_mActivity.getResources().getText(R.string.string_recycle_tips));
            mLlRecycleWay.setVisibility(View.VISIBLE);
        }
        setLayoutViews();
        setLayoutListeners();
        // Coins are selected by default, so type is always 2 or 1 before any submit.
        selectCoin();
    }

    /**
     * Styles the two buttons with rounded backgrounds and fills in the game name, ratio and zero
     * amounts shown until accounts are chosen.
     */
    private void setLayoutViews() {
        GradientDrawable unBindDrawable = new GradientDrawable();
        unBindDrawable.setCornerRadius(20 * density);
        unBindDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        unBindDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
        mBtnUnBindBankCard.setBackground(unBindDrawable);

        GradientDrawable confirmDrawable = new GradientDrawable();
        confirmDrawable.setCornerRadius(20 * density);
        confirmDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mBtnConfirmRecycle.setBackground(confirmDrawable);

        mTvGameName.setText(gamename);
        mTvRecycleRatio.setText(String.valueOf(game_recycling_ratio) + "%");
        mTvTopUpAmount.setText("0.00元");
        mTvRecycleReceive.setText("0.00金币");

        try {
            // Games with a numeric id below 6000 show the recharge-amount tip; a null or
            // non-numeric id throws and falls into the catch, which hides it.
            if (Integer.parseInt(gameid) < 6000) {
                mTvTopUpAmountTip.setVisibility(View.VISIBLE);
            } else {
                mTvTopUpAmountTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTvTopUpAmountTip.setVisibility(View.GONE);
        }
    }

    private void setLayoutListeners() {
        mFlRecycleByCoin.setOnClickListener(itemOnClickListener);
        mFlRecycleByCash.setOnClickListener(itemOnClickListener);

        mBtnUnBindBankCard.setOnClickListener(this);
        mBtnConfirmRecycle.setOnClickListener(this);
        mLlRecycleAccount.setOnClickListener(this);

        mTvRecycleRecord.setOnClickListener(this);
    }

    /**
     * Puts both payout options into the unselected look and hides the bank section; selectCoin and
     * selectCash call it first and then highlight only their own option.
     */
    private void restoreViews() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
        // One drawable is shared by both frames, which is fine because both use the same
        // unselected style.
        mFlRecycleByCoin.setBackground(drawable);
        mFlRecycleByCash.setBackground(drawable);
        mTvRecycleByCoin.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
        mTvRecycleByCash.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));

        mIvRecycleByCoin.setVisibility(View.GONE);
        mIvRecycleByCash.setVisibility(View.GONE);

        mFlLayoutBank.setVisibility(View.GONE);
    }

    private void selectCoin() {
        restoreViews();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_12ff8f19));
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mFlRecycleByCoin.setBackground(drawable);
        mTvRecycleByCoin.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mIvRecycleByCoin.setVisibility(View.VISIBLE);

        type = 2;
        mTvAccountingDate.setText("实时到账");
    }

    /**
     * Login and the 20 minimum are checked before restoreViews, so a rejected tap leaves the
     * current option selected. Example: ratio 10 and total 150 give a payout of 15, below 20, so
     * the toast shows and coins stay chosen.
     */
    private void selectCash() {
        if (!checkLogin()) {
            return;
        }

        if (recycle_receive < limitPrice) {
            ToastHelper.toUserMessage("满20元，才可提现哦！");
            return;
        }

        restoreViews();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_12ff8f19));
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mFlRecycleByCash.setBackground(drawable);
        mTvRecycleByCash.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mIvRecycleByCash.setVisibility(View.VISIBLE);

        // Cash payout needs bank details, so the bank section is shown only in this mode.
        mFlLayoutBank.setVisibility(View.VISIBLE);
        type = 1;
        mTvAccountingDate.setText("五个工作日内到账");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //游戏回收记录
            case R.id.tv_recycle_record:
                if (checkLogin()) {
                    start(new GameRecycleRecordFragment());
                }
                break;
            //回收账号
            case R.id.ll_recycle_account:
                if (checkLogin()) {
                    // Request 1366 opens the account picker with the previous selection; its
                    // result is handled in onFragmentResult.
                    startForResult(SelectRecycleAccountFragment.newInstance(gameid, userNameList), 1366);
                }
                break;
            //绑定银行卡
            case R.id.btn_un_bind_bank_card:
                if (checkLogin()) {
                    // Request 1365 opens card binding; a successful result reloads the bank info.
                    startForResult(new BankCardFragment(), 1365);
                }
                break;
            case R.id.btn_confirm_recycle:
                if (checkLogin()) {
                    recycleAction();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks that accounts are chosen before the dialog appears. The cash minimum is checked again
     * because accounts can be re-chosen after cash was selected, lowering recycle_receive below 20
     * while type is still 1.
     */
    private void recycleAction() {
        if (TextUtils.isEmpty(xh_usernames)) {
            ToastHelper.toUserMessage("请选择小号");
            return;
        }
        if (type == 1 && recycle_receive < limitPrice) {
            ToastHelper.toUserMessage("满20元，才可提现哦！");
            return;
        }
        showRecycleActionDialog();
    }

    /**
     * Sends the game id, type and joined account names. On success the displayed amount texts, not
     * the raw floats, go to RecycleSuccessFragment, so it shows the same formatted values; a
     * failure shows the server message.
     */
    private void submitRecycle() {
        AccountApi.getInstance().boutiqueXhRecycle(this, gameid, type, xh_usernames, new DataCallback() {
            @Override
            public void onData(String data) {
                Type mType = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, mType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("回收成功");
                        start(RecycleSuccessFragment.newInstance(
                                mTvTopUpAmount.getText().toString(),
                                game_recycling_ratio,
                                mTvRecycleReceive.getText().toString(),
                                type
                        ));
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (recycleActionDialog != null && recycleActionDialog.isShowing()) {
                    recycleActionDialog.dismiss();
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        initData(true);
    }

    /**
     * Fetches the bound bank card for logged-in users only. The fragment is passed as the first
     * argument only when showLoading is true; the refreshes after binding and after user info
     * changes pass null. A non-null card shows its text and hides the bind button; a null card
     * does the reverse.
     */
    private void initData(boolean showLoading) {
        if (UserManager.getInstance().isLoggedIn()) {
            //获取用户绑定的银行卡信息
            AccountApi.getInstance().intergralUserBank(showLoading ? this : null, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type mType = new TypeToken<BaseBean<IntegralWithdrawalBean.BankInfoBean>>() {
                    }.getType();
                    BaseBean<IntegralWithdrawalBean.BankInfoBean> baseBean = new Gson().fromJson(data, mType);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            if (baseBean.getData() != null) {
                                mLlBindBankInfo.setVisibility(View.VISIBLE);
                                mTvBindBankInfo.setText(baseBean.getData().toString());
                                mBtnUnBindBankCard.setVisibility(View.GONE);
                            } else {
                                mLlBindBankInfo.setVisibility(View.GONE);
                                mBtnUnBindBankCard.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1 is the Activity.RESULT_OK value, meaning binding finished.
        if (requestCode == 1365 && resultCode == -1) {
            initData(false);
        }
        // Applies the account picker's result: names, nicknames, recharge total and the derived
        // payout.
        if (requestCode == 1366 && resultCode == -1 && data != null) {
            userNameList = data.getStringArrayList("userNameList");
            StringBuilder uNameBuilder = new StringBuilder();
            if (userNameList != null) {
                for (String uName : userNameList) {
                    uNameBuilder.append(uName);
                    uNameBuilder.append(",");
                }
                // Drops the trailing comma of the join, e.g. ["a","b"] builds "a,b," and becomes
                // "a,b".
                xh_usernames = uNameBuilder.toString().substring(0, uNameBuilder.length() - 1);
            }

            xh_userNicknames = data.getString("xh_userNicknames");
            mTvRecycleAccount.setText(xh_userNicknames);

            // Defaults to 0 when the result has no total, which makes the payout 0.
            xh_recharge_total = data.getFloat("xh_recharge_total", 0.00f);
            mTvTopUpAmount.setText(String.valueOf(DateUtils.formatAmount(xh_recharge_total, 2, 1)) + "元");

            // Float payout at the game's percentage, e.g. total 100 with ratio 30 gives 30.0,
            // enough for cash; the same total at ratio 15 gives 15.0, too little.
            recycle_receive = (xh_recharge_total * game_recycling_ratio) / 100.0f;
            mTvRecycleReceive.setText(String.valueOf(DateUtils.formatAmount(recycle_receive, 2, 1)) + "元");
        }
    }

    /**
     * Handles the two payout options; their clicks are routed here rather than to onClick.
     */
    View.OnClickListener itemOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.fl_recycle_by_coin:
                selectCoin();
                break;
            case R.id.fl_recycle_by_cash:
                selectCash();
                break;
            default:
                break;
        }
    };

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof UserInfoBean) {
            initData(false);
        }
    }

    /**
     * Builds the confirm dialog once and reuses it afterwards; cancel only dismisses it. The
     * confirm listener is set again on every show, and each tap on confirm calls submitRecycle.
     */
    private void showRecycleActionDialog() {
        if (recycleActionDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_recycle_action_tips, null);

            recycleActionDialog = new CenterDialog(_mActivity,
                    view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            mBtnCancel = (Button) recycleActionDialog.findViewById(R.id.btn_cancel);
            mBtnConfirm = (Button) recycleActionDialog.findViewById(R.id.btn_confirm);
            mBtnCancel.setOnClickListener(v -> {
                if (recycleActionDialog != null && recycleActionDialog.isShowing()) {
                    recycleActionDialog.dismiss();
                }
            });
        }
        mBtnConfirm.setOnClickListener(v -> submitRecycle());
        recycleActionDialog.show();
    }
}
