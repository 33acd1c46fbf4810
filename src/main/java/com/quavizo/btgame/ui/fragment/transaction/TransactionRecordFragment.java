/*
 * Shows a paged list of trade records fetched with AccountApi.tradeGoodsList and filtered by a
 * scene value that the tab bar switches; a fifth tab hides the list and shows a withdrawable
 * balance and a withdrawal button instead. Gson parses each reply into TradeGoodInfoBean rows.
 * TradeRecordViewHolder picks each row's status label and up to two action buttons from
 * goods_status, and for trades in progress it runs a per-row countdown that reloads the list when
 * it ends. The delete, cancel, take-down and price-change requests, and the modify and buy
 * results, reload page 1 and set isAnyDataChange, so pop() can report RESULT_OK to the screen that
 * opened this one. The change-price dialog is built once and reused, and it needs a verification
 * code from tradeGetCode, whose 60-second resend countdown is held in sendCodeTimer.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.innerbean.BalanceBean;
import com.quavizo.btgame.model.bean.innerbean.transaction.TradeGoodInfoBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.fragment.transaction.buy.TransactionBuyFragment;
import com.quavizo.btgame.ui.fragment.transaction.sell.TransactionSellFragment;
import com.quavizo.btgame.ui.fragment.user.UserCurrencyDetailFragment;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 交易记录
 */
