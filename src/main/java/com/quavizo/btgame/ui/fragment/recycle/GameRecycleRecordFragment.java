/*
 * Lists the user's recycle records, fetched page by page from AccountApi into a pull-to-refresh
 * list with load-more. The page field is shared by the loading listener and the response callback.
 * Refresh resets it to 1, load-more advances it, an empty later page sets it to -1 to stop further
 * loads, and a failed later page rolls it back. Page 1 responses replace the list, later pages
 * append to it, and after every response the no-data view is shown or hidden based on the
 * adapter's item count. bindView must find the views and create the adapter before the first
 * request.
 */
package com.quavizo.btgame.ui.fragment.recycle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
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
import com.quavizo.btgame.model.bean.innerbean.recycle.RecycleRecordInfoBean;
import com.quavizo.btgame.ui.holder.RecycleRecordHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GameRecycleRecordFragment extends BaseFragment {

    private TextView mTvTab1;
    private TextView mTvTab2;
    private TextView mTvTab3;
    private TextView mTvTab4;
    private XRecyclerView mLRecyclerView;
    private ImageView mIvNoData;
    private View mLayoutNoData;
    /**
     * Starts empty and is filled only by initData responses.
     */
    com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter mAdapter;



    /**
     * Next page to request, starting at 1; -1 marks that the server has no more records.
     */
    private int page = 1;
    /**
     * Sent alongside page with each request.
     */
    private int pageCount = 16;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_recycle_record;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("回收明细");
        initViews();
        initList();

        initData();

    }
    private void initViews() {
        mTvTab1 = (TextView) findViewById(R.id.tv_tab_1);
        mTvTab2 = (TextView) findViewById(R.id.tv_tab_2);
        mTvTab3 = (TextView) findViewById(R.id.tv_tab_3);
        mTvTab4 = (TextView) findViewById(R.id.tv_tab_4);
        mLRecyclerView = (XRecyclerView) findViewById(R.id.lRecyclerView);
        mIvNoData = (ImageView) findViewById(R.id.iv_no_data);
        mLayoutNoData = findViewById(R.id.layout_no_data);
    }

    private void initList() {
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(mLayoutManager);
        List<RecycleRecordInfoBean> dataList = new ArrayList<>();
        mAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(dataList, R.layout.item_order_record, RecycleRecordHolder.class)
                .setTag(R.id.tag_first, this);
        mLRecyclerView.setAdapter(mAdapter);

        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // After an empty page sets page to -1, no request is sent until a refresh resets
                // page to 1.
                if (page < 0) {
                    return;
                }
                page++;
                initData();
            }
        });
    }

    private void initData() {
        // Captured so that onAfter can tell whether page still refers to this request.
        final int requestPage = page;
        AccountApi.getInstance().boutiqueRecycleList(this, page, pageCount, new DataCallback() {
            // Set only when the response parsed and reported success; onAfter reads it to decide
            // whether to roll back.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<RecycleRecordInfoBean>>>() {
                }.getType();
                BaseBean<List<RecycleRecordInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        loaded = true;
                        if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                            // A page 1 request comes only from the first load or a refresh, so old
                            // rows are dropped before the new ones are added.
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(baseBean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                mAdapter.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page past the first stops paging; for example, 40
                                // records at 16 per page give pages 1 to 3 with data, and page 4
                                // returns empty.
                                page = -1;
                                mLRecyclerView.setNoMore(true);
                            }
                        }
                    } else {
                        // A server-side failure leaves the list unchanged and loaded false.
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
                // Runs whether or not the response succeeded, so a null or failed first load still
                // shows the no-data view.
                setEmptyImage();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends whichever loading indicator matches the current page.
                if (page == 1) {
                    mLRecyclerView.refreshComplete();
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded && requestPage > 1 && page == requestPage) {
                    // For example, if a load-more for page 3 fails, page goes back to 2, and the
                    // next load-more requests page 3 again.
                    page = requestPage - 1;
                }
            }
        });
    }

    /**
     * The no-data layout and image are shown or hidden together, driven only by how many rows the
     * adapter holds.
     */
    private void setEmptyImage() {
        if (mAdapter.getItemCount() == 0) {
            mLayoutNoData.setVisibility(View.VISIBLE);
            mIvNoData.setVisibility(View.VISIBLE);
            mIvNoData.setImageResource(R.mipmap.ic_no_record);
        } else {
            mLayoutNoData.setVisibility(View.GONE);
            mIvNoData.setVisibility(View.GONE);
        }
    }

}
