/*
 * Lists the points records of one application page by page, with pull-to-refresh and load-more.
 * The apply_id argument goes with every request. The field page is shared between the loading
 * listener and the response callback: it is 1 after a refresh, grows with each load-more and
 * becomes -1 once a later page returns empty. RecordHolder draws each PointsRecordBean as remark,
 * time and points, showing the points text unchanged.
 */
package com.quavizo.btgame.ui.fragment.transfer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转游记录: the points records of one transfer application (points_record of that apply_id), opened
 * from a row of TransferCountsFragment.
 */
public class TransferRecordFragment extends BaseFragment {

    /**
     * One points change: points may carry a sign, addtime is in seconds.
     */
    public static class PointsRecordBean {
        /**
         * Shown as received, so any sign comes from the server.
         */
        private String points;
        private String remark;
        private long addtime;

        public String getPoints() {
            return points;
        }

        public String getRemark() {
            return remark;
        }

        public long getAddtime() {
            return addtime;
        }
    }

    /**
     * Row of item_transfer_record.
     */
    public static class RecordHolder extends BaseViewHolder<PointsRecordBean> {
        private TextView remarkText;
        private TextView timeText;
        private TextView pointsText;

        public RecordHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            super.initViews();
            remarkText = (TextView) itemView.findViewById(R.id.tv_record_remark);
            timeText = (TextView) itemView.findViewById(R.id.tv_record_time);
            pointsText = (TextView) itemView.findViewById(R.id.tv_record_points);
        }

        @Override
        public void bindData(List<PointsRecordBean> list, int position) {
            super.bindData(list, position);
            PointsRecordBean bean = list.get(position);
            remarkText.setText(bean.getRemark());
            // addtime is in seconds and the formatter takes milliseconds, so it is multiplied by
            // 1000; for example, 60 becomes 60000.
            timeText.setText(DateUtils.formatDate(bean.getAddtime() * 1000L, "yyyy-MM-dd HH:mm"));
            pointsText.setText(bean.getPoints());
        }
    }

    private String apply_id;
    private String gamename;

    private XRecyclerView mXrecyclerView;
    private View mLayoutNoData;
    private BaseRecyclerAdapter<PointsRecordBean> mAdapter;

    private int page = 1;
    private int pageCount = 12;

    public static TransferRecordFragment newInstance(String apply_id, String gamename) {
        TransferRecordFragment fragment = new TransferRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apply_id", apply_id);
        bundle.putString("gamename", gamename);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "转游记录";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transfer_record;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            apply_id = getArguments().getString("apply_id");
            gamename = getArguments().getString("gamename");
        }
        setImmersiveStatusBar(true);
        // Without a game name, the title falls back to the plain screen name.
        initActionBackBarAndTitle(gamename == null ? "转游记录" : gamename + " 转游记录");
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mLayoutNoData = findViewById(R.id.layout_no_data);
        initList();
        initData();
    }

    private void initList() {
        mXrecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        List<PointsRecordBean> list = new ArrayList<>();
        // The adapter builds each row from the RecordHolder class.
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_transfer_record, RecordHolder.class);
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // -1 marks that the last page has been reached.
                if (page < 0) {
                    return;
                }
                page++;
                getRecords();
            }
        });
    }

    private void initData() {
        page = 1;
        // Resets the end marker so load-more works again after a refresh.
        mXrecyclerView.setNoMore(false);
        getRecords();
    }

    private void getRecords() {
        // The page this request asked for, kept so onAfter can tell whether page moved on while
        // the request was out.
        final int requestPage = page;
        AccountApi.getInstance().pointsRecordByApply(this, apply_id, page, pageCount, new DataCallback() {
            // Set only after a valid reply was handled.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<PointsRecordBean>>>() {
                }.getType();
                BaseBean<List<PointsRecordBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (!baseBean.isStateOK()) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    return;
                }
                loaded = true;
                // Page 1 replaces the old rows; later pages append.
                if (page == 1) {
                    mAdapter.clear();
                }
                List<PointsRecordBean> records = baseBean.getData();
                if (records != null && !records.isEmpty()) {
                    mAdapter.addAll(records);
                } else if (page > 1) {
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
                mAdapter.notifyDataSetChanged();
                mLayoutNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerView != null) {
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded && requestPage > 1 && page == requestPage) {
                    // Example: if page 3 fails while page is still 3, page becomes 2; if a refresh
                    // set page to 1 in the meantime, it is left alone.
                    page = requestPage - 1;
                }
            }
        });
    }
}
