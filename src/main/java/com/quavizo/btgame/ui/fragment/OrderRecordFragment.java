/*
 * Shows the user's currency records under three tabs, one page of 16 rows at a time, in a
 * pull-to-refresh list. A tab click sets the column headers and the request type, then refresh()
 * leads to onRefresh, which resets page to 1 and calls getOrderRecords. Load-more asks for the
 * next page. The shared type and page fields let each reply check whether it is still current, and
 * a page of -1 marks that no more pages exist.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.OrderRecordInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.holder.OrderRecordHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderRecordFragment extends BaseFragment {
    /**
     * Tab codes; switchTab also uses the same number as the request type.
     */
    public static final int TAB_RECHARGE = 1;
    public static final int TAB_GOLD = 2;
    public static final int TAB_CONSUMPTION = 3;

    private RadioGroup mRgOrderRecord;
    private RadioButton mTabRechargeRecord;
    private RadioButton mTabGoldRecord;
    private RadioButton mTabExpenseRecord;
    private TextView mTvTab1;
    private TextView mTvTab2;
    private TextView mTvTab3;
    private TextView mTvTab4;
    private XRecyclerView mLRecyclerView;
    //无数据
    private ImageView mIvNoData;
    private View mLayoutNoData;

    BaseRecyclerAdapter mAdapter;

    public static OrderRecordFragment newInstance(int tab) {
        OrderRecordFragment fragment = new OrderRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Sets the headers, type and tab for the clicked button, then reloads from page 1 through the
     * list's refresh. An unknown id keeps the current type but still reloads.
     */
    @OnClick({R.id.tab_recharge_record,
            R.id.tab_gold_record,
            R.id.tab_expense_record
    })
    public void switchTab(View view) {
        switch (view.getId()) {
            case R.id.tab_recharge_record:
                setTabText(TAB_RECHARGE);
                type = 1;
                tab = TAB_RECHARGE;
                break;
            case R.id.tab_gold_record:
                setTabText(TAB_GOLD);
                type = 2;
                tab = TAB_GOLD;
                break;
            case R.id.tab_expense_record:
                setTabText(TAB_CONSUMPTION);
                type = 3;
                tab = TAB_CONSUMPTION;
                break;
            default:
                break;
        }
        mLRecyclerView.refresh();
    }

    @Override
    protected String getBaseFragmentTag() {
        return "货币明细";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_order_record;
    }

    //交易类型,1=充值记录，2=游戏币收支记录，3=游戏币消费记录
    private int type = 1;
    private int tab = TAB_RECHARGE;
    //页数
    private int page = 1;
    //每页数量
    private int pageCount = 16;


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("货币明细");

        // Without the "tab" key the gold tab opens; newInstance always sets that key.
        if (getArguments() != null) {
            tab = getArguments().getInt("tab", TAB_GOLD);
        }

        initViews();
        initL();
        // doDefault must run after initL, because switching a tab refreshes the list, which needs
        // the adapter and the loading listener already in place.
        doDefault();
    }

    private void initViews() {
        mRgOrderRecord = (RadioGroup) findViewById(R.id.rg_order_record);
        mTabRechargeRecord = (RadioButton) findViewById(R.id.tab_recharge_record);
        mTabGoldRecord = (RadioButton) findViewById(R.id.tab_gold_record);
        mTabExpenseRecord = (RadioButton) findViewById(R.id.tab_expense_record);

        mTvTab1 = (TextView) findViewById(R.id.tv_tab_1);
        mTvTab2 = (TextView) findViewById(R.id.tv_tab_2);
        mTvTab3 = (TextView) findViewById(R.id.tv_tab_3);
        mTvTab4 = (TextView) findViewById(R.id.tv_tab_4);

        mLRecyclerView = (XRecyclerView) findViewById(R.id.lRecyclerView);
        mIvNoData = (ImageView) findViewById(R.id.iv_no_data);
        mLayoutNoData = findViewById(R.id.layout_no_data);
    }

    /**
     * The recharge tab is always hidden, and the gold tab takes the left-edge background as the
     * first visible button. The tab value still selects which button is checked and loaded; a
     * value other than the three codes checks nothing and loads nothing.
     */
    private void doDefault() {
        mTabRechargeRecord.setVisibility(View.GONE);
        mTabGoldRecord.setBackgroundResource(R.drawable.tab_button_left_bg_selector);

        if (tab == TAB_RECHARGE) {

            mRgOrderRecord.check(R.id.tab_recharge_record);
            switchTab(mTabRechargeRecord);
        } else if (tab == TAB_GOLD) {

            mRgOrderRecord.check(R.id.tab_gold_record);
            switchTab(mTabGoldRecord);
        } else if (tab == TAB_CONSUMPTION) {
            mRgOrderRecord.check(R.id.tab_expense_record);
            switchTab(mTabExpenseRecord);
        }
    }


    private void initL() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(linearLayoutManager);


        List<OrderRecordInfoBean> list = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter(list, R.layout.item_order_record, OrderRecordHolder.class).setTag(R.id.tag_first, this);
        mLRecyclerView.setAdapter(mAdapter);

        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getOrderRecords();
            }

            @Override
            public void onLoadMore() {
                // page is -1 once a later page came back empty, so further load-more calls send no
                // request.
                if (page < 0) {
                    return;
                }
                page++;
                getOrderRecords();
            }
        });
    }

    /**
     * The third column is made visible first because the gold tab hides it; without this reset it
     * would stay hidden after leaving that tab.
     */
    private void setTabText(int tab) {
        mTvTab3.setVisibility(View.VISIBLE);
        if (tab == TAB_RECHARGE) {
            mTvTab1.setText("时间");
            mTvTab2.setText("充值金额");
            mTvTab3.setText("支付方式");
            mTvTab4.setText("状态");
        } else if (tab == TAB_GOLD) {
            mTvTab1.setText("时间");
            mTvTab2.setText("金币");
            mTvTab3.setText("余额");
            mTvTab4.setText("备注");
            mTvTab3.setVisibility(View.GONE);
        } else if (tab == TAB_CONSUMPTION) {
            mTvTab1.setText("时间");
            mTvTab2.setText("金额");
            mTvTab3.setText("充值游戏");
            mTvTab4.setText("状态");
        }
    }

    private void setEmptyImage() {
        if (mAdapter.getItemCount()==0) {
            mLayoutNoData.setVisibility(View.VISIBLE);
            mIvNoData.setImageResource(R.mipmap.ic_no_record);
        } else {
            mLayoutNoData.setVisibility(View.GONE);
        }
    }

    public int getTab() {
        return tab;
    }

    /**
     * With no signed-in user, the refresh indicator is stopped and nothing is sent.
     */
    private void getOrderRecords() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            mLRecyclerView.refreshComplete();
            return;
        }
        // This request's type and page are captured so the reply can compare them with the fields,
        // which a tab switch or another load may have changed in the meantime.
        final int requestType = type;
        final int requestPage = page;
        AccountApi.getInstance().orderRecord(this, userInfo.getUsername(), userInfo.getToken(), String.valueOf(type), page, pageCount, new DataCallback() {
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type1 = new TypeToken<BaseBean<List<OrderRecordInfoBean>>>() {
                }.getType();
                BaseBean<List<OrderRecordInfoBean>> bean = new Gson().fromJson(data, type1);
                // A stale reply is dropped. For example, page 2 of type 2 arriving after a switch
                // to type 3 changes nothing.
                if (requestType != type || requestPage != page) {
                    return;
                }
                loaded = bean.isStateOK();
                // Page 1 replaces the rows and later pages append to them. A successful reply with
                // no data clears page 1, while on a later page it marks the end: page becomes -1
                // and the list shows that there is no more.
                if (bean.isStateOK() && bean.getData() != null) {
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(bean.getData());

                    mAdapter.notifyDataSetChanged();
                } else if (bean.isStateOK() && bean.getData() == null) {
                    if (page == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.toUserMessage("没有更多记录了");
                        page = -1;
                        mLRecyclerView.setNoMore(true);
                    }
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
                setEmptyImage();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The current page decides which indicator stops. Page 1 ends the refresh, and any
                // other value, -1 included, ends the load-more.
                if (page == 1) {
                    mLRecyclerView.refreshComplete();
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded && requestPage > 1 && requestType == type && page == requestPage) {
                    page = requestPage - 1;
                }
            }
        });
    }

}
