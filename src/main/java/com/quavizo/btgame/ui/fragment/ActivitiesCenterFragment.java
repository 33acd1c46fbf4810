/*
 * Shows two paged lists behind two tabs, recommended activities and announcements, each with its
 * own XRecyclerView, adapter and page counter. onClick switches the visible list and starts a
 * refresh the first time a tab is shown with no items. A refresh sets the tab's counter to 1 and
 * load more increments it. The response is parsed into a BaseBean of ActivitiesInfoBean: page 1
 * replaces the list, later pages append, an empty later page sets the counter to -1 and turns off
 * load more, and a failure steps the counter back. onAfter ends the spinner that matches the
 * requested page. Tapping an item opens BrowserActivity at that item's URL.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.quavizo.btgame.model.bean.ActivitiesInfoBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.holder.Activities2Holder;
import com.quavizo.btgame.ui.holder.ActivitiesAnnouncementHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 活动中心
 **/
public class ActivitiesCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound by the binding class; every other view is looked up in initViews.
     */
    @BindView(R.id.lRecyclerView)
    XRecyclerView mLRecyclerView;
    private LinearLayout mLlActivityRecommend;
    private LinearLayout mLlActivityAnnouncement;
    private TextView mTvActivityRecommend;
    private View mViewActivityRecommend;
    private TextView mTvActivityAnnouncement;
    private View mViewActivityAnnouncement;
    private XRecyclerView mLRecyclerViewAnnouncement;

    /**
     * Read from the arguments in bindView and used only there, to choose the tab shown first.
     */
    private int type;//0 活动推荐, 其他 活动公告

    /**
     * 0 before the first refresh, 1 after a refresh, -1 once the server reports no more data.
     * Example: refresh gives 1, load more gives 2, an empty page 2 sets -1, and later load more
     * calls return early until the next refresh resets the counter to 1.
     */
    private int page = 0;
    /**
     * Page size sent for both lists.
     */
    private int pageCount = 12;

    /**
     * Same 0, 1, n and -1 scheme as page, but for the announcement list.
     */
    private int pageAnnouncement = 0;

    BaseRecyclerAdapter mAdapter;
    BaseRecyclerAdapter mAdapterAnnouncement;

    /**
     * Stores the tab index under "type"; 0 opens the recommend tab, and any other value opens the
     * announcements tab.
     */
    public static ActivitiesCenterFragment newInstance(int type) {

        ActivitiesCenterFragment fragment = new ActivitiesCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_activities_center;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Callers create it without arguments too; then the first tab (activities) shows.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("活动&公告");

        initViews();

        // Must run before the onClick calls below, since onClick reads the adapters' item counts
        // and calls refresh on the lists.
        initL();

        // Tab selection reuses the click handler directly, so the first shown tab gets its initial
        // refresh there.
        if (type == 0) {
            onClick(mLlActivityRecommend);
        } else {
            onClick(mLlActivityAnnouncement);
        }
    }

    private void initViews() {
        mLlActivityRecommend = (LinearLayout) findViewById(R.id.ll_activity_recommend);
        mLlActivityAnnouncement = (LinearLayout) findViewById(R.id.ll_activity_announcement);

        mTvActivityRecommend = (TextView) findViewById(R.id.tv_activity_recommend);
        mViewActivityRecommend = findViewById(R.id.view_activity_recommend);

        mTvActivityAnnouncement = (TextView) findViewById(R.id.tv_activity_announcement);
        mViewActivityAnnouncement = findViewById(R.id.view_activity_announcement);

        mLRecyclerViewAnnouncement = (XRecyclerView) findViewById(R.id.lRecyclerView_announcement);

        mLlActivityRecommend.setOnClickListener(this);
        mLlActivityAnnouncement.setOnClickListener(this);
    }

    private void initL() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(layoutManager);
        List<ActivitiesInfoBean> datas = new ArrayList<>();
        // Starts empty and is filled by getActivitiesList.
        mAdapter = new BaseRecyclerAdapter<ActivitiesInfoBean>(datas, R.layout.item_activities_2, Activities2Holder.class);
        mLRecyclerView.setAdapter(mAdapter);

        mLRecyclerView.setRefreshProgressStyle(3);
        //设置下拉箭头
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, which also clears a -1 end marker.
                page = 1;
                getActivitiesList();
            }

            @Override
            public void onLoadMore() {
                // -1 means the last page was already reached.
                if (page < 0) {
                    return;
                }
                page++;
                getActivitiesList();
            }
        });
        mAdapter.setOnItemClickListener((itemView, position, item) -> {
            // The listener gets an untyped item, so the instanceof check guards the cast.
            if (item != null && item instanceof ActivitiesInfoBean) {
                ActivitiesInfoBean activitiesInfoBean = (ActivitiesInfoBean) item;
                BrowserActivity.start(_mActivity, activitiesInfoBean.getUrl());
            }
        });

        //活动公告
        LinearLayoutManager layoutManagerAnnouncement = new LinearLayoutManager(_mActivity);
        mLRecyclerViewAnnouncement.setLayoutManager(layoutManagerAnnouncement);
        List<ActivitiesInfoBean> datasAnnouncement = new ArrayList<>();
        // setTag returns the adapter, so the chained result is what gets stored in
        // mAdapterAnnouncement.
        mAdapterAnnouncement = new BaseRecyclerAdapter<ActivitiesInfoBean>(datasAnnouncement, R.layout.item_activities_announcement, ActivitiesAnnouncementHolder.class)
                .setTag(R.id.tag_first, this);
        mLRecyclerViewAnnouncement.setAdapter(mAdapterAnnouncement);

        mLRecyclerViewAnnouncement.setRefreshProgressStyle(3);
        //设置下拉箭头
        mLRecyclerViewAnnouncement.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mLRecyclerViewAnnouncement.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageAnnouncement = 1;
                getActivityAnnouncements();
            }

            @Override
            public void onLoadMore() {
                if (pageAnnouncement < 0) {
                    return;
                }
                pageAnnouncement++;
                getActivityAnnouncements();
            }
        });
        mAdapterAnnouncement.setOnItemClickListener((itemView, position, item) -> {
            if (item != null && item instanceof ActivitiesInfoBean) {
                ActivitiesInfoBean activitiesInfoBean = (ActivitiesInfoBean) item;
                BrowserActivity.start(_mActivity, activitiesInfoBean.getUrl());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_recommend:
                //活动推荐
                mTvActivityRecommend.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                mViewActivityRecommend.setVisibility(View.VISIBLE);

                mTvActivityAnnouncement.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
                mViewActivityAnnouncement.setVisibility(View.INVISIBLE);

                mLRecyclerView.setVisibility(View.VISIBLE);
                mLRecyclerViewAnnouncement.setVisibility(View.GONE);

                // Refreshes only when the list is empty, so switching back to a tab keeps its
                // loaded items and its page counter.
                if (mAdapter.getItemCount() == 0) {
                    mLRecyclerView.refresh();
                }
                break;
            case R.id.ll_activity_announcement:
                //活动公告
                mTvActivityRecommend.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
                mViewActivityRecommend.setVisibility(View.INVISIBLE);

                mTvActivityAnnouncement.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                mViewActivityAnnouncement.setVisibility(View.VISIBLE);

                mLRecyclerView.setVisibility(View.GONE);
                mLRecyclerViewAnnouncement.setVisibility(View.VISIBLE);

                if (mAdapterAnnouncement.getItemCount() == 0) {
                    mLRecyclerViewAnnouncement.refresh();
                }
                break;
            default:
                break;
        }
    }

    private void getActivitiesList() {
        // The page at send time, kept because the counter can change before the response arrives;
        // onAfter uses it to pick which spinner to stop.
        final int requestedPage = page;
        AccountApi.getInstance().huodongPicList(this, page, pageCount, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<ActivitiesInfoBean>>>() {
                }.getType();
                BaseBean<List<ActivitiesInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    // On page 1 clear() runs before the new items are added. Later pages only add.
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(baseBean.getData());
                    mAdapter.notifyDataSetChanged();
                } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                    // A successful reply with no data clears the list on page 1; on any later page
                    // it marks the end.
                    if (page == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.toUserMessage("没有更多记录了");
                        page = -1;
                        mLRecyclerView.setNoMore(true);
                    }
                } else {
                    // Shows the server message, then steps the counter back so the next load more
                    // asks for the same page again. Example: page 3 fails, the counter returns to
                    // 2, and the next load more requests 3 again.
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network errors roll back the same way; page 1 is left alone, so the next refresh
                // still asks for page 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A page 1 request ends the refresh spinner. Any other request ends load more.
                if (requestedPage == 1) {
                    mLRecyclerView.refreshComplete();
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void getActivityAnnouncements() {
        // Same role as requestedPage in getActivitiesList.
        final int requestedPage = pageAnnouncement;
        AccountApi.getInstance().gonggaoList(this, pageAnnouncement, pageCount, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<ActivitiesInfoBean>>>() {
                }.getType();
                BaseBean<List<ActivitiesInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    if (pageAnnouncement == 1) {
                        mAdapterAnnouncement.clear();
                    }
                    mAdapterAnnouncement.addAll(baseBean.getData());
                    mAdapterAnnouncement.notifyDataSetChanged();
                } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                    if (pageAnnouncement == 1) {
                        mAdapterAnnouncement.clear();
                        mAdapterAnnouncement.notifyDataSetChanged();
                    } else {
                        ToastHelper.toUserMessage("没有更多记录了");
                        // The -1 check in onLoadMore and setNoMore stop further requests for this list.
                        pageAnnouncement = -1;
                        mLRecyclerViewAnnouncement.setNoMore(true);
                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    // Rolls back only if the counter still equals the requested page, so a refresh
                    // that set it to 1 in the meantime is kept. Example: requested 3 and the
                    // counter is still 3, so it becomes 2.
                    if (requestedPage > 1 && pageAnnouncement == requestedPage) {
                        pageAnnouncement = requestedPage - 1;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Same guarded rollback when the request itself fails.
                if (requestedPage > 1 && pageAnnouncement == requestedPage) {
                    pageAnnouncement = requestedPage - 1;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Same rule as the recommend list: a page 1 request ends refresh, any other
                // request ends load more.
                if (requestedPage == 1) {
                    mLRecyclerViewAnnouncement.refreshComplete();
                } else {
                    mLRecyclerViewAnnouncement.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected String getBaseFragmentTag() {
        return "活动中心";
    }
}
