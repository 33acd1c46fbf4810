/*
 * Shows a user's currency transaction history in a paged, pull-to-refresh list that can be
 * switched between two currency kinds and between income and spending. Two fields drive each
 * request: type, the currency kind set by the top radio tabs, and type2, the direction set by the
 * in/out text tabs. Changing either one resets page to 1 and requests again through initData,
 * getData and getCurrencyDetail. Replies are parsed with Gson into list rows held by the inner
 * adapter: record rows (view type 1), an empty-state row (0) or an end footer (-1000), with
 * records drawn by CurrencyViewHolder. A sequence counter drops stale replies, and a failed
 * later-page request steps page back so the next load-more asks for the same page again.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.user.UserCurrencyInfoBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.holder.ContainerViewHolder;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the tab styling, the paging state and the list; it is its own click listener
 * for the two direction tabs.
 */
public class UserCurrencyDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starting tab read from the "type" argument: 1 selects gold and 2 selects integral. Any other
     * value selects neither, so type stays empty and nothing is requested.
     */
    private int tabType = 1;

    /**
     * Stores tabType under the key "type", which bindView reads back.
     */
    public static UserCurrencyDetailFragment newInstance(int tabType) {
        Bundle args = new Bundle();
        args.putInt("type", tabType);
        UserCurrencyDetailFragment instance = new UserCurrencyDetailFragment();
        instance.setArguments(args);
        return instance;
    }

    private String type;// 货币类型  gold 游戏币  intergral 积分
    /**
     * 1-based page number sent with each request; -1 means the last page was reached.
     */
    private int page = 1;
    /**
     * Page size sent to the server with every request.
     */
    private int pageCount = 12;
    /**
     * This counts requests, so only the reply to the latest one is applied.
     */
    private int requestSeq;
    private String type2;// income 收入        "" 支出


    private RadioGroup mCurrencyPageTabGroup;
    private RadioButton mCurrencyTabGold;
    private RadioButton mCurrencyTabIntegral;
    private TextView mTvCurrencyIn;
    private View mLineCurrencyIn;
    private TextView mTvCurrencyOut;
    private View mLineCurrencyOut;

    private XRecyclerView mXrecyclerView;
    private CurrencyDetailAdapter mCurrencyAdapter;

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
        return R.layout.fragment_user_currency_detail;
    }

    @Override
    public void bindView(Bundle saveInstanceState) {
        // Without arguments the default of 1 (gold) is kept.
        if (getArguments()!=null){
            tabType = getArguments().getInt("type", tabType);
        }

        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("货币明细");
        initViews();
        // At this point type is still null, because only the tab methods set it, so this call
        // returns without loading; the real first load comes from defaultTabType.
        initData();
        // Must run after initViews, since the tab methods restyle views that initViews looks up.
        defaultTabType();
    }

    /**
     * The currency tab is styled with isLoad false, and the request happens once, in
     * onCurrencyInTab, after both type and type2 are set. Calling check on the RadioGroup is
     * avoided here, so the change listener does not fire.
     */
    private void defaultTabType() {
        if (tabType==1){//游戏币
            onCurrentGoldTab(false);
            onCurrencyInTab();
        }else if (tabType==2){//积分
            onCurrentIntegralTab(false);
            onCurrencyInTab();
        }
    }

    /**
     * Restarts from the first page. It is shared by pull-to-refresh and every tab switch, and it
     * does nothing until a currency kind has been chosen.
     */
    private void initData() {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        page = 1;
        getData();
    }

    private void getData() {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        getCurrencyDetail(type, type2);
    }

    private void initViews() {
        mCurrencyPageTabGroup = (RadioGroup) findViewById(R.id.currency_page_tab_group);
        mCurrencyTabGold = (RadioButton) findViewById(R.id.currency_tab_gold);
        mCurrencyTabIntegral = (RadioButton) findViewById(R.id.currency_tab_integral);
        mTvCurrencyIn = (TextView) findViewById(R.id.tv_currency_in);
        mLineCurrencyIn = findViewById(R.id.line_currency_in);
        mTvCurrencyOut = (TextView) findViewById(R.id.tv_currency_out);
        mLineCurrencyOut = findViewById(R.id.line_currency_out);
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);

        // Fires only when the user checks a button. Each branch restyles both buttons and reloads
        // with the new currency kind.
        mCurrencyPageTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.currency_tab_gold:
                    onCurrentGoldTab();
                    break;
                case R.id.currency_tab_integral:
                    onCurrentIntegralTab();
                    break;
                default:
                    break;
            }
        });
        mTvCurrencyIn.setOnClickListener(this);
        mTvCurrencyOut.setOnClickListener(this);

        initList();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_currency_in) {
            onCurrencyInTab();
        } else if (id == R.id.tv_currency_out) {
            onCurrencyOutTab();
        }
    }

    private void onCurrencyInTab() {
        onCurrencyInTab(true);
    }

    /**
     * Highlights the income tab and sets type2 to "income". When isLoad is false only the styling
     * and type2 change, and no request is made.
     */
    private void onCurrencyInTab(boolean isLoad) {
        mTvCurrencyIn.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mLineCurrencyIn.setVisibility(View.VISIBLE);
        mTvCurrencyOut.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
        mLineCurrencyOut.setVisibility(View.GONE);
        type2 = "income";
        if (isLoad) {
            initData();
        }
    }

    private void onCurrencyOutTab() {
        onCurrencyOutTab(true);
    }

    /**
     * Mirror of onCurrencyInTab for spending; here type2 becomes the empty string.
     */
    private void onCurrencyOutTab(boolean isLoad) {
        mTvCurrencyIn.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
        mLineCurrencyIn.setVisibility(View.GONE);
        mTvCurrencyOut.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mLineCurrencyOut.setVisibility(View.VISIBLE);
        type2 = "";
        if (isLoad) {
            initData();
        }
    }

    /**
     * The adapter starts empty, and rows arrive only from getCurrencyDetail replies.
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);
        List<ItemListBean> datas = new ArrayList<>();

        mCurrencyAdapter = new CurrencyDetailAdapter(_mActivity, datas);
        mXrecyclerView.setAdapter(mCurrencyAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is set to -1 once the last page has been loaded
                if (page < 0) {
                    return;
                }
                // The page is advanced before the request; if the request fails, onAfter steps it
                // back.
                page++;
                getData();
            }
        });
    }

    private void onCurrentGoldTab() {
        onCurrentGoldTab(true);
    }

    private void onCurrentGoldTab(boolean isLoad) {
        // Corner radius is twice the density factor, and the stroke is one density unit. For
        // example, density 3 gives a 6 px radius and a 3 px stroke. In the radii array the corners
        // run top-left, top-right, bottom-right, bottom-left, so gold gets a rounded left side and
        // integral a rounded right side.
        float density = this.density * 2;
        GradientDrawable stateUnchecked = new GradientDrawable();
        stateUnchecked.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        stateUnchecked.setCornerRadii(new float[]{0.0f, 0.0f, density, density, density, density, 0.0f, 0.0f});
        stateUnchecked.setStroke(((int) (1 * this.density)), ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mCurrencyTabIntegral.setBackgroundDrawable(stateUnchecked);
        mCurrencyTabIntegral.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));

        GradientDrawable stateChecked = new GradientDrawable();
        stateChecked.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        stateChecked.setCornerRadii(new float[]{density, density, 0.0f, 0.0f, 0.0f, 0.0f, density, density});
        mCurrencyTabGold.setBackgroundDrawable(stateChecked);
        mCurrencyTabGold.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        type = "gold";
        if (isLoad) {
            initData();
        }
    }

    private void onCurrentIntegralTab() {
        onCurrentIntegralTab(true);
    }

    /**
     * Mirror of onCurrentGoldTab: integral is filled and gold is outlined, with the same corner
     * layout and the type set to "intergral".
     */
    private void onCurrentIntegralTab(boolean isLoad) {
        float density = this.density * 2;
        GradientDrawable stateUnchecked = new GradientDrawable();
        stateUnchecked.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        stateUnchecked.setCornerRadii(new float[]{density, density, 0.0f, 0.0f, 0.0f, 0.0f, density, density});
        stateUnchecked.setStroke(((int) (1 * this.density)), ContextCompat.getColor(_mActivity, R.color.color_ff8f19));

        mCurrencyTabGold.setBackgroundDrawable(stateUnchecked);
        mCurrencyTabGold.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));

        GradientDrawable stateChecked = new GradientDrawable();
        stateChecked.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        stateChecked.setCornerRadii(new float[]{0.0f, 0.0f, density, density, density, density, 0.0f, 0.0f});

        mCurrencyTabIntegral.setBackgroundDrawable(stateChecked);
        mCurrencyTabIntegral.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        type = "intergral";
        if (isLoad) {
            initData();
        }
    }

    private void getCurrencyDetail(String type, String type2) {
        // Re-enables the list's load-more footer, which the previous end-of-data or empty reply
        // may have switched off.
        mXrecyclerView.setNoMore(false);
        // requestPage keeps the page this request asked for, so onAfter can roll it back. seq tags
        // the request, so replies to any earlier request are ignored.
        final int requestPage = page;
        final int seq = ++requestSeq;
        AccountApi.getInstance().userBalance(this, type, type2, page, pageCount, new DataCallback() {
            // Set only when the server reports a successful state, and read by onAfter to decide
            // on rollback.
            private boolean ok;

            @Override
            public void onData(String data) {
                // A newer request has started since this one, so its reply is dropped. onAfter
                // still runs for it.
                if (seq != requestSeq) {
                    return;
                }
                Type type = new TypeToken<BaseBean<List<UserCurrencyInfoBean>>>() {
                }.getType();
                BaseBean<List<UserCurrencyInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ok = true;
                        if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {

                            // The first page replaces the old rows, so a refresh or a tab switch
                            // does not mix lists.
                            if (page == 1) {
                                mCurrencyAdapter.clearData();
                            }
                            List<ItemListBean> dataList = new ArrayList<>();
                            for (UserCurrencyInfoBean itemData : baseBean.getData()) {
                                // Each record becomes a row of view type 1, which the adapter
                                // binds with CurrencyViewHolder.
                                dataList.add(new ItemListBean(1, itemData));
                            }
                            mCurrencyAdapter.addData(dataList);
                            mCurrencyAdapter.notifyDataSetChanged();
                        } else {
                            // Null or empty data on the first page means there are no records, so
                            // one empty-state row (type 0) is shown. On a later page it means the
                            // end was reached: a footer row (type -1000) is added and page becomes
                            // -1, which blocks further load-more.
                            if (page == 1) {
                                mCurrencyAdapter.clearData();
                                mCurrencyAdapter.addData(new ItemListBean(0));
                                mCurrencyAdapter.notifyDataSetChanged();
                            } else {
                                page = -1;
                                mCurrencyAdapter.addData(new ItemListBean(-1000));
                                mCurrencyAdapter.notifyDataSetChanged();
                            }
                            mXrecyclerView.setNoMore(true);
                        }
                    } else {
                        // On an error state the server message is shown, the list is left as it
                        // was and ok stays false.
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerView != null) {
                    // Picks which spinner to stop from the current page, so with page at -1 after
                    // the last page this calls loadMoreComplete.
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
                // Example: a load-more from page 2 asks for page 3 and fails or gets an error
                // state, so page returns to 2 and the next load-more asks for 3 again. This is
                // skipped for page 1 and for replies that a newer request has replaced.
                if (!ok && seq == requestSeq && requestPage > 1) {
                    page = requestPage - 1;
                }
            }
        });
    }


    /**
     * Builds holders for record rows (type 1) here. Binding dispatches on the row's view type: 0
     * shows the no-record icon, -1000 the footer note and 1 a record.
     */
    class CurrencyDetailAdapter extends BaseRecyclerAdapter {

        public CurrencyDetailAdapter(Context context, List<ItemListBean> datas) {
            super(context, datas);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            switch (viewType){
                case 1:
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_currency, null);
                    return new CurrencyViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((NoDataViewHolder) holder).setIconResource(R.mipmap.ic_no_record);
            } else if (getItemViewType(position) == -1000) {
                bindFooter((ContainerViewHolder) holder);
            } else if (getItemViewType(position) == 1) {
                ((CurrencyViewHolder) holder).bindData((UserCurrencyInfoBean) mList.get(position).getData());
            }
        }

        /**
         * Builds a new centered grey 12sp TextView as wide as the screen, with 12 dp padding on
         * three sides and 16 dp at the bottom scaled by density, and adds it to the container
         * holder.
         */
        private void bindFooter(ContainerViewHolder holder) {
            TextView tv = new TextView(_mActivity);
            tv.setPadding((int) (12f * density), (int) (12f * density), (int) (12f * density), (int) (16f * density));
            tv.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setText("为您保留近期6个月记录哦~");
            holder.addItemView(tv);
        }
    }

    /**
     * Holds the time, amount and type-name views of one record row.
     */
    class CurrencyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvAmount;
        private TextView tvMark;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_currency_time);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_currency_amount);
            tvMark = (TextView) itemView.findViewById(R.id.tv_currency_mark);
        }

        public void bindData(UserCurrencyInfoBean data) {
            try {
                // logtime is in seconds and is scaled to milliseconds, e.g. "1500000000" becomes
                // 1500000000000. If parsing fails, the time text is cleared.
                long timeStamp = Long.parseLong(data.getLogtime()) * 1000;
                tvTime.setText(DateUtils.formatDate(timeStamp, "yyyy-MM-dd\nHH:mm:ss"));
            }catch (Exception e){
                e.printStackTrace();
                tvTime.setText("");
            }
            try {
                // A positive amount is shown in the highlight colour with a "+" prefix, for
                // example "5" becomes "+5". Zero or a negative amount such as "-3" is shown as
                // sent, in the dark colour. If parsing fails, the amount view keeps whatever it
                // showed before.
                float amount=Float.parseFloat(data.getAmount());
                if (amount>0){
                    tvAmount.setTextColor(ContextCompat.getColor(mContext,R.color.color_11a8ff));
                    tvAmount.setText("+"+data.getAmount());
                }else{
                    tvAmount.setTextColor(ContextCompat.getColor(mContext,R.color.color_353535));
                    tvAmount.setText(data.getAmount());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            tvMark.setText(data.getTypename());
            // A non-empty remark adds a trailing arrow and makes the type name open the remark in
            // a floating view anchored to it. Otherwise both are cleared, so a recycled holder
            // does not keep the previous row's arrow or click handler.
            if (!TextUtils.isEmpty(data.getRemark())){
                tvMark.setCompoundDrawablesWithIntrinsicBounds(null,null,_mActivity.getResources().getDrawable(R.mipmap.ic_user_currency_arrow),null);
                tvMark.setOnClickListener(v -> {
                    showFloatView(data.getRemark(),tvMark);
                });
            }else{
                tvMark.setOnClickListener(null);
                tvMark.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

        }
    }
}
