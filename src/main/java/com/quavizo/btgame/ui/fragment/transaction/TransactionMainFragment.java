/*
 * Pages through the accounts on sale and keeps the list current. bindView sets up the entry links
 * and the adapter, then initData resets to page 1 and getTradeGoodList asks for a page of 12. Each
 * reply clears the adapter when it is page 1 and appends a row per listing. An empty page 1 gets a
 * placeholder row, while an empty later page marks the end. Pull-to-refresh and a RESULT_OK from
 * the detail or my trades both go through initData, and load-more steps the page forward until the
 * end mark is set.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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
import com.quavizo.btgame.model.bean.innerbean.transaction.TradeGoodInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.transaction.adapter.TransactionListAdapter;
import com.quavizo.btgame.ui.fragment.transaction.sell.TransactionSellFragment;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 账号交易: MainActivity's second bottom tab. Lists the accounts on sale (scene normal, paged) and
 * holds the ways into selling, my trades, the trading notice and the buyer's guide. It sits in
 * MainActivity directly, so every screen it opens runs in a FragmentHolderActivity.
 */
public class TransactionMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes of the holder activities whose RESULT_OK reloads the list.
     */
    private final int action_good_detail = 2310;
    private final int action_trade_record = 2311;

    private XRecyclerView mXrecyclerView;
    private TransactionListAdapter mAdapter;

    /**
     * Page of the latest request: 1 after a reset, raised by each load-more, lowered again when
     * that load fails, and -1 once a later page comes back empty.
     */
    private int page = 1;
    /**
     * Rows asked for per page, sent as pagecount.
     */
    private int pageCount = 12;

    @Override
    protected String getBaseFragmentTag() {
        return "账号交易";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_main;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("账号交易", false);
        initViews();
        initList();
        initData();
    }

    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        findViewById(R.id.tv_transaction_sell).setOnClickListener(this);
        findViewById(R.id.tv_transaction_record).setOnClickListener(this);
        findViewById(R.id.tv_transaction_notice).setOnClickListener(this);
        findViewById(R.id.tv_transaction_instructions).setOnClickListener(this);
    }

    private void initList() {
        mXrecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter starts empty; rows only come from getTradeGoodList.
        List<ItemListBean> list = new ArrayList<>();
        mAdapter = new TransactionListAdapter(_mActivity, list);
        mAdapter.setItemClickListener((view, position, data) -> {
            // Any other row data does not open a detail.
            if (data instanceof TradeGoodInfoBean) {
                TradeGoodInfoBean bean = (TradeGoodInfoBean) data;
                // Opened for a result in a holder activity, so a purchase there comes back through
                // onActivityResult with action_good_detail.
                FragmentHolderActivity.startFragmentForResult(_mActivity,
                        TransactionGoodDetailFragment.newInstance(bean.getGid(), bean.getGameid(), bean.getGoods_pic()), action_good_detail);
            }
        });
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // A negative page marks the end of the list; only a refresh starts over.
                if (page < 0) {
                    return;
                }
                page++;
                getTradeGoodList();
            }
        });
    }

    private void initData() {
        page = 1;
        // Clears an earlier end mark so load-more works again after a refresh.
        mXrecyclerView.setNoMore(false);
        getTradeGoodList();
    }

    private void getTradeGoodList() {
        // A TreeMap keeps the parameters sorted by key: page, pagecount, scene.
        Map<String, String> map = new TreeMap<>();
        map.put("scene", "normal");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pageCount));
        AccountApi.getInstance().tradeGoodsList(page == 1 ? this : null, map, new DataCallback() {
            // Set for this request only, and only when the reply parsed with an OK state, so
            // onAfter can tell a lost page from a received one.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<TradeGoodInfoBean>>>() {
                }.getType();
                BaseBean<List<TradeGoodInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (!baseBean.isStateOK()) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    return;
                }
                loaded = true;
                List<TradeGoodInfoBean> goods = baseBean.getData();
                // A page 1 reply replaces the whole list, so a refresh and the reload after a
                // purchase start clean.
                if (page == 1) {
                    mAdapter.clear();
                }
                if (goods != null && !goods.isEmpty()) {
                    for (TradeGoodInfoBean good : goods) {
                        mAdapter.add(new ItemListBean(1, good));
                    }
                } else if (page == 1) {
                    // Row type 0 is the adapter's empty placeholder.
                    mAdapter.add(new ItemListBean(0));
                } else {
                    // E.g. an empty page 3 sets -1, so onLoadMore returns at once until a refresh
                    // resets it to 1.
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerView != null) {
                    // page is read after onData, so an end mark of -1 still ends the load-more
                    // indicator rather than the refresh one.
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded && page > 1) {
                    // E.g. if page 2 fails, page drops back to 1 and the next load-more asks for
                    // page 2 again.
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transaction_sell:
                // Selling and my trades need a login; the notice and the guide open for anyone.
                if (checkLogin()) {
                    // Opened without a request code, so finishing a sale does not reload this
                    // list.
                    FragmentHolderActivity.startFragment(_mActivity, TransactionSellFragment.newInstance(null));
                }
                break;
            case R.id.tv_transaction_record:
                if (checkLogin()) {
                    FragmentHolderActivity.startFragmentForResult(_mActivity, new TransactionRecordFragment(), action_trade_record);
                }
                break;
            case R.id.tv_transaction_notice:
                FragmentHolderActivity.startFragment(_mActivity, new TransactionNoticeFragment());
                break;
            case R.id.tv_transaction_instructions:
                FragmentHolderActivity.startFragment(_mActivity, new TransactionInstructionsFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase from the detail or a change in my trades can take goods off the list.
        if (resultCode == RESULT_OK && (requestCode == action_good_detail || requestCode == action_trade_record)) {
            initData();
        }
    }
}