public class TransactionRecordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The five tab frames are the click targets. Each has a label and an underline view (mLineTab1
     * to mLineTab5) that switchTab highlights, in the order all, buy, selling, sold, withdrawal.
     */
    private FrameLayout mFlTabTransactionAll;
    private FrameLayout mFlTabTransactionBuy;
    private FrameLayout mFlTabTransactionSelling;
    private FrameLayout mFlTabTransactionSold;
    private FrameLayout mFlTabTransactionWithdrawal;
    private TextView mTvTabTransactionAll;
    private View mLineTab1;
    private TextView mTvTabTransactionBuy;
    private View mLineTab2;
    private TextView mTvTabTransactionSelling;
    private View mLineTab3;
    private TextView mTvTabTransactionSold;
    private View mLineTab4;
    private TextView mTvTabTransactionWithdrawal;
    private View mLineTab5;
    private XRecyclerView mXrecyclerView;
    /**
     * Withdrawal panel, visible only while the withdrawal tab is selected; mCbAgreement gates
     * mBtnCashWithdrawal through setCashWithdrawal.
     */
    private FrameLayout mFlCashWithdrawal;
    private TextView mTvTotalWithdrawal;
    private Button mBtnCashWithdrawal;
    private TextView mTvCashWithdrawalRecord;
    private CheckBox mCbAgreement;

    /**
     * Request codes passed to startForResult. onFragmentResult matches them to decide whether to
     * reload the list, refresh the balance or only mark a change, so they must stay distinct.
     */
    private final int action_withdrawal = 1860;
    private final int action_modify_good = 1876;
    private final int action_good_detail = 1892;
    private final int action_buy_good = 1908;


    /**
     * Last withdrawable balance received from userPtbBalance. It stays 0 until the first reply
     * with non-null data, and it is handed to TransactionWithdrawalFragment as a float.
     */
    private double ptbWithdrawalBalance;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_record;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Views must be looked up before initList and initData touch mXrecyclerView, and the
        // adapter must be attached before the first request's reply adds rows.
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("交易记录");
        initViews();

        initList();

        initData();
    }

    /**
     * Set after a delete, cancel, take-down or price change succeeds and after a modify, buy or
     * detail result; pop reads it to decide whether to send RESULT_OK back.
     */
    private boolean isAnyDataChange = false;

    /**
     * Filter sent as the scene parameter. It starts as user_all, the same value the all tab sets,
     * and the withdrawal tab leaves it unchanged.
     */
    private String scene = "user_all";
    /**
     * One-based number of the page last requested. A value of -1 means a later page came back
     * empty, which makes onLoadMore do nothing until initData resets it to 1.
     */
    private int page = 1;

    private void initData() {
        initData(true);
    }

    private void initData(boolean isShowDialog) {
        // With page back at 1, the reply replaces the adapter's rows instead of appending to them.
        // The silent reloads after a successful action pass false here.
        page = 1;
        getTradeGoodList(isShowDialog);
    }

    private void initViews() {
        // Every view lookup below must run before setListeners and setCashWithdrawal, which use
        // the fields at once.
        mFlTabTransactionAll = (FrameLayout) findViewById(R.id.fl_tab_transaction_all);
        mFlTabTransactionBuy = (FrameLayout) findViewById(R.id.fl_tab_transaction_buy);
        mFlTabTransactionSelling = (FrameLayout) findViewById(R.id.fl_tab_transaction_selling);
        mFlTabTransactionSold = (FrameLayout) findViewById(R.id.fl_tab_transaction_sold);
        mFlTabTransactionWithdrawal = (FrameLayout) findViewById(R.id.fl_tab_transaction_withdrawal);
        // The withdrawal tab is hidden while AppGlobals.sWithdrawDisabled is set.
        mFlTabTransactionWithdrawal.setVisibility(AppGlobals.sWithdrawDisabled?View.GONE:View.VISIBLE);
        mTvTabTransactionAll = (TextView) findViewById(R.id.tv_tab_transaction_all);
        mLineTab1 = findViewById(R.id.line_tab_1);
        mTvTabTransactionBuy = (TextView) findViewById(R.id.tv_tab_transaction_buy);
        mLineTab2 = findViewById(R.id.line_tab_2);
        mTvTabTransactionSelling = (TextView) findViewById(R.id.tv_tab_transaction_selling);
        mLineTab3 = findViewById(R.id.line_tab_3);
        mTvTabTransactionSold = (TextView) findViewById(R.id.tv_tab_transaction_sold);
        mLineTab4 = findViewById(R.id.line_tab_4);
        mTvTabTransactionWithdrawal = (TextView) findViewById(R.id.tv_tab_transaction_withdrawal);
        mLineTab5 = findViewById(R.id.line_tab_5);
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mFlCashWithdrawal = (FrameLayout) findViewById(R.id.fl_cash_withdrawal);
        mTvTotalWithdrawal = (TextView) findViewById(R.id.tv_total_withdrawal);
        mBtnCashWithdrawal = (Button) findViewById(R.id.btn_cash_withdrawal);
        mTvCashWithdrawalRecord = (TextView) findViewById(R.id.tv_cash_withdrawal_record);
        mCbAgreement = (CheckBox) findViewById(R.id.cb_agreement);

        setListeners();

        // Ticking the agreement box is what enables the withdrawal button; unticking disables it
        // again.
        mCbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setCashWithdrawal(isChecked);
        });

        // Applies the unticked look and disables the button before the user touches the checkbox,
        // whatever the layout declares.
        setCashWithdrawal(false);
    }

    /**
     * When checked, the button gets an orange fill, white text and is enabled; otherwise it gets a
     * grey fill, light text and is disabled, and the checkbox icon swaps between the two hook
     * images to match. Each call builds a new GradientDrawable instead of changing a shared one.
     */
    private void setCashWithdrawal(boolean isChe) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(48 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, isChe ? R.color.color_ff8f19 : R.color.color_cbcbcb));
        mBtnCashWithdrawal.setBackground(gradientDrawable);
        mBtnCashWithdrawal.setTextColor(ContextCompat.getColor(_mActivity, isChe ? R.color.white : R.color.color_e8e8e8));
        mBtnCashWithdrawal.setEnabled(isChe);

        mCbAgreement.setButtonDrawable(isChe ? R.mipmap.ic_register_hook_check : R.mipmap.ic_register_hook);
    }

    /**
     * All five tabs, the withdrawal button and the record link share onClick, which routes the
     * tabs to switchTab.
     */
    private void setListeners() {
        mFlTabTransactionAll.setOnClickListener(this);
        mFlTabTransactionBuy.setOnClickListener(this);
        mFlTabTransactionSelling.setOnClickListener(this);
        mFlTabTransactionSold.setOnClickListener(this);
        mFlTabTransactionWithdrawal.setOnClickListener(this);
        mBtnCashWithdrawal.setOnClickListener(this);
        mTvCashWithdrawalRecord.setOnClickListener(this);
    }

    /**
     * Shared by initList and the list reply handler, which clear it, add to it and notify it
     * directly.
     */
    TransactionRecordAdapter mTransactionRecordAdapter;

    /**
     * Each holder made by onCreateItemViewHolder is kept here so that onDestroyView can cancel any
     * countdown still running in it.
     */
    private final List<TradeRecordViewHolder> recordHolders = new ArrayList<>();

    /**
     * End time for each row, in elapsedRealtime milliseconds. IdentityHashMap keys by object
     * identity, not equals, so rebinding the same bean keeps its deadline, while a reload, which
     * parses new bean objects, starts a fresh deadline from the new count_down.
     */
    private final Map<TradeGoodInfoBean, Long> endTimes = new IdentityHashMap<>();

    /**
     * The adapter starts with an empty list. Pull-to-refresh reloads page 1 and load-more asks for
     * the next page.
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(linearLayoutManager);
        List<ItemListBean> itemListBeanList = new ArrayList<>();
        mTransactionRecordAdapter = new TransactionRecordAdapter(_mActivity, itemListBeanList);
        mXrecyclerView.setAdapter(mTransactionRecordAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // After a later page came back empty, page is -1, so load-more stops asking until
                // a refresh or tab switch resets it to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getTradeGoodList(true);
            }
        });
    }


    /**
     * Sent as pagecount, so each page asks for up to 12 rows.
     */
    private int pageCount = 12;
    /**
     * This counts list requests, so only the reply to the latest one is applied.
     */
    private int requestSeq;

    private void getTradeGoodList(boolean isShowDialog) {
        // TreeMap keeps the parameters in key order; scene is left out when it is empty.
        Map<String, String> mapParams = new TreeMap<>();
        mapParams.clear();

        if (!TextUtils.isEmpty(scene)) {
            mapParams.put("scene", scene);
        }
        mapParams.put("page", String.valueOf(page));
        mapParams.put("pagecount", String.valueOf(pageCount));

        // A first-page request turns load-more back on in case an earlier list had reached its
        // end.
        if (page == 1) {
            mXrecyclerView.setNoMore(false);
        }

        // seq holds this request's number, and both callbacks compare it with requestSeq, so a
        // reply for an older tab or page that arrives after a newer request is dropped. Example:
        // switching from all to sold sends seq 3 and then seq 4; if seq 3 answers last, onData
        // returns early.
        final int seq = ++requestSeq;
        // The fragment is passed to tradeGoodsList only when isShowDialog is true; the silent
        // reloads pass null.
        AccountApi.getInstance().tradeGoodsList(isShowDialog ? this : null, mapParams, new DataCallback() {
            private boolean loaded;

            @Override
            public void onData(String data) {
                // Every change to page is followed by a new request that raises requestSeq, so
                // once this check passes, page still equals the page this reply answers.
                if (seq != requestSeq) {
                    return;
                }
                // The reply is a BaseBean wrapping a list of TradeGoodInfoBean; a null result from
                // Gson leaves the list untouched.
                Type mainType = new TypeToken<BaseBean<List<TradeGoodInfoBean>>>() {
                }.getType();
                BaseBean<List<TradeGoodInfoBean>> baseBean = new Gson().fromJson(data, mainType);
                if (baseBean != null) {
                    // loaded is set for any reply whose state is OK, even one with no rows, so
                    // onAfter keeps the page number; a non-OK reply leaves it false.
                    if (baseBean.isStateOK()) {
                        loaded = true;
                        if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                            // Page 1 replaces the rows and later pages append to them. A null or
                            // empty data list on page 1 instead shows a single placeholder row of
                            // type 0.
                            if (page == 1) {
                                mTransactionRecordAdapter.clear();
                            }
                            List<ItemListBean> itemArrayList = new ArrayList<>();

                            for (TradeGoodInfoBean tradeGoodInfoBean : baseBean.getData()) {
                                // Type 1 rows carry a TradeGoodInfoBean and are bound by
                                // TradeRecordViewHolder.
                                itemArrayList.add(new ItemListBean(1, tradeGoodInfoBean));
                            }
                            mTransactionRecordAdapter.addAll(itemArrayList);
                            mTransactionRecordAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                mTransactionRecordAdapter.clear();
                                mTransactionRecordAdapter.add(new ItemListBean(0));
                                mTransactionRecordAdapter.notifyDataSetChanged();
                            } else {
                                // An empty later page marks the end of the list: page becomes -1
                                // and the footer shows that there is no more.
                                page = -1;
                                mXrecyclerView.setNoMore(true);
                            }
                        }
                        // switchTab hides the list before each tab's request, and it becomes
                        // visible again here, after a reply whose state is OK.
                        mXrecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // On a non-OK state the server's message is shown and the adapter keeps
                        // its rows.
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerView != null) {
                    // Stops whichever spinner is running: the refresh one for page 1, and the
                    // load-more one otherwise, including when page is -1.
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded && seq == requestSeq && page > 1) {
                    // Example: load-more raises page to 3; if that reply fails, page drops back to
                    // 2, and the next load-more asks for 3 again.
                    page--;
                }
            }
        });
    }

    /**
     * restoreTabs clears all five tabs, then the tapped one is highlighted and either sets scene
     * and reloads page 1 or, for withdrawal, fetches the balance. The list is hidden in every
     * case, and the cash panel is shown only for withdrawal.
     */
    private void switchTab(View view) {
        // The highlight colour is the primary colour, against the grey that restoreTabs applies to
        // the others.
        int textColor = ContextCompat.getColor(_mActivity, R.color.colorPrimary);
        restoreTabs();
        switch (view.getId()) {
            case R.id.fl_tab_transaction_all:
                mTvTabTransactionAll.setTextColor(textColor);
                mLineTab1.setVisibility(View.VISIBLE);
                scene = "user_all";
                initData();
                break;
            case R.id.fl_tab_transaction_buy:
                mTvTabTransactionBuy.setTextColor(textColor);
                mLineTab2.setVisibility(View.VISIBLE);
                scene = "user_buy";
                initData();
                break;
            case R.id.fl_tab_transaction_selling:
                mTvTabTransactionSelling.setTextColor(textColor);
                mLineTab3.setVisibility(View.VISIBLE);
                scene = "user_selling";
                initData();
                break;
            case R.id.fl_tab_transaction_sold:
                mTvTabTransactionSold.setTextColor(textColor);
                mLineTab4.setVisibility(View.VISIBLE);
                scene = "user_sold";
                initData();
                break;
            // The withdrawal tab leaves scene and the adapter untouched and only loads the
            // balance, so the list stays hidden while it is selected.
            case R.id.fl_tab_transaction_withdrawal:
                mTvTabTransactionWithdrawal.setTextColor(textColor);
                mLineTab5.setVisibility(View.VISIBLE);
                getUserPtbBalance();
                break;
        }
        // The list request has only been sent at this point, so its later reply can still make the
        // list visible again.
        mXrecyclerView.setVisibility(View.GONE);

        if (view.getId() == R.id.fl_tab_transaction_withdrawal) {
            mFlCashWithdrawal.setVisibility(View.VISIBLE);
        } else {
            mFlCashWithdrawal.setVisibility(View.GONE);
        }
    }

    /**
     * Puts every tab back to grey text with its underline hidden, so that exactly one tab looks
     * selected once switchTab finishes.
     */
    private void restoreTabs() {
        int normal_textColor = ContextCompat.getColor(_mActivity, R.color.color_666666);
        mTvTabTransactionAll.setTextColor(normal_textColor);
        mTvTabTransactionBuy.setTextColor(normal_textColor);
        mTvTabTransactionSelling.setTextColor(normal_textColor);
        mTvTabTransactionSold.setTextColor(normal_textColor);
        mTvTabTransactionWithdrawal.setTextColor(normal_textColor);

        mLineTab1.setVisibility(View.GONE);
        mLineTab2.setVisibility(View.GONE);
        mLineTab3.setVisibility(View.GONE);
        mLineTab4.setVisibility(View.GONE);
        mLineTab5.setVisibility(View.GONE);
    }

    @Override
    public void pop() {
        // When something changed, the result goes to the activity if there is no previous
        // fragment, and to the previous fragment otherwise, before this one is popped.
        if (isAnyDataChange) {
            if (getPreFragment() == null) {
                _mActivity.setResult(RESULT_OK);
            } else {
                setFragmentResult(RESULT_OK, null);
            }
        }
        super.pop();
    }

    @Override
    public void onDestroyView() {
        // Row countdowns belong to the view hierarchy, so they are cancelled along with it. The
        // holder list is then cleared, because a recreated view builds new holders.
        for (TradeRecordViewHolder recordHolder : recordHolders) {
            if (recordHolder.countDownTimer != null) {
                recordHolder.countDownTimer.cancel();
            }
        }
        recordHolders.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The send-code timer is cancelled when the fragment is destroyed, so that its onTick and
        // onFinish stop updating mTvSendCode.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All five tabs share one branch. The withdrawal button can only be clicked while the
        // agreement box is ticked, and it sends the last fetched balance cast to float; the record
        // link opens the currency detail page with 1, but only after checkLogin returns true.
        switch (v.getId()) {
            case R.id.fl_tab_transaction_all:
            case R.id.fl_tab_transaction_buy:
            case R.id.fl_tab_transaction_selling:
            case R.id.fl_tab_transaction_sold:
            case R.id.fl_tab_transaction_withdrawal:
                switchTab(v);
                break;
            case R.id.btn_cash_withdrawal:
                // The withdrawal screen is opened for result, and an OK result refreshes the
                // balance.
                startForResult(TransactionWithdrawalFragment.newInstance((float) ptbWithdrawalBalance), action_withdrawal);
                break;
            case R.id.tv_cash_withdrawal_record:
                if (checkLogin()) {
                    start(UserCurrencyDetailFragment.newInstance(1));
                }
                break;
        }
    }

    /**
     * Rows come from the inherited mList of ItemListBean: type 1 rows are trade records and type 0
     * is the empty-list placeholder.
     */
    class TransactionRecordAdapter extends BaseRecyclerAdapter {

        public TransactionRecordAdapter(Context mContext, List<ItemListBean> mList) {
            super(mContext, mList);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Each holder created here is registered in recordHolders for countdown cleanup. The
            // layout is inflated without a parent, so its width is set by hand to the screen
            // width, with the height wrapped.
            View view = LayoutInflaterHelper.from(mContext).inflate(R.layout.item_transaction_record, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
            TradeRecordViewHolder recordHolder = new TradeRecordViewHolder(view);
            recordHolders.add(recordHolder);
            return recordHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The placeholder row gets the no-record icon, raised by a bottom padding of 72
            // density-scaled pixels.
            if (getItemViewType(position) == 0) {
                NoDataViewHolder mHolder = (NoDataViewHolder) holder;
                mHolder.setIconResource(R.mipmap.ic_no_record);
                mHolder.iconView.setPadding(0, 0, 0, (int) (72 * mDensity));
            } else if (getItemViewType(position) == 1) {
                TradeRecordViewHolder mHolder = (TradeRecordViewHolder) holder;
                TradeGoodInfoBean mBean = (TradeGoodInfoBean) mList.get(position).getData();
                // Tapping a row opens the goods detail for result; that result only marks a change
                // and does not reload the list.
                mHolder.itemView.setOnClickListener(v -> startForResult(TransactionGoodDetailFragment.newInstance(mBean.getGid(), mBean.getGameid(), mBean.getGoods_pic()), action_good_detail));
                mHolder.bindData(mBean);
            }
        }
    }

    /**
     * Holds the views of one record row. Holders are recycled, so bindData first resets every view
     * and listener it might have changed for a previous bean.
     */
    class TradeRecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * Countdown of a row in trade; it stays null until the first bind with status 4, and it is
         * package-visible so that onDestroyView can cancel it.
         */
        CountDownTimer countDownTimer;

        private TextView statusText;
        private TextView timeText;
        private TextView failReasonText;
        private ImageView goodImage;
        private TextView titleText;
        private TextView gameNameText;
        private TextView primaryButton;
        private TextView secondaryButton;
        private TextView priceText;
        private View dividerView;

        public TradeRecordViewHolder(View itemView) {
            super(itemView);

            statusText = (TextView) itemView.findViewById(R.id.tv_transaction_good_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_transaction_time);
            failReasonText = (TextView) itemView.findViewById(R.id.tv_transaction_fail_reason);
            primaryButton = (TextView) itemView.findViewById(R.id.tv_btn_action_1);
            secondaryButton = (TextView) itemView.findViewById(R.id.tv_btn_action_2);
            goodImage = (ImageView) itemView.findViewById(R.id.iv_transaction_image);
            titleText = (TextView) itemView.findViewById(R.id.tv_transaction_title);
            gameNameText = (TextView) itemView.findViewById(R.id.tv_transaction_game_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_transaction_price);
            dividerView = itemView.findViewById(R.id.view_line);

            // Default outlines: a thin grey rounded border for the game name, and primary and grey
            // outlines for the two action buttons. bindData rebuilds the button outlines for each
            // status, so these are only the first look.
            GradientDrawable gameNameDrawable = new GradientDrawable();
            gameNameDrawable.setCornerRadius(16 * density);
            gameNameDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_eeeeee));
            gameNameText.setBackground(gameNameDrawable);

            GradientDrawable primaryDrawable = new GradientDrawable();
            primaryDrawable.setCornerRadius(32 * density);
            primaryDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            primaryButton.setBackground(primaryDrawable);
            primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

            GradientDrawable secondaryDrawable = new GradientDrawable();
            secondaryDrawable.setCornerRadius(32 * density);
            secondaryDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
            secondaryButton.setBackground(secondaryDrawable);
            secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));

        }

        /**
         * Fills in the image, title, game name and price, then picks the status label, its colour
         * and which buttons appear from goods_status and, for some statuses, from game_is_close
         * and is_seller.
         */
        public void bindData(TradeGoodInfoBean mBean) {
            GlideHelper.getInstance().loadBitmapWithPlaceholder(mBean.getGoods_pic(), goodImage, R.mipmap.ic_placeholder_horizontal_1_2);
            titleText.setText(mBean.getGoods_title());
            gameNameText.setText(mBean.getGamename());
            priceText.setText(mBean.getGoods_price());

            // Every optional view starts hidden and without a listener, so a recycled holder never
            // shows buttons or a time left over from its previous bean.
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            failReasonText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);

            primaryButton.setOnClickListener(null);
            secondaryButton.setOnClickListener(null);
            statusText.setOnClickListener(null);

            // Setting the flags to anti-alias alone removes the underline that the rejected status
            // adds.
            statusText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));

            // The timer from an earlier bind must stop before the row is rebound, or it would keep
            // writing another record's time into this row.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Statuses without a case below leave the label empty.
            String goodStatus = "";
            switch (mBean.getGoods_status()) {
                // Off the shelf: grey label, with edit and delete offered.
                case -2: {//已下架
                    goodStatus = "已下架";
                    statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));

                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText("修改");
                    primaryButton.setOnClickListener(v -> modifyGoodItem(mBean.getGid()));
                    GradientDrawable primaryDrawable = new GradientDrawable();
                    primaryDrawable.setCornerRadius(32 * density);
                    primaryDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    primaryButton.setBackground(primaryDrawable);
                    primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("删除");
                    secondaryButton.setOnClickListener(v -> deleteTradeGood(mBean.getGid()));
                    GradientDrawable secondaryDrawable = new GradientDrawable();
                    secondaryDrawable.setCornerRadius(32 * density);
                    secondaryDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    secondaryButton.setBackground(secondaryDrawable);
                    secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                }
                // Rejected in review: the red underlined label opens the trading rules, and the
                // server's fail reason is shown below it; edit and delete are offered.
                case -1: {//审核未通过
                    goodStatus = "审核未通过";
                    statusText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff4949));
                    // This is the only status that makes the label clickable; every bind first
                    // clears that listener.
                    statusText.setOnClickListener(v -> showTransactionRule());

                    failReasonText.setVisibility(View.VISIBLE);
                    failReasonText.setText(mBean.getFail_reason());
                    failReasonText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));

                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText("修改");
                    primaryButton.setOnClickListener(v -> modifyGoodItem(mBean.getGid()));

                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("删除");
                    secondaryButton.setOnClickListener(v -> deleteTradeGood(mBean.getGid()));

                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setCornerRadius(32 * density);
                    drawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    primaryButton.setBackground(drawable1);
                    primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    GradientDrawable drawable2 = new GradientDrawable();
                    drawable2.setCornerRadius(32 * density);
                    drawable2.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    secondaryButton.setBackground(drawable2);
                    secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                }
                // Awaiting review: edit, plus a take-down without the 24-hour warning.
                case 1: {//待审核
                    goodStatus = "待审核";

                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText("修改");
                    primaryButton.setOnClickListener((v) -> modifyGoodItem(mBean.getGid()));

                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("下架");
                    secondaryButton.setOnClickListener((v) -> stopSelling(mBean.getGid()));
                    // When game_is_close is 1, the edit button is hidden again and the red label
                    // says the game does not support account trading, leaving only take-down.
                    if (mBean.getGame_is_close() == 1) {
                        statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                        primaryButton.setVisibility(View.GONE);
                        goodStatus = "该游戏暂不支持账号交易";
                    }

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(32 * density);
                    gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    primaryButton.setBackground(gradientDrawable);
                    primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(32 * density);
                    drawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    secondaryButton.setBackground(drawable);
                    secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    break;
                }
                // Under review: no buttons unless game_is_close is 1, in which case only take-down
                // is offered.
                case 2: {//审核中
                    goodStatus = "审核中";
                    statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
                    if (mBean.getGame_is_close() == 1) {
                        goodStatus = "该游戏暂不支持账号交易";
                        statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));

                        primaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setText("下架");
                        primaryButton.setOnClickListener(v -> stopSelling(mBean.getGid()));
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(32 * density);
                        gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                        primaryButton.setBackground(gradientDrawable);
                        primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    }
                    break;
                }
                // On sale: change the price, or take down through the dialog that warns about
                // waiting 24 hours before relisting.
                case 3: {//出售中
                    goodStatus = "出售中";
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText("改价");
                    primaryButton.setOnClickListener((v) -> changeGoodPrice(mBean.getGid(), mBean.getGoods_price(), mBean.getGameid()));

                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("下架");
                    // A closed game hides the change-price button below, but this take-down button
                    // stays.
                    secondaryButton.setOnClickListener((v) -> stopSellingWithTips(mBean.getGid()));
                    if (mBean.getGame_is_close() == 1) {
                        statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                        primaryButton.setVisibility(View.GONE);
                        goodStatus = "该游戏暂不支持账号交易";
                    }

                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setCornerRadius(32 * density);
                    drawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    primaryButton.setBackground(drawable1);
                    primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    GradientDrawable drawable2 = new GradientDrawable();
                    drawable2.setCornerRadius(32 * density);
                    drawable2.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    secondaryButton.setBackground(drawable2);
                    secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    break;
                }
                // In trade, with a blue label. A buyer (is_seller not 1) gets pay now and delete,
                // and sees the remaining time. A seller gets no buttons unless the game is closed,
                // in which case take-down appears and the time stays hidden.
                case 4: {//交易中
                    goodStatus = "交易中";
                    statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_007aff));
                    if (mBean.getIs_seller() != 1) {
                        primaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setText("立即付款");
                        // Opens the buy screen for result with the row's goods details and a final
                        // argument of 1; an OK result reloads page 1.
                        primaryButton.setOnClickListener((v) -> startForResult(TransactionBuyFragment.newInstance(mBean.getGid(), mBean.getGoods_pic(), mBean.getGoods_title(), mBean.getGamename(), mBean.getGoods_price(), mBean.getGameid(), mBean.getGame_type(), 1), action_buy_good));

                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(32 * density);
                        gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                        primaryButton.setBackground(gradientDrawable);
                        primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                        secondaryButton.setVisibility(View.VISIBLE);
                        secondaryButton.setText("删除");
                        // The buyer's delete goes through cancelTradeGood, which calls the cancel
                        // API, not the delete API.
                        secondaryButton.setOnClickListener((v) -> cancelTradeGood(mBean.getGid()));

                        GradientDrawable drawable2 = new GradientDrawable();
                        drawable2.setCornerRadius(32 * density);
                        drawable2.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                        secondaryButton.setBackground(drawable2);
                        secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));

                        timeText.setVisibility(View.VISIBLE);
                    } else {
                        if (mBean.getGame_is_close() == 1) {
                            goodStatus = "该游戏暂不支持账号交易";
                            statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));

                            primaryButton.setVisibility(View.VISIBLE);
                            primaryButton.setText("下架");
                            primaryButton.setOnClickListener((v) -> stopSelling(mBean.getGid()));

                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setCornerRadius(32 * density);
                            drawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                            primaryButton.setBackground(drawable);
                            primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                            timeText.setVisibility(View.GONE);
                        }
                    }
                    // Ticks each second until the row's end time, first set from count_down
                    // seconds, so a value of 90 gives a 90,000 ms timer. When it runs out, the
                    // list is reloaded from page 1 so the row picks up its new status.
                    Long endTime = endTimes.get(mBean);
                    // The first bind of a bean fixes its deadline. Later binds of the same object
                    // reuse it, so scrolling away and back resumes from the right value instead of
                    // restarting from count_down.
                    if (endTime == null) {
                        endTime = SystemClock.elapsedRealtime() + mBean.getCount_down() * 1000L;
                        endTimes.put(mBean, endTime);
                    }
                    // The remaining time is clamped at 0, and a deadline already in the past gives
                    // a zero-length timer that goes straight to onFinish.
                    countDownTimer = new CountDownTimer(Math.max(0L, endTime - SystemClock.elapsedRealtime()), 1000) {
                        @Override
                        public void onTick(long l) {
                            // Rows whose time text is hidden, such as seller rows, stop their own
                            // timer on the first tick, so only buyer rows keep updating; once
                            // cancelled, a timer does not reach onFinish.
                            if (timeText.getVisibility() == View.VISIBLE) {
                                showRemainingTime(itemView, l);
                            } else {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Reloads page 1 with the loading dialog shown.
                            initData();
                        }
                    }.start();

                    break;
                }
                case 5: {//已购买
                    // show_time is in seconds, so it is multiplied by 1000 before being formatted
                    // as month-day hour:minute inside full-width brackets.
                    timeText.setText(DateUtils.formatTime(mBean.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                    timeText.setVisibility(View.VISIBLE);
                    // Purchased: how-to-use and delete are offered.
                    goodStatus = "已购买";
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setVisibility(View.VISIBLE);

                    primaryButton.setText("如何使用");
                    secondaryButton.setText("删除");
                    primaryButton.setOnClickListener(v -> howToUseGoods());
                    secondaryButton.setOnClickListener(v -> deleteTradeGood(mBean.getGid()));

                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(32 * density);
                    drawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                    primaryButton.setBackground(drawable);
                    primaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(32 * density);
                    gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    secondaryButton.setBackground(gradientDrawable);
                    secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                }
                // Sold: red label with the time, and delete is the only button.
                case 10: {//已出售
                    timeText.setText(DateUtils.formatTime(mBean.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                    timeText.setVisibility(View.VISIBLE);
                    goodStatus = "已出售";
                    statusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff4949));

                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText("删除");
                    secondaryButton.setOnClickListener(v -> deleteTradeGood(mBean.getGid()));
                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setCornerRadius(32 * density);
                    drawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_818181));
                    secondaryButton.setBackground(drawable1);
                    secondaryButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                    break;
                }
                default:
                    break;
            }

            // Set last, because several cases above overwrite the label when the game is closed.
            statusText.setText(goodStatus);
        }

        /**
         * Looks the time view up again through itemView instead of using the holder field, and
         * shows the remaining time inside brackets.
         */
        private void showRemainingTime(View view, long time) {
            TextView timeText = (TextView) view.findViewById(R.id.tv_transaction_time);
            timeText.setText("（还剩" + formatCountDown(Long.valueOf(time)) + "）");
        }

        /**
         * Splits milliseconds into days, hours, minutes and seconds by subtracting each larger
         * unit first, then prints only minutes and seconds, each padded to two digits. Example:
         * 125,000 ms gives 0 days, 0 hours, 2 minutes and 5 seconds, printed as 02:05; 3,725,000
         * ms has 1 hour taken off first and also prints 02:05.
         */
        private String formatCountDown(Long time) {
            Integer MS_PER_SECOND = 1000;
            Integer MS_PER_MINUTE = 60 * MS_PER_SECOND;
            Integer MS_PER_HOUR = 60 * MS_PER_MINUTE;
            Integer MS_PER_DAY = 2 * 24 * MS_PER_HOUR;

            Long days = time / MS_PER_DAY;
            Long hours = (time - days * MS_PER_DAY) / MS_PER_HOUR;
            Long minutes = (time - (days * MS_PER_DAY) - (hours * MS_PER_HOUR)) / MS_PER_MINUTE;
            Long seconds = (time - (days * MS_PER_DAY) - (hours * MS_PER_HOUR) - (minutes * MS_PER_MINUTE)) / MS_PER_SECOND;

            StringBuffer sb = new StringBuffer();
            // Numbers under 10 get a leading zero, so 2 minutes and 5 seconds print as 02:05, not
            // 2:5.
            if (minutes < 10) {
                sb.append("0");
            }
            sb.append(String.valueOf(minutes));
            sb.append(":");
            if (seconds < 10) {
                sb.append("0");
            }
            sb.append(String.valueOf(seconds));

            return sb.toString();
        }
    }

    private void getUserPtbBalance() {
        // Fetches the withdrawable balance without a loading dialog. The reply's state is not
        // checked, only whether Gson produced a bean.
        AccountApi.getInstance().userPtbBalance(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type mainType = new TypeToken<BaseBean<BalanceBean>>() {
                }.getType();
                BaseBean<BalanceBean> baseBean = new Gson().fromJson(data, mainType);
                if (baseBean != null) {
                    setPtbBalance(baseBean.getData());
                }
            }
        });
    }

    /**
     * Null data keeps the previous balance and label; otherwise both the stored value and the
     * label take the new number.
     */
    private void setPtbBalance(BalanceBean balanceBean) {
        if (balanceBean != null) {
            this.ptbWithdrawalBalance = balanceBean.getBalance();
            mTvTotalWithdrawal.setText(String.valueOf(balanceBean.getBalance()));
        }
    }

    //修改商品
    public void modifyGoodItem(String gid) {
        // Opens the sell screen with this gid for result; an OK result reloads page 1 and marks a
        // change.
        startForResult(TransactionSellFragment.newInstance(gid), action_modify_good);
    }

    //改价
    public void changeGoodPrice(String gid, String price, String gameId) {
        // This only opens the dialog; the request is sent from the dialog's confirm button.
        showChangePriceDialog(gid, price, gameId);
    }

    //下架商品
    public void stopSelling(String gid) {
        final AlertDialog dialog = new AlertDialog.Builder(_mActivity).create();
        dialog.setTitle("提示");
        dialog.setMessage("确定下架商品吗？");
        // The take-down action sits on the negative button and "not now" on the positive one;
        // after showing, they are coloured grey and black.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下架", (dialog1, which) -> {
            dialog1.dismiss();
            stopSellingAction(gid);
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "暂不下架", (dialog12, which) -> dialog12.dismiss());
        dialog.show();
        // getButton is called only after show, because AlertDialog creates its buttons when it is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        setDefaultSystemDialogTextSize(dialog);
    }

    //下架商品
    public void stopSellingWithTips(String gid) {
        // Same flow as stopSelling, with a message warning that relisting must wait 24 hours and
        // pointing to the change-price action instead.
        final AlertDialog dialog = new AlertDialog.Builder(_mActivity).create();
        dialog.setTitle("确定要下架商品吗？");
        dialog.setMessage("①下架商品后，再次提交出售需等待24小时,请慎重操作！\n②若只需修改出售价格，可点击“改价”操作。");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下架", (dialog1, which) -> {
            dialog1.dismiss();
            stopSellingAction(gid);
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "暂不下架", (dialog12, which) -> dialog12.dismiss());
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        setDefaultSystemDialogTextSize(dialog);
    }

    private void stopSellingAction(String gid) {
        // Both take-down dialogs end here.
        AccountApi.getInstance().tradeGoodsOff(this, gid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type mainType = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, mainType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("下架成功");
                        // On success the list reloads silently and a change is marked; on failure
                        // the server message is shown and the list is left alone.
                        initData(false);
                        isAnyDataChange = true;
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    //如何使用
    public void howToUseGoods() {
        // Opened with start rather than for result, so returning from it changes nothing here.
        start(new TransactionInstructionsFragment());
    }


    //删除商品
    public void deleteTradeGood(String gid) {
        // Here confirm is the positive button, the reverse of the take-down dialogs.
        AlertDialog alertDialog = new AlertDialog.Builder(_mActivity).create();
        alertDialog.setTitle("提示");
        alertDialog.setMessage("删除后该记录无法恢复，是否确认删除？");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            dialog.dismiss();
            // Confirm calls tradeGoodsDel; on success the list reloads silently and a change is
            // marked.
            AccountApi.getInstance().tradeGoodsDel(this, gid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type mainType = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, mainType);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            ToastHelper.toUserMessage("删除成功");
                            initData(false);
                            isAnyDataChange = true;
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                }
            });
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());

        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    //立即付款时取消
    public void cancelTradeGood(String gid) {
        // Same dialog text as deleteTradeGood, but the request goes to tradeGoodsCancel; it serves
        // the buyer's delete on a row in trade.
        AlertDialog alertDialog = new AlertDialog.Builder(_mActivity).create();
        alertDialog.setTitle("提示");
        alertDialog.setMessage("删除后该记录无法恢复，是否确认删除？");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            dialog.dismiss();
            AccountApi.getInstance().tradeGoodsCancel(this, gid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type mainType = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, mainType);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            ToastHelper.toUserMessage("删除成功");
                            initData(false);
                            isAnyDataChange = true;
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                }
            });
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());

        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. Modify and buy reload page 1 and mark a change, withdrawal only
        // refreshes the balance, and detail marks a change without reloading.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case action_modify_good:
                case action_buy_good:
                    initData();
                    isAnyDataChange = true;
                    break;
                case action_withdrawal:
                    getUserPtbBalance();
                    break;
                case action_good_detail:
                    isAnyDataChange = true;
                    break;
            }
        }
    }

    /**
     * Views of the change-price dialog, filled the first time it opens and reused afterwards.
     */
    private CenterDialog changePriceDialog;
    private EditText mEtChangePrice;
    private TextView mTvGetPrice;
    private Button mBtnDialogCancel;
    private Button mBtnDialogConfirm;
    private EditText mEtVerificationCode;
    private TextView mTvSendCode;
    /**
     * Resend countdown for the verification code; it is cancelled in onDestroy.
     */
    private CountDownTimer sendCodeTimer;

    private void showChangePriceDialog(String gid, String price, String gameId) {
        // Builds the dialog only once: view lookups, styling, and the listeners that do not depend
        // on a record. The send-code and confirm listeners are set again on every call, because
        // they capture this call's gid and gameId; setting them only once would act on the first
        // record opened.
        if (changePriceDialog == null) {
            changePriceDialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_change_price, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            mEtChangePrice = (EditText) changePriceDialog.findViewById(R.id.et_change_price);
            mTvGetPrice = (TextView) changePriceDialog.findViewById(R.id.tv_get_price);
            mBtnDialogCancel = (Button) changePriceDialog.findViewById(R.id.btn_dialog_cancel);
            mBtnDialogConfirm = (Button) changePriceDialog.findViewById(R.id.btn_dialog_confirm);
            mEtVerificationCode = (EditText) changePriceDialog.findViewById(R.id.et_verification_code);
            mTvSendCode = (TextView) changePriceDialog.findViewById(R.id.tv_send_code);

            mBtnDialogCancel.setOnClickListener(v -> {
                if (changePriceDialog != null && changePriceDialog.isShowing()) {
                    changePriceDialog.dismiss();
                }
            });

            GradientDrawable sendCodeDrawable = new GradientDrawable();
            sendCodeDrawable.setCornerRadius(30 * density);
            sendCodeDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            mTvSendCode.setBackground(sendCodeDrawable);

            GradientDrawable cancelDrawable = new GradientDrawable();
            cancelDrawable.setCornerRadius(32 * density);
            cancelDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            mBtnDialogCancel.setBackground(cancelDrawable);

            // Confirm starts disabled and stays enabled only while the price field holds text that
            // is not blank.
            setBtnConfirmEnable(false);

            mEtChangePrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, including the setText of the old price when the dialog
                    // opens, so the preview is filled straight away.
                    String mEtChangePriceStr = mEtChangePrice.getText().toString().trim();
                    if (mEtChangePriceStr.length() == 0) {
                        setBtnConfirmEnable(false);
                    } else {
                        setBtnConfirmEnable(true);
                    }

                    if (TextUtils.isEmpty(mEtChangePriceStr)) {
                        mTvGetPrice.setText("0.00");
                        return;
                    }
                    // seller receives the price minus a 5% fee, at least 5
                    float amount;
                    try {
                        // The price must be a whole number; text such as 12.5 fails to parse and
                        // the preview shows 0.00.
                        amount = Integer.parseInt(mEtChangePriceStr);
                    } catch (NumberFormatException e) {
                        mTvGetPrice.setText("0.00");
                        return;
                    }
                    // Examples: 300 gives 15 and a preview of 285; 80 gives 4, raised to 5, so 75;
                    // 3 gives 5, leaving -2, which is clamped to 0.
                    float ratio = amount * 0.05F;
                    if (ratio < 5) {
                        ratio = 5;
                    }
                    float price = amount - ratio;
                    if (price < 0) {
                        price = 0;
                    }
                    mTvGetPrice.setText(String.valueOf(DateUtils.formatDecimal(price, 2, 1)));
                }
            });

            // Dismissing clears both fields, so the next opening starts from the record's price
            // and an empty code.
            changePriceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mEtChangePrice.getText().clear();
                    mEtVerificationCode.getText().clear();
                }
            });
        }

        // A null price leaves the field empty, as the last dismiss left it.
        if (price != null) {
            mEtChangePrice.setText(price);
            mEtChangePrice.setSelection(price.length());
            // selectAll, run after the cursor is moved, highlights the whole old price so that
            // typing replaces it.
            mEtChangePrice.selectAll();
        }

        // Send asks for a code for this record's game.
        mTvSendCode.setOnClickListener(v -> getTradeCode(gameId));
        mBtnDialogConfirm.setOnClickListener(v -> {
            String code = mEtVerificationCode.getText().toString().trim();
            // An empty code shows the field's hint as the message, and nothing is sent.
            if (TextUtils.isEmpty(code)) {
                ToastHelper.postMessage(mEtVerificationCode.getHint());
                return;
            }


            int priceNow;
            try {
                // Text that is empty or not an integer counts as 0, so it fails the minimum check
                // below.
                priceNow = Integer.parseInt(mEtChangePrice.getText().toString().trim());
            } catch (NumberFormatException e) {
                priceNow = 0;
            }
            // Prices below 6 are refused: 5 is rejected, and 6 is sent.
            if (priceNow < 6) {
                ToastHelper.toUserMessage("出售价不低于6元");
                return;
            }

            actionChangeGoodPrice(gid, priceNow, code);
        });

        changePriceDialog.show();
        showSoftInput(mEtChangePrice);
    }

    /**
     * On success the list reloads silently, a change is marked and the dialog closes. On failure
     * the dialog stays open with the server message, so the user can retry.
     */
    private void actionChangeGoodPrice(String gid, int price, String code) {
        AccountApi.getInstance().tradeModifyGoodsPriceWithCode(this, gid, price, code, new DataCallback() {
            @Override
            public void onData(String data) {
                Type mainType = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, mainType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("修改成功");
                        initData(false);
                        isAnyDataChange = true;
                        // The dialog closes only after a successful reply, and its dismiss
                        // listener then clears both fields.
                        if (changePriceDialog != null && changePriceDialog.isShowing()) {
                            changePriceDialog.dismiss();
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * An enabled confirm button gets the primary fill and a disabled one a grey fill, each time
     * with a new drawable.
     */
    private void setBtnConfirmEnable(boolean isEnable) {
        GradientDrawable confirmDrawable = new GradientDrawable();
        confirmDrawable.setCornerRadius(32 * density);
        if (isEnable) {
            confirmDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        } else {
            confirmDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
        }

        mBtnDialogConfirm.setBackground(confirmDrawable);
        mBtnDialogConfirm.setEnabled(isEnable);
    }

    private void getTradeCode(String gameId) {
        // With no game id, no code is requested and nothing visible changes.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        AccountApi.getInstance().tradeGetCode(this, gameId, new DataCallback() {
            @Override
            public void onData(String data) {
                Type baseType = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, baseType);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        // The countdown starts only when the server accepts the code request.
                        sendCode();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onNoLogin() {
                super.onNoLogin();
            }
        });
    }

    /**
     * Greys the send button, then counts down 60 seconds in 1-second ticks. Each tick keeps the
     * button disabled and shows the seconds left; onFinish restores the primary fill, the send
     * label and clicks.
     */
    private void sendCode() {
        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setCornerRadius(30 * density);
        disableDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
        mTvSendCode.setBackground(disableDrawable);

        sendCodeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                mTvSendCode.setEnabled(false);
                // l / 1000 is integer division, so 59,400 ms remaining shows as 59.
                mTvSendCode.setText("重新发送" + l / 1000 + "秒");//倒计时
            }

            @Override
            public void onFinish() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(30 * density);
                drawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                mTvSendCode.setBackground(drawable);
                mTvSendCode.setText("发送验证码");
                mTvSendCode.setEnabled(true);
            }
        };

        sendCodeTimer.start();
    }
}
