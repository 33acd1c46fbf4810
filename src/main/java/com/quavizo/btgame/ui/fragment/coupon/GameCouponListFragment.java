/*
 * Lists one game's coupons in a pull-to-refresh list and lets the user claim them. The game id
 * arrives through the arguments. The first load in bindView and each pull-to-refresh reset paging
 * and fetch with a dialog, while a login change reported by UserManager to this Observer refetches
 * silently. The adapter tag hands this fragment to each GameCouponHolder row. receiveCoupon sends
 * the claim and then marks the coupon bean locally. Registration with UserManager in onCreate is
 * paired with removal in onDestroy.
 */
package com.quavizo.btgame.ui.fragment.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.allen.library.SuperButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.coupon.GameCouponInfoBean;
import com.quavizo.btgame.ui.fragment.user.UserManagementFragment;
import com.quavizo.btgame.ui.holder.GameCouponHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GameCouponListFragment extends BaseFragment implements Observer {

    /**
     * Stays null when no arguments are set and is then sent as null with the list request.
     */
    private String gameid;

    public static GameCouponListFragment newInstance(String gameid) {
        GameCouponListFragment fragment = new GameCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private XRecyclerView mXrecyclerView;
    com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter mAdapter;

    /**
     * page is reset to 1 before every load; pageCount is the page size sent with each request, 12
     * items.
     */
    private int page = 1;
    private int pageCount = 12;
    private SuperButton mBtnCouponList;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_coupon_list;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate and removed in onDestroy, so UserManager's observer list does not keep
        // holding a destroyed fragment.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications carrying a UserInfoBean trigger a reload; passing false keeps that
        // reload free of a dialog.
        if (arg instanceof UserInfoBean){
            initData(false);
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameid = getArguments().getString("gameid");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("代金券");
        initViews();
        initData();
    }


    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mBtnCouponList = (SuperButton) findViewById(R.id.btn_coupon_list);

        mBtnCouponList.setOnClickListener(view -> {
            // When checkLogin returns false, the click does nothing here.
            if (checkLogin()){
                start(UserManagementFragment.newInstance(3));
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);

        List<GameCouponInfoBean> list = new ArrayList<>();
        // setTag stores this fragment under tag_first, so rows built with GameCouponHolder can
        // reach it.
        mAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<GameCouponInfoBean>(list, R.layout.item_game_coupon, GameCouponHolder.class)
                .setTag(R.id.tag_first, this);

        mXrecyclerView.setAdapter(mAdapter);

        // Only pull-to-refresh is active and onLoadMore is empty, so the list shows what the first
        // page returns.
        mXrecyclerView.setLoadingMoreEnabled(false);

        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void initData() {
        initData(true);
    }

    private void initData(boolean isShowDialog) {
        // Resetting page before the fetch makes the callback clear the adapter instead of
        // appending to it.
        page = 1;
        getGameCouponList(isShowDialog);
    }

    /**
     * 游戏代金券列表（不需登陆）
     */
    private void getGameCouponList(boolean isShowDialog) {
        // The fragment is passed only when a dialog is wanted; the silent path passes null.
        AccountApi.getInstance().couponListByGame(isShowDialog ? this : null, gameid, page, pageCount, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameCouponInfoBean>>>() {
                }.getType();
                BaseBean<List<GameCouponInfoBean>> bean = new Gson().fromJson(data, type);
                if (bean != null) {
                    if (bean.isStateOK()) {
                        if (bean.getData() != null) {
                            // On page 1 the old rows are cleared first, so a refresh replaces the
                            // list instead of duplicating it.
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A null list on a later page ends paging by setting page to -1 and
                            // telling the view there is no more data; on page 1 nothing changes
                            // and the old rows stay.
                            if (page != 1) {
                                page = -1;
                                mXrecyclerView.setNoMore(true);
                            }
                        }
                    } else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The null check covers views not yet bound; page 1 ends the refresh indicator and
                // any other page ends the load-more one.
                if (mXrecyclerView != null) {
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }


    /**
     * 用户领取游戏代金券
     */
    public void receiveCoupon(GameCouponInfoBean couponBean) {
        // If either check returns false, the method stops before any request is sent.
        if (!checkLogin()) {
            return;
        }
        if (!checkUserBindPhoneTips1()) {
            return;
        }
        AccountApi.getInstance().getCouponDirect(this, couponBean.getCoupon_id(), new DataCallback() {
            @Override
            public void onData(String data) {
                // Only the state and the message are read, so the raw BaseBean type is enough
                // here.
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean != null) {
                    if (bean.isStateOK()) {
                        ToastHelper.toUserMessage("领取成功");
                        //更新数据
                        couponBean.setStatus(10);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }
        });
    }
}
