/*
 * Lists the user's coupons under three tabs (unused, used, expired) and opens a usage dialog for a
 * tapped coupon. One request fills couponsBean with all three lists, and a tab change only
 * re-filters that cached object into the adapter; pull-to-refresh repeats this request. A second
 * request, sent without user credentials, loads the excluded-games text into unEnableGames, which
 * the dialog reads each time it opens. The dialog and its views are built on first use and then
 * reused, so each opening resets every field it touches.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.coupon.CouponsBean;
import com.quavizo.btgame.ui.holder.CouponViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CouponsFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RadioGroup mRgCoupons;
    private RadioButton mTabCouponsUnused;
    private RadioButton mTabCouponsUsed;
    private RadioButton mTabCouponsPastDue;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    private ImageView mIvNoData;
    private CenterDialog couponsDialog;
    private TextView mTvDialogTitle;
    private TextView mTvAvailableRange;
    private TextView mTvValidityPeriod;
    private TextView mTvGetIt;
    private TextView mTvGoDownload;
    private LinearLayout mLlUnEnableGames;
    private TextView mTvUnEnableGames;
    private View mViewMidLine;
    private TextView mTvUsage;

    /**
     * Radio button id of the selected tab; tabSwitch() and setEmptyView both key off it, and it
     * starts at the unused tab.
     */
    private int mCheckedTabId;

    /**
     * Starts empty, so the dialog hides the excluded-games block until the second request supplies
     * text.
     */
    String unEnableGames = "";

    @Override
    protected String getBaseFragmentTag() {
        return "优惠券";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_coupons;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("我的优惠券");
        initViews();
        initList();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh reloads only the coupon lists; the excluded-games text is fetched once,
        // below.
        mSwipeRefreshLayout.setOnRefreshListener(this::getMyCoupons);
        // The two requests are sent together and may return in either order, since neither uses
        // the other's data.
        getMyCoupons();
        getMyUnEnableGames();
    }


    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRgCoupons = (RadioGroup) findViewById(R.id.rg_coupons);
        mTabCouponsUnused = (RadioButton) findViewById(R.id.tab_coupons_unused);
        mTabCouponsUsed = (RadioButton) findViewById(R.id.tab_coupons_used);
        mTabCouponsPastDue = (RadioButton) findViewById(R.id.tab_coupons_past_due);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIvNoData = (ImageView) findViewById(R.id.iv_no_data);

        // Records the new tab before re-filtering, because tabSwitch() and setEmptyView read
        // mCheckedTabId rather than the callback argument.
        mRgCoupons.setOnCheckedChangeListener((group, checkedId) -> {
            mCheckedTabId = checkedId;
            tabSwitch();
        });
        mCheckedTabId = mTabCouponsUnused.getId();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        List<CouponsBean.CouponsInfoBean> list = new ArrayList<>();
        // The adapter starts empty and is filled by tabSwitch; tag_first carries this fragment to
        // each CouponViewHolder.
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_coupons, CouponViewHolder.class)
                .setTag(R.id.tag_first, this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((view, position, data) -> {
            // Taps whose data is not a coupon item are ignored.
            if (data != null) {
                if (data instanceof CouponsBean.CouponsInfoBean) {
                    CouponsBean.CouponsInfoBean bean = (CouponsBean.CouponsInfoBean) data;
                    showCouponsDialog(bean);
                }
            }
        });
    }

    /**
     * Full response for all three tabs, cached so switching tabs needs no new request; null until
     * the first successful load.
     */
    CouponsBean couponsBean;

    private void setCouponsList(CouponsBean data) {
        if (data == null) {
            return;
        }
        this.couponsBean = data;
        // Only the unused tab shows a count, e.g. "未使用（3）" when unused_count is 3.
        mTabCouponsUnused.setText("未使用（" + data.getUnused_count() + "）");

        tabSwitch();
    }

    public void setUnEnableGames(String data) {
        // A null payload keeps the previous text, which starts as the empty string.
        if (data == null) {
            return;
        }
        this.unEnableGames = data;
    }


    private void tabSwitch() {
        tabSwitch(mCheckedTabId);
    }

    /**
     * 切换tab
     *
     * @param type
     */
    private void tabSwitch(int type) {
        // Before the first response nothing is rendered, so the empty-state image is not shown
        // either.
        if (couponsBean == null) {
            return;
        }
        mRgCoupons.check(type);
        // Because the list is cleared first, a null list for the chosen tab, or an id that matches
        // no case, leaves it empty, and setEmptyView then shows the placeholder.
        mAdapter.clear();
        switch (type) {
            case R.id.tab_coupons_unused:
                if (couponsBean.getUnused() != null) {
                    mAdapter.addAll(couponsBean.getUnused());
                }
                break;
            case R.id.tab_coupons_used:
                if (couponsBean.getUsed() != null) {
                    mAdapter.addAll(couponsBean.getUsed());
                }
                break;
            case R.id.tab_coupons_past_due:
                if (couponsBean.getExpired() != null) {
                    mAdapter.addAll(couponsBean.getExpired());
                }
                break;
        }

        mAdapter.notifyDataSetChanged();

        setEmptyView();
    }

    private void setEmptyView() {
        // The placeholder image depends on the tab, e.g. an empty used tab shows the used-coupon
        // picture; when the list has any items the image is hidden.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            switch (mCheckedTabId) {
                case R.id.tab_coupons_unused:
                    mIvNoData.setImageResource(R.mipmap.ic_no_coupon_unused);
                    break;
                case R.id.tab_coupons_used:
                    mIvNoData.setImageResource(R.mipmap.ic_no_coupon_used);
                    break;
                case R.id.tab_coupons_past_due:
                    mIvNoData.setImageResource(R.mipmap.ic_no_coupon_past_due);
                    break;
            }

            mIvNoData.setVisibility(View.VISIBLE);
        } else {
            mIvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠券使用
     *
     * @param bean
     */
    private void showCouponsDialog(CouponsBean.CouponsInfoBean bean) {
        // Built once and reused: the dialog's view fields are assigned only here and stay valid
        // for every later opening.
        if (couponsDialog == null) {
            View itemView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_coupon_usage, null);
            couponsDialog = new CenterDialog(_mActivity, itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mTvDialogTitle = (TextView) couponsDialog.findViewById(R.id.tv_dialog_title);
            mTvAvailableRange = (TextView) couponsDialog.findViewById(R.id.tv_available_range);
            mTvValidityPeriod = (TextView) couponsDialog.findViewById(R.id.tv_validity_period);
            mTvGetIt = (TextView) couponsDialog.findViewById(R.id.tv_get_it);
            mTvGoDownload = (TextView) couponsDialog.findViewById(R.id.tv_go_download);
            mLlUnEnableGames = (LinearLayout) couponsDialog.findViewById(R.id.ll_un_enable_games);
            mTvUnEnableGames = (TextView) couponsDialog.findViewById(R.id.tv_un_enable_games);
            mViewMidLine = (View) couponsDialog.findViewById(R.id.view_mid_line);
            mTvUsage = (TextView) couponsDialog.findViewById(R.id.tv_usage);

            mTvGetIt.setOnClickListener(v -> {
                if (couponsDialog != null && couponsDialog.isShowing()) {
                    couponsDialog.dismiss();
                }
            });

        }
        mTvDialogTitle.setText("使用方法");
        // gameid "0" marks a coupon not tied to one game: the dialog shows the excluded-games text
        // when there is any and hides the download link, while any other id names the game and
        // shows the link. Both branches set every visibility because the reused dialog keeps the
        // state left by the last coupon.
        if ("0".equals(bean.getGameid())) {
            mTvAvailableRange.setText("限折扣手游区使用");
            mLlUnEnableGames.setVisibility(View.VISIBLE);
            mTvUnEnableGames.setText(unEnableGames);
            if (TextUtils.isEmpty(unEnableGames)) {
                mLlUnEnableGames.setVisibility(View.GONE);
            }

            mViewMidLine.setVisibility(View.GONE);
            mTvGoDownload.setVisibility(View.GONE);
        } else {
            mTvAvailableRange.setText(bean.getGamename() + "专用");
            mLlUnEnableGames.setVisibility(View.GONE);

            mViewMidLine.setVisibility(View.VISIBLE);
            mTvGoDownload.setVisibility(View.VISIBLE);
        }
        // coupon_type 0 shows a fixed placeholder instead of the remark text.
        if (bean.getCoupon_type() == 0){
            mTvUsage.setText("无");
        }else {
            mTvUsage.setText(bean.getRmark());
        }
        // expiry is in seconds, and multiplying by 1000 gives milliseconds for DateUtils.format,
        // e.g. 60 becomes 60000.
        long i = bean.getExpiry() * 1000L;
        mTvValidityPeriod.setText(DateUtils.format(i, "yyyy-MM-dd HH:mm:ss过期"));

        // Rebound on each opening so the handler uses the coupon now shown rather than the one
        // from the first opening.
        mTvGoDownload.setOnClickListener(v -> {
            if (couponsDialog != null && couponsDialog.isShowing()) {
                couponsDialog.dismiss();
            }
            if (!"0".equals(bean.getGameid())) {
                goGameDetail(bean.getGameid(), String.valueOf(bean.getGame_type()));
            }
        });
        couponsDialog.show();
    }

    /**
     * 我的优惠券
     */
    private void getMyCoupons() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        // Without a logged-in user no request is sent.
        if (userInfo != null) {
            AccountApi.getInstance().couponRecord(this, userInfo.getUsername(), userInfo.getToken(), new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<CouponsBean>>() {
                    }.getType();
                    BaseBean<CouponsBean> responseBean = new Gson().fromJson(data, type);
                    // A non-OK state is dropped without a message, and the current list stays as
                    // it is.
                    if (responseBean.isStateOK()) {
                        CouponsBean info = responseBean.getData();
                        setCouponsList(info);
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }


    /**
     * 优惠券不可用的游戏
     */
    private void getMyUnEnableGames() {
        // Unlike the coupon request, this passes null instead of the fragment and sends no user
        // credentials.
        AccountApi.getInstance().unenableGames(null, new DataCallback() {
            @Override
            public void onData(String data) {
                // The payload is a plain string, so it goes straight into setUnEnableGames.
                Type type = new TypeToken<BaseBean<String>>() {
                }.getType();
                BaseBean<String> responseBean = new Gson().fromJson(data, type);
                if (responseBean.isStateOK()) {
                    String info = responseBean.getData();
                    setUnEnableGames(info);
                }
            }
        });
    }
}
