/*
 * Shows the reward application page for one game type, with an application tab that lists
 * claimable rewards and a guide tab of expandable tips. Loading goes through refreshData, which
 * requests both the reward list and a scrolling tips bar for the logged-in user. The reward reply
 * is flattened into one row per game and day. The page reloads on pull-to-refresh, when
 * UserManager reports a new user, after a login it started itself, and after an application page
 * finishes. The type taken from the arguments is sent with every request and switches labels for
 * types "2" and "3".
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andexert.expandablelayout.library.ExpandableLayoutListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.RebateGuideAdapter;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.RebateGuideBean;
import com.quavizo.btgame.model.bean.RebateInfoBean;
import com.quavizo.btgame.model.bean.RewardGameInfoBean;
import com.quavizo.btgame.model.bean.RollDataBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.LoginFragment;
import com.quavizo.btgame.ui.holder.RebateGameListHolder;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.widget.scrolltextview.ScrollTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/****
 * 返利申请
 ****/
public class ApplyNewRewardFragment extends BaseFragment implements Observer {
    @Override
    protected String getBaseFragmentTag() {
        return "返利申请页面";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_apply_new_reward;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Game type read from the arguments in onCreate, with "1" as the default. It is sent with both
     * requests and passed on to the record and apply pages.
     */
    private String game_type = "1";

    public static ApplyNewRewardFragment newInstance(String type) {
        ApplyNewRewardFragment fragment = new ApplyNewRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView tvApplyRecord;

    private RadioButton tabRebateApplication, tabRebateGuide;
    private LinearLayout llRebateApplication, llRebateGuide;

    /**
     * Shows one of the two panels and hides the other; any other view id leaves both unchanged.
     */
    @OnClick({R.id.tab_rebate_application, R.id.tab_rebate_guide})
    public void switchTab(View view) {
        switch (view.getId()) {
            case R.id.tab_rebate_application:
                llRebateApplication.setVisibility(View.VISIBLE);
                llRebateGuide.setVisibility(View.GONE);
                break;
            case R.id.tab_rebate_guide:
                llRebateApplication.setVisibility(View.GONE);
                llRebateGuide.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.tv_apply_record)
    public void rewardRecord() {
        FragmentHolderActivity.startFragment(_mActivity, RewardRecordFragment.newInstance(game_type));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            game_type = getArguments().getString("game_type");
        }
    }

    /**
     * initViews must run before initList and before the tab is selected, because both use the
     * views it looks up. setChecked does not fire the click listener bound to switchTab, so the
     * panel visibility is set by calling switchTab directly.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        if (_mActivity instanceof MainActivity) {
            initActionBackBarAndTitle("返利申请", false);
        } else {
            initActionBackBarAndTitle("返利申请");
        }
        initViews();

        initList();

        tabRebateApplication.setChecked(true);
        switchTab(tabRebateApplication);

        // Registers for user changes so that a new login reloads the page; the observer is removed
        // again in onDestroy.
        UserManager.getInstance().addObserver(this);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh and the first load both go through refreshData, which reloads the reward
        // list and the scrolling tips.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
        refreshData();
        setViewInfo();
    }

    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.layout_no_data)
    FrameLayout layoutNoData;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView lRecyclerView;

    BaseRecyclerAdapter mAdapter;

    private ExpandableLayoutListView listItem;

    private LinearLayout llAdview;
    private ScrollTextView mScrollTextView;
    private TextView mTvRewardTips;

    /**
     * Only types "3" and "2" change the title, tab labels and tip text. Any other type keeps the
     * texts from the layout.
     */
    private void setViewInfo() {
        if ("3".equals(game_type)) {
            setTitle("H5奖励申请");
            tabRebateApplication.setText("奖励申请");
            tabRebateGuide.setText("奖励指南");
            mTvRewardTips.setText("温馨提示：请尽快申请您的奖励，避免逾期无法申请！");
        } else if ("2".equals(game_type)) {
            setTitle("折扣游戏奖励申请");
            tabRebateApplication.setText("奖励申请");
            tabRebateGuide.setText("奖励指南");
            mTvRewardTips.setText("温馨提示：请尽快申请您的奖励，避免逾期无法申请！");
        }
    }

    private void refreshData() {
        getGameReward();
        getRebateRollData();
    }

    /**
     * Reloads only when the notification carries a UserInfoBean; a null or any other argument is
     * ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg == null) {
            return;
        }
        if (arg instanceof UserInfoBean) {
            refreshData();
        }
    }

    /**
     * If the observer were not removed, the shared UserManager would keep a reference to this
     * destroyed fragment and keep calling update on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets up the reward list with an empty adapter that setData refills later. Also builds the
     * guide list from a string array.
     */
    private void initList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
        lRecyclerView.setLayoutManager(mLayoutManager);

        List<RebateInfoBean> data = new ArrayList<>();
        // The adapter keeps a reference to this fragment under the tag_first key.
        mAdapter = new BaseRecyclerAdapter<>(data, R.layout.item_rebate_game, RebateGameListHolder.class)
                .setTag(R.id.tag_first, this);
        lRecyclerView.setAdapter(mAdapter);

        List<RebateGuideBean> mList = new ArrayList<>();
        String[] tips = _mActivity.getResources().getStringArray(R.array.tips_list_rebate_guide);
        for (int i = 0; i < tips.length; i++) {
            String item = tips[i];
            // For types "2" and "3", the rebate word is replaced with the reward word, and entries
            // 3 and 5 are left out.
            if ("3".equals(game_type) || "2".equals(game_type)) {
                item = item.replace("返利", "奖励");
                if (i == 3 || i == 5) {
                    continue;
                }
            }
            // Each entry is title#content with an optional third field, where "1" marks the item
            // as opened. For example, "Q#A#1" gives an open item, "Q#A" gives a closed one, and an
            // entry without '#' is dropped.
            String[] split = item.split("#");
            if (split.length >= 2) {
                boolean open = split.length > 2 && "1".equals(split[2]);
                mList.add(new RebateGuideBean(split[0], split[1], open));
            }
        }
        RebateGuideAdapter mRebateGuideAdapter = new RebateGuideAdapter(_mActivity, mList);

        listItem.setAdapter(mRebateGuideAdapter);
    }

    private void initViews() {
        tvApplyRecord = (TextView) findViewById(R.id.tv_apply_record);
        tabRebateApplication = (RadioButton) findViewById(R.id.tab_rebate_application);
        tabRebateGuide = (RadioButton) findViewById(R.id.tab_rebate_guide);
        llRebateApplication = (LinearLayout) findViewById(R.id.ll_rebate_application);
        lRecyclerView = (RecyclerView) findViewById(R.id.lRecyclerView);
        llRebateGuide = (LinearLayout) findViewById(R.id.ll_rebate_guide);
        listItem = (ExpandableLayoutListView) findViewById(R.id.list_item);
        llAdview = (LinearLayout) findViewById(R.id.ll_adview);
        mScrollTextView = (ScrollTextView) findViewById(R.id.ScrollTextView);
        mTvRewardTips = (TextView) findViewById(R.id.tv_reward_tips);
        // The tips bar starts hidden and is shown only when getRebateRollData receives data.
        llAdview.setVisibility(View.GONE);
    }

    /**
     * Opens the apply page for one row with request code 2111. When that page finishes with
     * ApplyRewardFragment.resultCode, onActivityResult reloads the reward list.
     */
    public void goApplyReward(RebateInfoBean data) {
        FragmentHolderActivity.startFragmentForResult(_mActivity, ApplyRewardFragment.newInstance(data, game_type), 2111);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished application only needs the reward list reloaded. A successful login started
        // by onNoLogin, request code 1000, reloads both lists.
        if (requestCode == 2111 && resultCode == ApplyRewardFragment.resultCode) {
            getGameReward();
        }
        if (requestCode == 1000 && resultCode == LoginFragment.LoginSuccessResultCode) {
            refreshData();
        }
    }

    /**
     * Shows the empty placeholder only when the adapter holds no rows. Returns early if initList
     * has not yet created the adapter.
     */
    private void setEmptyImage() {
        if (mAdapter == null) {
            return;
        }
        layoutNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        ivNoData.setImageResource(R.mipmap.ic_no_rebate);
    }


    /**
     * Flattens the reply into one row per game per day, copying the game fields and setting that
     * day's date and total. Rows are inserted at index 0, so their order is reversed. For example,
     * G1 with days [a, b] and G2 with [c] give rows c, b, a. A null list or a game without days
     * adds nothing, and the old rows are always replaced.
     */
    private void setData(List<RewardGameInfoBean> data) {
        List<RebateInfoBean> antList = new ArrayList<>();
        if (data != null) {
            for (RewardGameInfoBean bean : data) {
                List<RewardGameInfoBean.DaysBean> daysBeanList = bean.getDays();
                if (daysBeanList != null) {
                    for (RewardGameInfoBean.DaysBean daysBean : daysBeanList) {
                        RebateInfoBean infoBean = new RebateInfoBean();
                        infoBean.setGameicon(bean.getGameicon());
                        infoBean.setGameid(bean.getGameid());
                        infoBean.setGamename(bean.getGamename());
                        infoBean.setLeastAmount(bean.getFl_zuidijine());
                        infoBean.setFl_jiaoseid(bean.getFl_jiaoseid());
                        infoBean.setFl_jiaoseidnote(bean.getFl_jiaoseidnote());
                        infoBean.setXh_username(bean.getUsername());
                        infoBean.setUsershowname(bean.getUsershowname());
                        infoBean.setRechargeTime("" + daysBean.getDay());
                        infoBean.setRechargeAmount(String.valueOf(daysBean.getTotal()));
                        infoBean.setJiangli_jilu(bean.getJiangli_jilu());
                        antList.add(0, infoBean);
                    }
                }
            }
        }
        mAdapter.clear();
        mAdapter.addAll(antList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Without a logged-in user no request is sent, and a running refresh spinner is stopped so it
     * does not keep spinning.
     */
    private void getGameReward() {
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // The spinner is stopped in onData, onError and onAfter, so it ends on every outcome. A
        // reply whose state is not OK shows the server message and keeps the old rows.
        AccountApi.getInstance().jiangliGameList(this, userInfoBean.getUsername(), userInfoBean.getToken(), game_type, new DataCallback() {
            @Override
            public void onData(String data) {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Type type = new TypeToken<BaseBean<List<RewardGameInfoBean>>>() {
                }.getType();
                BaseBean<List<RewardGameInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    setData(baseBean.getData());
                    setEmptyImage();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // When the server reports that the user is not logged in, the login page opens with
            // request code 1000, and onActivityResult answers that by reloading.
            @Override
            public void onNoLogin() {
                super.onNoLogin();
                FragmentHolderActivity.startFragmentForResult(_mActivity, new LoginFragment(), 1000);
            }
        });
    }

    /**
     * Hides the tips bar before each request, so a failed or empty reply leaves it hidden. The bar
     * is shown only for a state-OK reply with non-null data.
     */
    private void getRebateRollData() {
        llAdview.setVisibility(View.GONE);
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        AccountApi.getInstance().shenqingFanliTip(this, userInfoBean.getUsername(), userInfoBean.getToken(), game_type, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<RollDataBean>>>() {
                }.getType();
                BaseBean<List<RollDataBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    if (baseBean.getData() != null) {
                        llAdview.setVisibility(View.VISIBLE);
                        mScrollTextView.setData(baseBean.getData());
                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }
}
