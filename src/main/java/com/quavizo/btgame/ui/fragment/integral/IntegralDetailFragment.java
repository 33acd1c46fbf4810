/*
 * Shows the user's points balance above a paged list of point income and spending records, with
 * pull-to-refresh and load-more. bindView finds and styles the views, builds an empty adapter,
 * then requests page 1 and the balance. The shared page field drives each request: the loading
 * listener resets or advances it, the response handler reads it to decide whether to replace or
 * append rows, and onAfter rolls it back when a later page is not loaded. Null data becomes a
 * placeholder row on page 1, or ends paging on later pages by setting page to -1.
 */
package com.quavizo.btgame.ui.fragment.integral;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralDetailInfoBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.fragment.task.TaskCenterFragment;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 */
public class IntegralDetailFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlIntegralMall;
    private TextView mTvIntegralCount;
    private ImageView mIvIntegralCountRefresh;
    private LinearLayout mLlIntegralDetail;
    private XRecyclerView mXrecyclerView;
    /**
     * Page number sent with the next request; it starts at 1, and -1 marks that no more pages
     * exist.
     */
    private int page = 1;
    /**
     * Number of records asked for per page.
     */
    private int pageCount = 16;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_integral_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("收支明细");
        initViews();
        initList();
        initData();

        // The balance request runs apart from the list request, so either may finish first.
        getCurrentUserIntegral();

    }

    private void initData() {
        initData(true);
    }


    private void initViews() {
        mLlIntegralMall = (LinearLayout) findViewById(R.id.ll_integral_mall);
        mTvIntegralCount = (TextView) findViewById(R.id.tv_integral_count);
        mIvIntegralCountRefresh = (ImageView) findViewById(R.id.iv_integral_count_refresh);
        mLlIntegralDetail = (LinearLayout) findViewById(R.id.ll_integral_detail);
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);

        setLayoutViews();
        setLayoutListeners();
    }

    private void setLayoutViews() {
        //顶部信息
        GradientDrawable drawable = new GradientDrawable();
        // density turns dp into pixels, so the header has 14dp corners and a 1dp outline on any
        // screen.
        drawable.setCornerRadius(14f * density);
        drawable.setStroke((int) (1f * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mLlIntegralMall.setBackground(drawable);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(14f * density);
        drawable2.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mLlIntegralDetail.setBackground(drawable2);

    }

    private void setLayoutListeners() {
        mIvIntegralCountRefresh.setOnClickListener(this);
        mLlIntegralDetail.setOnClickListener(this);
    }

    private IntegralDetailAdapter mIntegralAdapter;

    /**
     * 初始化列表
     */
    private void initList() {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(mLinearLayoutManager);
        List<ItemListBean> itemList = new ArrayList<>();
        mIntegralAdapter = new IntegralDetailAdapter(_mActivity, itemList);
        mXrecyclerView.setAdapter(mIntegralAdapter);

        // Refresh and load-more both call initData(), so each shows the loading indicator.
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 also clears a -1 end marker left by earlier paging.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // After the end marker is set, further load-more calls send no request.
                if (page < 0) {
                    return;
                }
                page++;
                initData();
            }
        });
    }

    /**
     * 获取当前用户积分
     */
    private void getCurrentUserIntegral() {
        getUserIntegral(new IntegralCallback() {
            @Override
            public void onIntegralLoaded(final int integral) {
                mTvIntegralCount.setText(String.valueOf(integral));

            }
        });
    }

    private void initData(boolean showLoading) {
        // A new first-page load lets load-more work again after an earlier end of list.
        if (page == 1) {
            mXrecyclerView.setNoMore(false);
        }
        // Passing this or null decides whether the request shows a loading indicator for this
        // fragment.
        AccountApi.getInstance().intergralDetail(showLoading ? this : null, page, pageCount, new DataCallback() {
            // Each request gets its own callback, so this flag only tells whether this one
            // response parsed with an OK state.
            private boolean loaded;

            @Override
            public void onData(String data) {

                Type type = new TypeToken<BaseBean<List<IntegralDetailInfoBean>>>() {
                }.getType();
                BaseBean<List<IntegralDetailInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        loaded = true;
                        if (baseBean.getData() != null) {
                            // Page 1 replaces the old rows instead of appending to them, so a
                            // refresh does not duplicate records.
                            if (page == 1) {
                                mIntegralAdapter.clear();
                            }
                            // Each record is wrapped with type 1, which onBindViewHolder binds as
                            // a normal record row. A non-null but empty list adds nothing and
                            // leaves load-more on.
                            List<ItemListBean> list = new ArrayList<>();
                            for (IntegralDetailInfoBean data1 : baseBean.getData()) {
                                list.add(new ItemListBean(1, data1));
                            }
                            mIntegralAdapter.addAll(list);
                            mIntegralAdapter.notifyDataSetChanged();
                        } else {
                            // Null data on page 1 shows a single type 0 row, which
                            // onBindViewHolder binds as the no-record icon.
                            if (page == 1) {
                                mIntegralAdapter.clear();
                                mIntegralAdapter.add(new ItemListBean(0));
                                mIntegralAdapter.notifyDataSetChanged();
                            } else {
                                // Null data on a later page ends paging: -1 blocks onLoadMore and
                                // the list shows its no-more footer.
                                page = -1;
                                mXrecyclerView.setNoMore(true);
                            }
                        }
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh or load-more spinner is stopped based on which page was asked for.
                // With page at -1, loadMoreComplete is called.
                if (mXrecyclerView != null) {
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
                // If a later page did not load, the page number steps back so the next scroll asks
                // for it again. For example, a failed request for page 3 leaves page at 2, and the
                // next load-more asks for 3 again.
                if (!loaded && page > 1) {
                    page--;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_integral_count_refresh:
                getCurrentUserIntegral();
                break;
            case R.id.ll_integral_detail:
                // The task center only opens for a logged-in user. checkLogin's false result stops
                // the click here.
                if (!checkLogin()) return;
                start(new TaskCenterFragment());
                break;
        }
    }

    class IntegralDetailAdapter extends BaseRecyclerAdapter {

        public IntegralDetailAdapter(Context lContext, List<ItemListBean> lShowItem) {
            super(lContext, lShowItem);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with no parent drops the layout's root params, so the row's width and
            // height are set by hand on the next line.
            View item = LayoutInflater.from(_mActivity).inflate(R.layout.layout_integral_detail, null);
            item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
            return new IntegralDetailViewHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 0 is the placeholder row added when page 1 has no data.
            if (getItemViewType(position) == 0) {
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                noDataViewHolder.setIconResource(R.mipmap.ic_no_record);
                noDataViewHolder.iconView.setPadding(0, 0, 0, (int) (48 * density));
            } else {
                IntegralDetailViewHolder integralDetailViewHolder = (IntegralDetailViewHolder) holder;
                final IntegralDetailInfoBean bean = (IntegralDetailInfoBean) items.get(position).getData();
                // Rows are reused while scrolling, so the bottom tip must be hidden again on every
                // row but the last, not only shown on the last.
                if (position == items.size() - 1) {
                    integralDetailViewHolder.tipsLayout.setVisibility(View.VISIBLE);
                } else {
                    integralDetailViewHolder.tipsLayout.setVisibility(View.GONE);
                }
                integralDetailViewHolder.bind(bean);
            }
        }
    }

    class IntegralDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView countView;
        public FrameLayout tipsLayout;
        private TextView bottomTipsView;

        public IntegralDetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_integral_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            countView = (TextView) itemView.findViewById(R.id.tv_integral_count);
            tipsLayout = (FrameLayout) itemView.findViewById(R.id.fl_tips);
            bottomTipsView = (TextView) itemView.findViewById(R.id.tv_bottom_tips);
        }

        public void bind(IntegralDetailInfoBean bean) {
            titleView.setText(bean.getType_name());
            // add_time is in seconds. Multiplying by 1000L gives milliseconds as a long, so large
            // values do not overflow int.
            timeView.setText(DateUtils.formatTime(bean.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            // A negative amount already has its minus sign and shows in gray. Zero and gains get a
            // "+" and show in blue, so 30 reads "+30" and -50 reads "-50".
            if (bean.getAmount() < 0) {
                countView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
                countView.setText(String.valueOf(bean.getAmount()));
            } else {
                countView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_007aff));
                countView.setText("+" + String.valueOf(bean.getAmount()));
            }
        }
    }
}
