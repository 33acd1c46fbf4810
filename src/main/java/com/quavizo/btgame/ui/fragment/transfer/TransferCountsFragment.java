/*
 * Shows the logged-in user's transfer point records as a paged list with pull-to-refresh and
 * load-more, and opens a per-game record screen when an item is chosen. The refresh path resets
 * paging and requests page 1; load-more advances the page and appends. The shared page field
 * drives both the request and how the callback merges results. On failure, the page is rolled back
 * so the same page is retried.
 */
package com.quavizo.btgame.ui.fragment.transfer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferCountBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.holder.TransferCountsHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TransferCountsFragment extends BaseFragment {

    private XRecyclerView mXrecyclerView;
    private ImageView mIvNoData;

    private BaseRecyclerAdapter mAdapter;
    /**
     * One-based index of the page last requested. It is set to -1 once a later page comes back
     * empty, which blocks load-more until a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Number of records asked for per request.
     */
    private int pageCount = 12;


    @Override
    protected String getBaseFragmentTag() {
        return "转游点数详情";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transfer_counts;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("点数明细");
        initViews();
        initList();
        // Starts the first load through the refresh listener set up in initList, so the list fills
        // as soon as the view is bound.
        mXrecyclerView.refresh();
    }

    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mIvNoData = (ImageView) findViewById(R.id.iv_no_data);
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(linearLayoutManager);
        List<TransferCountBean> list = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter(list, R.layout.item_transfer_counts, TransferCountsHolder.class).setTag(R.id.tag_first, this);
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // a negative page marks that no more data is available
                if (page < 0) {
                    return;
                }
                // The page is advanced before the request; onAfter steps it back if this page
                // fails to load.
                page++;
                getTransferCountDetail();
            }
        });
    }

    private void setEmptyView() {
        if (mAdapter != null) {
            mIvNoData.setImageResource(R.mipmap.ic_no_record);
            // The placeholder shows only when nothing is listed, for example when page 1 succeeds
            // with null or empty data.
            mIvNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void itemGameClick(TransferCountBean transferCountBean) {
        start(TransferRecordFragment.newInstance(transferCountBean.getApply_id(), transferCountBean.getGamename()));
    }

    private void initData() {
        // Resetting both the page and the no-more state lets load-more work again after the end of
        // the list was reached.
        page = 1;
        if (mXrecyclerView != null) {
            mXrecyclerView.setNoMore(false);
        }
        getTransferCountDetail();
    }

    private void getTransferCountDetail() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // With no logged-in user no request is made, so onData and onAfter do not run and the
        // spinner is stopped here.
        if (userInfoBean == null) {
            mXrecyclerView.refreshComplete();
            return;
        }
        AccountApi.getInstance().pointsRecord(this, userInfoBean.getUsername(), userInfoBean.getToken(), page, pageCount, new DataCallback() {
            // A separate flag for each request, true only when the server reports success; onAfter
            // reads it to decide whether to roll back the page.
            private boolean loaded;

            @Override
            public void onData(String event) {
                Type type = new TypeToken<BaseBean<List<TransferCountBean>>>() {
                }.getType();
                BaseBean<List<TransferCountBean>> bean = new Gson().fromJson(event, type);
                if (bean.isStateOK()) {
                    loaded = true;
                    // Page 1 replaces the whole list, while later pages append to it.
                    if (page == 1) {
                        mAdapter.clear();
                        if (bean.getData() != null) {
                            mAdapter.addAll(bean.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (bean.getData() != null && !bean.getData().isEmpty()) {
                            mAdapter.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // For example, if page 3 returns an empty list, page becomes -1 and
                            // onLoadMore returns early until the next refresh.
                            page = -1;
                            mXrecyclerView.setNoMore(true);
                        }
                    }
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
                setEmptyView();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The page value tells which spinner to stop. A value of -1, set after an empty
                // page, falls through to loadMoreComplete.
                if (page == 1) {
                    mXrecyclerView.refreshComplete();
                } else {
                    mXrecyclerView.loadMoreComplete();
                }
                // For example, if loading page 3 fails, page drops back to 2, so the next
                // load-more requests page 3 again.
                if (!loaded && page > 1) {
                    page--;
                }
            }
        });
    }
}
