/*
 * Lets the user bind a bank card. It loads the supported banks and any bound mobile from the
 * server, fills a bank chooser dialog, requests an SMS verification code, then checks the form and
 * submits it. bindView sets up the views and listeners and starts the bank-list request; that
 * response sets userMob and builds the dialog, and later clicks read both. Picking a grid item
 * sets choosedBankInfoBean, which the bind button requires. A successful code request starts a
 * countdown through handler and runnable, which share recLen. A successful bind sets a fragment
 * result, refreshes user info and then pops.
 */
package com.quavizo.btgame.ui.fragment.integral;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.BankBean;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.List;

public class BankCardFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvBankType;
    private EditText mEtBankName;
    private EditText mEtBankCardId;
    private EditText mEtBankCardIdAgain;
    private EditText mEtUserRealName;
    private EditText mEtUserPhoneNumber;
    private EditText mEtVerificationCode;
    private FrameLayout mFlCode;
    private TextView mTvSendCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    private TextView mTvPhone;
    private Button mBtnBindBankCard;

    private CenterDialog chooseBankDialog;
    private LinearLayout mLlDialogTop;
    private TextView mTvTitle;

    private RecyclerView mRecyclerView;


    private BankCardAdapter mBankAdapter;
    /**
     * Null until the bank-list response arrives; passed by reference to each adapter built in
     * initChooseBankDialog.
     */
    private List<BankBean.BankInfoBean> bankInfoBeanList;//支持的银行

    private TextView mTvBankTips;
    private LinearLayout mLlChooseBank;
    /**
     * The bank picked in the dialog; stays null until an item is tapped, and the bind button
     * refuses to submit while it is null.
     */
    private BankBean.BankInfoBean choosedBankInfoBean;

    /**
     * Raw bound mobile from the server. The phone field shows a formatted copy, so code requests
     * and the submit check use this value rather than the field text whenever it is non-empty.
     */
    private String userMob;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_bank_card;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Views are bound before the request starts so the response callback can write into the
        // phone field and build the dialog.
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("我的银行卡");
        initViews();
        initData();
    }

    private void initData() {
        getBankListData();
    }

    private void initViews() {
        mLlChooseBank = (LinearLayout) findViewById(R.id.ll_choose_bank);
        mTvBankType = (TextView) findViewById(R.id.tv_bank_type);
        mEtBankName = (EditText) findViewById(R.id.et_bank_name);
        mEtBankCardId = (EditText) findViewById(R.id.et_bank_card_id);
        mEtBankCardIdAgain = (EditText) findViewById(R.id.et_bank_card_id_again);
        mEtUserRealName = (EditText) findViewById(R.id.et_user_real_name);
        mEtUserPhoneNumber = (EditText) findViewById(R.id.et_user_phone_number);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mFlCode = (FrameLayout) findViewById(R.id.fl_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_send_code);
        mLlReSend = (LinearLayout) findViewById(R.id.ll_re_send);
        mTvSecond = (TextView) findViewById(R.id.tv_second);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mBtnBindBankCard = (Button) findViewById(R.id.btn_bind_bank_card);
        mTvBankTips = (TextView) findViewById(R.id.tv_bank_tips);

        setLayoutViews();

        setLayoutListeners();
    }

    private void setLayoutViews() {
        // Starts with the primary-colour background, meaning a code can be requested.
        setCodeViewBg(false);

        // userMob is still null here, so this only leaves the phone field editable; the bank-list
        // response calls it again with the real value.
        setLayoutPhone(userMob);


    }

    /**
     * A non-empty number is shown formatted and the field is locked; an empty or null one leaves
     * the field editable for typing a new number.
     */
    private void setLayoutPhone(String s) {
        userMob = s;
        if (!TextUtils.isEmpty(s)) {
            mEtUserPhoneNumber.setText(DateUtils.formatMobile(s));
            mEtUserPhoneNumber.setEnabled(false);
        } else {
            mEtUserPhoneNumber.setEnabled(true);
        }
    }

    private void setLayoutListeners() {
        mTvSendCode.setOnClickListener(this);
        mLlChooseBank.setOnClickListener(this);
        mBtnBindBankCard.setOnClickListener(this);
    }

    /**
     * true paints the code area grey while the countdown runs, false restores the primary colour;
     * the 12-unit corner radius is scaled by the screen density.
     */
    private void setCodeViewBg(boolean flag) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12 * density);
        if (flag) {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_eaeaea));
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        }
        mFlCode.setBackground(gradientDrawable);
    }

    /**
     * Seconds left in the resend countdown; reset to 60 before each run and when it finishes.
     */
    private int recLen = 60;
    /**
     * Created without a looper argument, so it posts runnable to the looper of the thread that
     * constructed this fragment.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Decrementing before display makes the first tick show 59. Ticks then show 58 … 0 one
            // second apart, and the tick after 0 takes recLen to -1 and ends the cycle, 60 seconds
            // after the first post.
            recLen--;
            if (recLen < 0) {
                //唤起再次发送
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                setCodeViewBg(false);
                recLen = 60;
                // Nothing is posted again in this branch, so the countdown stops until another
                // code request posts runnable.
                handler.removeCallbacks(this);
            } else {
                // Hiding the send text while counting is what stops a second request: the click
                // listener sits on that view.
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                setCodeViewBg(true);
                mTvSecond.setText(String.valueOf(recLen));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Without a bound mobile, the typed number is required; an empty field shows its
                // hint as the message and sends nothing.
                if (TextUtils.isEmpty(userMob)) {
                    String mUserPhoneNumber = mEtUserPhoneNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(mUserPhoneNumber)) {
                        ToastHelper.postMessage(mEtUserPhoneNumber.getHint());
                        return;
                    }
                    getCodeByMob(mUserPhoneNumber);
                } else {
                    getCodeByMob(userMob);
                }
                break;
            case R.id.ll_choose_bank:
                showChooseBankDialog();
                break;
            case R.id.btn_bind_bank_card:
                // Checks run in field order and stop at the first failure, so only one message is
                // shown per tap.
                if (choosedBankInfoBean == null) {
                    ToastHelper.postMessage(mTvBankType.getHint());
                    return;
                }
                String mBankName = choosedBankInfoBean.getBank_name();
                //开户行名称
                String mBankCardName = mEtBankName.getText().toString().trim();
                if (TextUtils.isEmpty(mBankCardName)) {
                    ToastHelper.toUserMessage("请输入开户行名称");
                    return;
                }

                //银行卡号
                String mBankCardId = mEtBankCardId.getText().toString().trim();
                if (TextUtils.isEmpty(mBankCardId)) {
                    ToastHelper.postMessage(mEtBankCardId.getHint());
                    return;
                }
                //银行卡号二次确认
                String mBankCardIdAgain = mEtBankCardIdAgain.getText().toString().trim();
                if (TextUtils.isEmpty(mBankCardIdAgain)) {
                    ToastHelper.postMessage(mEtBankCardIdAgain.getHint());
                    return;
                }
                // Both entries are trimmed before comparing, so surrounding spaces don't cause a
                // mismatch.
                if (!mBankCardId.equals(mBankCardIdAgain)) {
                    ToastHelper.toUserMessage("两次卡号不一致");
                    return;
                }
                //真实姓名
                String mUserRealName = mEtUserRealName.getText().toString().trim();
                if (TextUtils.isEmpty(mUserRealName)) {
                    ToastHelper.postMessage(mEtUserRealName.getHint());
                    return;
                }
                //验证码
                String mCode = mEtVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    ToastHelper.postMessage(mEtVerificationCode.getHint());
                    return;
                }
                // The phone argument stays empty when a bound mobile exists; only an unbound user
                // sends the typed number.
                String mMob = "";
                if (TextUtils.isEmpty(userMob)) {
                    mMob = mEtUserPhoneNumber.getText().toString().trim();
                }
                AddBankCardInfo(mBankName, mBankCardId, mBankCardName, mUserRealName, mCode, mMob);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown no longer touches this fragment's views after
        // it is destroyed.
        handler.removeCallbacks(runnable);

    }

    /**
     * Returns null here, and getPresenter below also returns null; requests go through AccountApi
     * singleton calls instead of a presenter.
     */
    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * 获取支持的银行列表及绑定手机号
     */
    private void getBankListData() {
        // A null parse result does nothing, a non-OK state shows the server message, and an OK
        // state with null data does nothing either.
        AccountApi.getInstance().intergralBankData(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<BankBean>>() {
                }.getType();
                BaseBean<BankBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        if (baseBean.getData() != null) {
                            // Stores the bound mobile and locks the phone field when the server
                            // returns one.
                            setLayoutPhone(baseBean.getData().getMobile());
                            bankInfoBeanList = baseBean.getData().getBank_list();

                            // Builds a new dialog and adapter around the list just received,
                            // replacing any dialog made before the response.
                            initChooseBankDialog();
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取验证码（已绑定手机号为 "2"，新手机号为 "1"）
     *
     * @param mobile
     */
    private void getCodeByMob(String mobile) {
        // Type "2" is sent when the number equals the bound mobile and "1" otherwise; for example,
        // with userMob empty, any typed number gets "1".
        if (TextUtils.isEmpty(mobile)) return;
        String type = "1";
        if (mobile.equals(userMob)) {
            type = "2";
        }

        AccountApi.getInstance().getCode(this, mobile, type, new DataCallback() {
            @Override
            public void onData(String data) {
                // Parsed as a raw BaseBean because only the state and message are read.
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    //开启下次短信验证倒计时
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
     * 新增银行卡
     */
    private void AddBankCardInfo(String mBankName, String mBankCardId, String mBankCardName, String mUserRealName, String mCode, String mUserPhoneNumber) {
        // Argument order differs from this method's parameters: the chosen bank name, card number,
        // typed branch name, real name, code, then phone.
        AccountApi.getInstance().intergralAddBank(this, mBankName, mBankCardId, mBankCardName, mUserRealName,
                mCode, mUserPhoneNumber, new DataCallback() {
                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<BaseBean>() {
                        }.getType();
                        BaseBean baseBean = new Gson().fromJson(data, type);
                        if (baseBean != null) {
                            if (baseBean.isStateOK()) {
                                ToastHelper.toUserMessage("绑定成功");
                                // The result is set before user info is refreshed; the fragment
                                // pops only in onUserInfoReceived, since onAfterRequest is empty.
                                setFragmentResult(-1, null);
                                getUserInfo(new UserInfoCallback() {
                                    @Override
                                    public void onUserInfoReceived() {
                                        pop();
                                    }
                                    @Override
                                    public void onAfterRequest() {
                                    }
                                });

                            } else {
                                ToastHelper.toUserMessage(baseBean.getMsg());
                            }
                        }
                    }
                });

    }

    /**
     * 展示银行类型
     */
    private void showChooseBankDialog() {
        // If the bank list has not arrived yet, this builds the dialog with a null list, which the
        // adapter shows as zero items until a response rebuilds it.
        if (chooseBankDialog == null) {
            initChooseBankDialog();
        }
        chooseBankDialog.show();
    }

    private void initChooseBankDialog() {
        // The dialog is centred, 12 dp narrower than the screen and half the screen's height,
        // showing the shared list layout.
        chooseBankDialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_list, null), ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dp2px(mContext, 12.0F), ScreenUtils.getScreenHeight(_mActivity) / 2, Gravity.CENTER);
        mLlDialogTop = (LinearLayout) chooseBankDialog.findViewById(R.id.ll_dialog_top);
        mTvTitle = (TextView) chooseBankDialog.findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) chooseBankDialog.findViewById(R.id.recyclerView);

        mRecyclerView.setPadding((int) (6 * density), (int) (6 * density), (int) (6 * density), (int) (6 * density));

        // The shared list layout's top bar is hidden for this chooser.
        mLlDialogTop.setVisibility(View.GONE);

        // Banks are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 3);
        mRecyclerView.setLayoutManager(manager);

        mBankAdapter = new BankCardAdapter(bankInfoBeanList);
        mRecyclerView.setAdapter(mBankAdapter);


    }

    /**
     * Highlights the chosen bank and, on tap, copies the choice into the form fields.
     */
    class BankCardAdapter extends RecyclerView.Adapter {

        private List<BankBean.BankInfoBean> bankInfoList;

        public BankCardAdapter(List<BankBean.BankInfoBean> list) {

            this.bankInfoList = list;
        }

        /**
         * -1 means no bank is highlighted; each new adapter starts unselected, so rebuilding the
         * dialog clears the highlight but not choosedBankInfoBean.
         */
        private int selectedPosition = -1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_coin_choose, null);
            return new BankCardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            BankBean.BankInfoBean bankInfoBean = bankInfoList.get(i);
            BankCardViewHolder holder = (BankCardViewHolder) viewHolder;
            // Colour and background are set in both branches because recycled holders keep the
            // state of their last binding.
            if (selectedPosition == i) {
                holder.bankNameView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.itemView.setBackgroundResource(R.drawable.shape_primary_radius);
            } else {
                holder.bankNameView.setTextColor(Color.parseColor("#1B1B1B"));
                holder.itemView.setBackgroundResource(R.drawable.bg_shape_stroke_gray_1);
            }


            holder.bankNameView.setText(bankInfoBean.getBank_name());
            // i is captured at bind time. This is valid because the adapter's list never
            // changes after construction.
            holder.itemView.setOnClickListener(view -> {
                selectedPosition = i;
                // Closes the dialog if it is open, then fills the form with the chosen bank.
                if (chooseBankDialog != null) {
                    if (chooseBankDialog.isShowing()) {
                        chooseBankDialog.dismiss();
                    }
                }
                choosedBankInfoBean = bankInfoBean;
                mTvBankType.setText(bankInfoBean.getBank_name());
                mTvBankTips.setVisibility(View.VISIBLE);
                // The hint shows the chosen bank's name and its telephone number from the server
                // data.
                mTvBankTips.setText("可联系银行热线查询：（" + bankInfoBean.getBank_name() + ":" + bankInfoBean.getTel() + "）");
                // Rebinds every row so the old highlight is cleared and the new one drawn.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so a dialog built before the response arrives
            // opens empty instead of failing.
            return bankInfoList == null ? 0 : bankInfoList.size();
        }
    }

    /**
     * Caches the row views and sets each row's spacing.
     */
    class BankCardViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout rootLayout;
        public TextView bankNameView;


        public BankCardViewHolder(View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.rootView);
            bankNameView = (TextView) itemView.findViewById(R.id.tv_ptb);
            // The item view is inflated without a parent, so layout params are set here: full cell
            // width with 3-unit margins and 6-unit padding, each scaled by density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) (3 * density), (int) (3 * density), (int) (3 * density), (int) (3 * density));
            itemView.setPadding((int) (6 * density), (int) (6 * density), (int) (6 * density), (int) (6 * density));
            itemView.setLayoutParams(layoutParams);
        }

    }

}
