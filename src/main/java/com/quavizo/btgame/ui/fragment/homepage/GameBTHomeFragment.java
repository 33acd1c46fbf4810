/*
 * Builds the home screen as a pull-to-refresh list whose header holds a looping banner, shortcut
 * entries, a report or scrolling-ticker strip and a horizontal row of featured games, followed by
 * game rows, one ad row and, at the end, a footer. Index data is rendered first from a cached JSON
 * string and then fetched through AccountApi; a first-page response overwrites the cache and
 * replaces every list item. Scrolling to the end requests further pages of popular games through
 * getHotIndexGames, which appends rows until a response with no data adds the footer and sets page
 * to -1 to stop further loads. The fragment observes four singleton notifiers from onCreate until
 * onDestroy and reapplies its hide flags when the menu changes. Nested classes supply the adapter,
 * the typed list item, three view holders and the Gson model of the index response.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.BannerPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.DownloadNotifier;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.RollDataBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.fragment.ActivitiesCenterFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameCenterFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameTagListFragment;
import com.quavizo.btgame.ui.fragment.rebate.ApplyNewRewardFragment;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.adview.AdverView;
import com.quavizo.btgame.widget.imageview.BaseImageView;
import com.quavizo.btgame.widget.scrolltextview.ScrollTextView;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

/**
 * Implements Observer so the four notifier singletons can call update, and GameDetailListener
 * through goGameDetail, which the list rows and header entries also call directly.
 */
public class GameBTHomeFragment extends BaseFragment implements View.OnClickListener, GameDetailListener,Observer {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private XRecyclerView mXrecyclerViewBt;

    private ImageView mIvActionSearch;

    private FrameLayout mFlSearchView;

    private AnimationDrawable animationDrawable;

    /*HEADER*/
    private View mHeaderView;
    private LoopViewPagerLayout mLoopViewPagerLayout;
    private ImageView mIvZhuamgyou;
    private LinearLayout mLlGameCenter;
    private LinearLayout mLlActivitiesCenter;
    private LinearLayout mLlInviteFriends;
    private LinearLayout mLlPlayStrategy;
    private ImageView mIvPlayStrategy;
    private LinearLayout mLlBtgame;
    private AdverView mAdview;
    private ScrollTextView mScrollTextView;
    private LinearLayout mLlBtGame;
    private HorizontalScrollView mGameBoutiqueList;
    private LinearLayout mLlBoutiqueGamesList;
    private FrameLayout mFlNewGame;
    private LinearLayout mLlAppReport;
    private TextView mTvAppReport;
    private TextView mTvCollectionPlay;
    /**
     * Created in initList over an empty list; setBtIndexGameData clears and refills it, while
     * setHotGameData only appends to it.
     */
    HomeAdapter mAdapter;
    private ImageView mIvActionTop;
    private final String BTSearchName = "BTSearchName";
    /**
     * Keeps startLoop to a single call, so later refreshes that call initBanner again only swap
     * the banner data on the loop that is already running.
     */
    private boolean isLoopedViewPager = false;
    BannerPagerAdapter bannerAdapter;
    /**
     * One-based page of the popular-games list: initData resets it to 1, onLoadMore raises it
     * before each request, a failed request steps it back, and -1 marks the end and makes
     * onLoadMore return early.
     */
    private int page = 1;
    /**
     * Sent as the pagecount parameter, so each load-more request asks for up to 10 games.
     */
    private int pageCount = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with deleteObserver in onDestroy; java.util.Observable keeps
        // a reference to each registered observer, so without that pairing the singletons would
        // keep notifying a destroyed fragment.
        DownloadNotifier.getInstance().addObserver(this);
        UserManager.getInstance().addObserver(this);
        EventBusManager.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //清除观察者监听
        DownloadNotifier.getInstance().deleteObserver(this);
        UserManager.getInstance().deleteObserver(this);
        EventBusManager.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);

        // Empties the shared item list and notifies the adapter before the list's child views are
        // removed, so no row remains bound to data after destroy.
        if (mAdapter != null) {
            mAdapter.clearItems();

            mAdapter.notifyDataSetChanged();
        }
        if (mXrecyclerViewBt != null) {
            mXrecyclerViewBt.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawable animation runs only while the fragment is resumed and is stopped in
        // onPause; both calls do nothing while the field is null.
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only an Integer argument of MENU_CHANGED reacts here, by re-applying the hide flags. Any other
        // notification from the observed singletons is ignored.
        if (arg != null && arg instanceof Integer) {
            // The Integer argument is unboxed so it can be compared with the MENU_CHANGED code.
            int type = (int) arg;
            if (type == GameMenuManager.MENU_CHANGED) {
                setHideInfo();
            }
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        // The order matters: initHeadViews must inflate mHeaderView before initList adds it to the
        // list, and initList renders cached data into header views that must already be looked up.
        initLayoutViews();
        initHeadViews();
        initList();

        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A swipe on the outer layout and a pull on the XRecyclerView both end in initData, so
        // either gesture reloads the index from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            initData();
        });


        // Runs after initList has shown any cached copy, so the screen has content at once and the
        // network result replaces it; setHideInfo comes last because it needs the header inflated.
        initData();
        setHideInfo();
    }

    private void initLayoutViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mXrecyclerViewBt = (XRecyclerView) findViewById(R.id.xrecyclerView_bt);
        mIvActionTop = (ImageView) findViewById(R.id.iv_action_top);

        mIvActionSearch = (ImageView) findViewById(R.id.iv_action_search);
        mIvActionSearch.setOnClickListener(v -> {
            search();
        });
    }


    /**
     * Looks the two views up again on every call and only ever hides them; it never makes either
     * view visible again, so a flag that is cleared later leaves the view as it was.
     */
    private void setHideInfo() {
        FrameLayout mFlDownload = (FrameLayout) findViewById(R.id.fl_download);
        if (AppGlobals.isDownloadHidden() && mFlDownload != null) {
            mFlDownload.setEnabled(false);
            mFlDownload.setVisibility(View.INVISIBLE);

        }
        if (mHeaderView != null) {
            // This local has the same name as the field and finds the same header view; the null
            // check on mHeaderView covers a call from update before bindView has inflated the
            // header.
            LinearLayout mLlInviteFriends = (LinearLayout) mHeaderView.findViewById(R.id.ll_invite_friends);
            if (AppGlobals.isInviteHidden() && mLlInviteFriends != null) {
                mLlInviteFriends.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets paging before the index request, so getBtIndexData clears the no-more state and
     * caches the response; the first onLoadMore afterwards raises page to 2, so page 1 of the
     * popular list is never requested from here.
     */
    private void initData() {
        page = 1;
        getBtIndexData();
    }

    private void initHeadViews() {
        // Inflates the list header separately from the fragment layout; it is attached to the list
        // only later, in initList through addHeaderView.
        mHeaderView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_main_part_1, null);
        mLoopViewPagerLayout = (LoopViewPagerLayout) mHeaderView.findViewById(R.id.mLoopViewPagerLayout);
        // Fixes the banner to full width and a height of 180 dp converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(_mActivity, 180f));
        mLoopViewPagerLayout.setLayoutParams(layoutParams);
        mLoopViewPagerLayout.setLoop_ms(4000);
        mLoopViewPagerLayout.setLoop_duration(1000);
        mLoopViewPagerLayout.setLoop_style(com.github.why168.modle.LoopStyle.Gallery);
        mLoopViewPagerLayout.setIndicatorLocation(com.github.why168.modle.IndicatorLocation.Center);
        mLoopViewPagerLayout.setNormalBackground(R.drawable.indicator_normal_background);
        mLoopViewPagerLayout.setSelectedBackground(R.drawable.indicator_selected_background);
        mLoopViewPagerLayout.initializeData(_mActivity);

        mIvZhuamgyou = (ImageView) mHeaderView.findViewById(R.id.iv_zhuamgyou);
        mLlGameCenter = (LinearLayout) mHeaderView.findViewById(R.id.ll_game_center);
        mLlActivitiesCenter = (LinearLayout) mHeaderView.findViewById(R.id.ll_activities_center);
        mLlInviteFriends = (LinearLayout) mHeaderView.findViewById(R.id.ll_invite_friends);
        mLlPlayStrategy = (LinearLayout) mHeaderView.findViewById(R.id.ll_play_strategy);
        mIvPlayStrategy = (ImageView) mHeaderView.findViewById(R.id.iv_play_strategy);
        mLlBtgame = (LinearLayout) mHeaderView.findViewById(R.id.ll_btgame);
        mAdview = (AdverView) mHeaderView.findViewById(R.id.adview);
        mScrollTextView = (ScrollTextView) mHeaderView.findViewById(R.id.ScrollTextView);
        mLlBtGame = (LinearLayout) mHeaderView.findViewById(R.id.ll_bt_game);
        mLlAppReport = (LinearLayout) mHeaderView.findViewById(R.id.ll_app_report);
        mTvAppReport = (TextView) mHeaderView.findViewById(R.id.tv_app_report);
        mTvCollectionPlay = (TextView) mHeaderView.findViewById(R.id.tv_collection_play);
        mGameBoutiqueList = (HorizontalScrollView) mHeaderView.findViewById(R.id.game_boutique_list);
        mLlBoutiqueGamesList = (LinearLayout) mHeaderView.findViewById(R.id.ll_boutique_games_list);
        mFlNewGame = (FrameLayout) mHeaderView.findViewById(R.id.fl_new_game);
        mFlSearchView = (FrameLayout) mHeaderView.findViewById(R.id.fl_search_view);

        // Five of these views route through onClick by id, while the collection and search views
        // use lambdas instead.
        mLlGameCenter.setOnClickListener(this);
        mLlInviteFriends.setOnClickListener(this);
        mLlActivitiesCenter.setOnClickListener(this);
        mLlPlayStrategy.setOnClickListener(this);
        mFlNewGame.setOnClickListener(this);
        // The "-1" game id makes goGameDetail open the tag list instead of a game detail screen.
        mTvCollectionPlay.setOnClickListener(v -> goGameDetail("-1"));
        mFlSearchView.setOnClickListener(v -> search());
    }


    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewBt.setLayoutManager(layoutManager);
        // The adapter keeps this same list object and changes it in place through clearItems and
        // addItems.
        List<GameBTHomeFragment.ListItem> data = new ArrayList<>();
        mAdapter = new GameBTHomeFragment.HomeAdapter(_mActivity, data);
        // The inflated header view is passed to XRecyclerView before the adapter is set.
        mXrecyclerViewBt.addHeaderView(mHeaderView);
        mXrecyclerViewBt.setAdapter(mAdapter);
        mXrecyclerViewBt.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // A negative page means setHotGameData has already seen the end of the list, so no
                // request is sent.
                if (page < 0) {
                    return;
                }
                // The page is raised before the request; getHotIndexGames copies it into
                // requestPage, which its callbacks use to undo the increment on failure.
                page++;
                getHotIndexGames();
            }
        });
        mXrecyclerViewBt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event and passes the shared layout manager and the two
                // action icons to the helpers.
                selectItem(layoutManager, mIvActionTop);
                actionSearchView(layoutManager, mIvActionSearch);

            }
        });


        //初始化加载首页数据…
        String content = CacheManager.getInstance().getCachedJson("HOME_INDEX_ALL_DATA");
        // Renders the last cached index response at once; on a first launch nothing is cached yet
        // and setBtIndexGameData returns early on the empty string, leaving the list empty until
        // the network answers.
        setBtIndexGameData(content);

        // The back-to-top icon jumps straight to position 0 without a smooth scroll.
        mIvActionTop.setOnClickListener(v -> {
            mXrecyclerViewBt.scrollToPosition(0);
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "首页";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; the two popular-game ids and the new-game frame all go to
        // gameCenter(View), which picks the list to open.
        int id = v.getId();
        switch (id) {
            case R.id.profile_image:
                break;
            case R.id.ll_game_center:
                gameCenter();
                break;
            case R.id.ll_activities_center:
                FragmentHolderActivity.startFragment(_mActivity, new ActivitiesCenterFragment());
                break;
            case R.id.ll_invite_friends:
                // In share-only mode the share dialog is shown without a login check; otherwise
                // the invite screen opens only when checkLogin returns true.
                if (AppGlobals.isShareOnly()) {
                    justShowShareDialog();
                } else {
                    if (checkLogin()) {
                        FragmentHolderActivity.startFragment(_mActivity, new InviteFriendsFragment());
                    }
                }
                break;
            case R.id.ll_play_strategy:
                // Like the invite entry, this opens ApplyNewRewardFragment only when checkLogin
                // returns true.
                if (checkLogin()) {
                    FragmentHolderActivity.startFragment(_mActivity, ApplyNewRewardFragment.newInstance("1"));
                }
                break;
            case R.id.ll_search://搜索
                search();
                break;
            case R.id.fl_hot_game:
            case R.id.layout_hot_game_more://热门游戏
            case R.id.fl_new_game:
                gameCenter(v);
                break;
        }
    }

    /*游戏中心 查看更多*/
    public void gameCenter() {
        FragmentHolderActivity.startFragment(_mActivity, GameCenterFragment.newInstance("1"));
    }

    /*游戏中心 查看更多*/
    public void gameCenter(View view) {
        // Maps both popular-game ids to the HOT_GAME list and the new-game frame to the NEW_GAME
        // list; any other id does nothing.
        int id = view.getId();
        switch (id) {
            case R.id.fl_hot_game:
            case R.id.layout_hot_game_more://热门游戏
                FragmentHolderActivity.startFragment(_mActivity, GameCenterFragment.newInstance(GameCenterFragment.HOT_GAME));
                break;
            case R.id.fl_new_game://新游游戏
                FragmentHolderActivity.startFragment(_mActivity, GameCenterFragment.newInstance(GameCenterFragment.NEW_GAME));
                break;
        }
    }

    private void setBoutiqueGameList(List<GameInfoBean> gameData) {
        // Old cards are removed first so a refresh does not add a second set, and the container
        // width is set before the new cards are added.
        mLlBoutiqueGamesList.removeAllViews();
        setBoutiqueGameListParams(gameData.size());
        for (GameInfoBean gameInfoBean : gameData) {
            mLlBoutiqueGamesList.addView(createBoutiqueGame(gameInfoBean));
        }

    }

    private void setBoutiqueGameListParams(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is size times 84 dp plus a quarter card of 21 dp, with each part truncated on its
        // own; for 5 games at density 2 that is 840 + 42 = 882 px.
        float w = dm.density;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (size * 84 * w) + (int) (84 * w / 4), ViewGroup.LayoutParams.MATCH_PARENT);
        mLlBoutiqueGamesList.setLayoutParams(layoutParams);
    }

    private View createBoutiqueGame(GameInfoBean gameInfoBean) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(
                R.layout.item_bt_game_boutique, null);
        LinearLayout mLlGameInfo = (LinearLayout) view.findViewById(R.id.ll_game_info);
        ImageView mIvGameIcon = (ImageView) view.findViewById(R.id.gameIconIV);
        TextView mTvGameName = (TextView) view.findViewById(R.id.tv_game_name);
        TextView mTvBoutiqueDes = (TextView) view.findViewById(R.id.tv_boutique_des);
        // A null bean still yields an inflated card, but one with no icon, text or click listener.
        if (gameInfoBean != null) {
            GlideHelper.getInstance().loadUrlAlt(gameInfoBean.getGameicon(), mIvGameIcon);
            mTvGameName.setText(gameInfoBean.getGamename());
            mTvBoutiqueDes.setText(gameInfoBean.getBiaoqian_suiji());

            mLlGameInfo.setOnClickListener(v -> goGameDetail(gameInfoBean.getGameid()));
        }
        return view;

    }


    private void initBanner(final List<SliderInfoBean> sliders) {
        // A null or empty slider list returns at once and leaves the banner as it was.
        if (sliders == null || sliders.size() == 0) return;
        ArrayList<com.github.why168.modle.BannerInfo> list = new ArrayList<>();
        for (SliderInfoBean item : sliders) {
            list.add(new com.github.why168.modle.BannerInfo(item.getPic(), item.getTitle()));
        }
        mLoopViewPagerLayout.setOnLoadImageViewListener(new com.github.why168.listener.OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView view, Object url_) {
                if (null != url_ && url_ instanceof String) {
                    String url = (String) url_;
                    GlideHelper.getInstance().loadHorizontalHalfPlaceholder(url, view);
                }
            }
        });
        mLoopViewPagerLayout.setOnBannerItemClickListener(new com.github.why168.listener.OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int position, ArrayList<com.github.why168.modle.BannerInfo> sliderInfo) {
                // The click position indexes the sliders list captured by this call, which matches
                // the BannerInfo list because both are built in the same order; the next
                // initBanner call replaces the listener along with its captured list.
                SliderInfoBean item = sliders.get(position);
                if (item != null) {
                    onBannerItemClick(item, "1");
                }
            }
        });
        mLoopViewPagerLayout.setLoopData(list);
        // Only the first successful banner load starts the loop; later calls just set new data.
        if (!isLoopedViewPager) {
            mLoopViewPagerLayout.startLoop();
            isLoopedViewPager = true;
        }
    }

    private void getBtIndexData() {
        // A fresh first-page load clears the no-more state, so load-more works again after an
        // earlier end of list.
        if (page == 1) {
            mXrecyclerViewBt.setNoMore(false);
        }
        AccountApi.getInstance().btIndexPage(null, new DataCallback() {
            @Override
            public void onData(String data) {
                // The response is cached only if page is still 1 when it arrives; if a load-more
                // has already raised the page, the data is still rendered but not cached.
                if (page == 1) {
                    CacheManager.getInstance().cacheJson("HOME_INDEX_ALL_DATA", data);
                }
                setBtIndexGameData(data);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-down refresh state of the XRecyclerView once the request has
                // finished.
                mXrecyclerViewBt.refreshComplete();
            }
        });
    }


    /**
     * Serves both the cached string and the network response; empty or null input returns at once,
     * and malformed JSON or a null parse result throws inside the try, which logs it and leaves
     * the current screen unchanged.
     */
    private void setBtIndexGameData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic type BaseBean<IndexData> at
            // runtime, which Gson needs to build the nested data.
            Type type = new TypeToken<BaseBean<IndexData>>() {
            }.getType();
            BaseBean<IndexData> baseBean = new Gson().fromJson(data, type);
            if (baseBean.isStateOK()) {
                IndexData indexData = baseBean.getData();
                if (indexData != null) {
                    initBanner(indexData.getSliders());

                    // When report ads exist, only the first one is shown and the mLlBtgame row is
                    // hidden; otherwise that row is shown and the report row is hidden.
                    if (indexData.getAppReportAds() != null && indexData.getAppReportAds().size() > 0) {
                        //有爆料
                        mLlAppReport.setVisibility(View.VISIBLE);
                        mLlBtgame.setVisibility(View.GONE);
                        IndexAdBean indexAdBean = indexData.getAppReportAds().get(0);
                        mTvAppReport.setText(indexAdBean.getTitle());
                        mLlAppReport.setOnClickListener(v -> {
                            IndexAdBeanJump(indexAdBean);
                        });
                    } else {
                        mLlAppReport.setVisibility(View.GONE);
                        mLlBtgame.setVisibility(View.VISIBLE);

                        if (indexData.getRollData() != null) {
                            // mLlBtGame (ll_bt_game) is a different view from mLlBtgame
                            // (ll_btgame); when roll data exists, it is hidden and the scrolling
                            // ticker takes its place.
                            mLlBtGame.setVisibility(View.GONE);
                            mScrollTextView.setVisibility(View.VISIBLE);
                            mScrollTextView.setData(indexData.getRollData());
                            // The click handler reads the roll list from the captured indexData
                            // when the click happens, using the clicked index i.
                            mScrollTextView.setOnItemClickListener((i, view) -> goGameDetail(indexData.getRollData().get(i).getGameid()));
                        }
                    }

                    /**
                     * 精品游戏
                     */
                    if (indexData.getBoutiqueGames() != null && indexData.getBoutiqueGames().size() > 0) {
                        // The featured row is shown only for a non-empty list; otherwise the whole
                        // horizontal scroller is hidden.
                        mGameBoutiqueList.setVisibility(View.VISIBLE);
                        setBoutiqueGameList(indexData.getBoutiqueGames());
                    } else {
                        mGameBoutiqueList.setVisibility(View.GONE);
                    }

                    // Rows are built in a fixed order: recommended games, exactly one ad row, then
                    // the more-games list; for example 3 recommended games, no ad and 4 more games
                    // give 8 items with the ad row at index 3.
                    List<GameBTHomeFragment.ListItem> data2 = new ArrayList<>();
                    // 遍历数据；数据分层
                    if (indexData.getRecommendGames() != null) {
                        for (GameInfoBean gameInfoBean : indexData.getRecommendGames()) {
                            data2.add(new GameBTHomeFragment.ListItem(1, gameInfoBean));
                        }
                    }
                    if (indexData.getAdBanners() != null && indexData.getAdBanners().size() > 0) {
                        IndexAdBean indexAdBean = indexData.getAdBanners().get(0);
                        data2.add(new GameBTHomeFragment.ListItem(2, indexAdBean));
                    } else {
                        // With no ad banners a placeholder with id "-1" still fills the ad row, so
                        // its popular-games entry stays on screen and bindAd shows the default
                        // image with no click.
                        IndexAdBean indexAdBean = new IndexAdBean();
                        indexAdBean.setId("-1");
                        data2.add(new GameBTHomeFragment.ListItem(2, indexAdBean));
                    }
                    if (indexData.getMoreGames() != null) {
                        for (GameInfoBean gameInfoBean : indexData.getMoreGames()) {
                            data2.add(new GameBTHomeFragment.ListItem(1, gameInfoBean));
                        }
                    }

                    // Replaces every row, so rows appended by earlier load-more requests are
                    // dropped; page was reset to 1 in initData to match.
                    mAdapter.clearItems();
                    mAdapter.addItems(data2);
                    mAdapter.notifyDataSetChanged();


                }
            } else {
                // A response whose state is not OK shows its message and leaves the current rows
                // unchanged.
                ToastHelper.toUserMessage(baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getHotIndexGames() {
        // TreeMap sorts the four parameters by key before they are handed to gameListByMap.
        Map<String, String> map = new TreeMap<>();
        map.put("order", "hot");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pageCount));
        map.put("index_tutui", "1");
        // Copies page so the callbacks act on the page this request asked for, even if a refresh
        // or another load changes page before they run.
        final int requestPage = page;
        AccountApi.getInstance().gameListByMap(null, map, new DataCallback() {

            @Override
            public void onData(String data) {
                setHotGameData(data);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                // Steps back only when this request was past page 1 and page has not moved since;
                // for example a failed page 3 sets page to 2, so the next load-more asks for 3
                // again, while a refresh that reset page to 1 is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page = requestPage - 1;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Page 1 ends the pull-down indicator and any later page ends the load-more
                // indicator; onLoadMore always requests page 2 or higher.
                if (requestPage == 1) {
                    mXrecyclerViewBt.refreshComplete();
                } else {
                    mXrecyclerViewBt.loadMoreComplete();
                }
            }
        });
    }

    private void setHotGameData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
            }.getType();
            BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
            // A non-null list, even an empty one, is appended without ending paging; an empty list
            // therefore adds nothing and leaves load-more open.
            if (baseBean.isStateOK() && baseBean.getData() != null) {
                List<GameBTHomeFragment.ListItem> data2 = new ArrayList<>();
                for (GameInfoBean gameInfoBean : baseBean.getData()) {
                    data2.add(new GameBTHomeFragment.ListItem(1, gameInfoBean));
                }

                mAdapter.addItems(data2);
                mAdapter.notifyDataSetChanged();
            } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                // A null data field with an OK state marks the end: page -1 blocks further
                // load-more, a footer row of type 3 is appended and the list is told there is no
                // more.
                page = -1;
                List<GameBTHomeFragment.ListItem> data2 = new ArrayList<>();
                data2.add(new GameBTHomeFragment.ListItem(3));
                mAdapter.addItems(data2);
                mAdapter.notifyDataSetChanged();
                mXrecyclerViewBt.setNoMore(true);
            } else {
                // A state that is not OK shows the server message and leaves page unchanged.
                ToastHelper.toUserMessage(baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goGameDetail(String gameid) {
        // The "-1" id from the collection entry opens the tag list; any other id opens the game
        // detail activity.
        if ("-1".equals(gameid)) {
            FragmentHolderActivity.startFragment(_mActivity, new GameTagListFragment());
        } else {
            BTGameDetailActivity.start(_mActivity, gameid);
        }


    }


    /**
     * Shows the fragment's flat list of ListItem entries, with the view type taken from each
     * item's type code: 1 game row, 2 ad row, 3 footer.
     */
    class HomeAdapter extends RecyclerView.Adapter {
        private List<GameBTHomeFragment.ListItem> items;
        private Activity activity;

        public HomeAdapter(Activity activity, List<GameBTHomeFragment.ListItem> items) {
            this.items = items;
            this.activity = activity;
        }

        public void clearItems() {
            items.clear();
        }

        public void addItems(List<GameBTHomeFragment.ListItem> listItems) {
            items.addAll(listItems);
            // Notifies only the newly added range; for example 8 existing items plus 10 new ones
            // give a start of 18 - 10 = 8 and a count of 10.
            notifyItemRangeInserted(items.size() - listItems.size(), listItems.size());
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            if (viewType == 1) {//bt游戏
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_game_center, null, false);
                holder = new GameBTHomeFragment.GameItemViewHolder(view);
            } else if (viewType == 2) {// 热门游戏标签
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_main_part_2, null, false);
                holder = new GameBTHomeFragment.AdViewHolder(view);
            } else if (viewType == 3) {// 热门游戏标签
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_home_foot, null, false);
                holder = new GameBTHomeFragment.FooterViewHolder(view);
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final GameBTHomeFragment.ListItem item = items.get(position);
            // Each type casts the item data to the bean stored for it; the footer of type 3 has
            // nothing to bind because its click handler is set in its constructor.
            if (getItemViewType(position) == 1) {
                //bt游戏
                ((GameBTHomeFragment.GameItemViewHolder) holder).bind((GameInfoBean) item.getData(), position);
            } else if (getItemViewType(position) == 2) {
                // 热门游戏标签
                ((GameBTHomeFragment.AdViewHolder) holder).bindAd((IndexAdBean) item.getData());
            } else if (getItemViewType(position) == 3) {
                // 热门游戏标签

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type code stored in the ListItem is used directly as the RecyclerView view type.
            return items.get(position).getType3();
        }
    }


    /**
     * Pairs a type code with its data: GameInfoBean for 1, IndexAdBean for 2, and no data for the
     * footer built with the one-argument constructor.
     */
    class ListItem {
        private int type;
        private Object data;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType3() {
            return type;
        }

        public void setType(int type3) {
            this.type = type3;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout hotGameLayout;
        private ImageView adImage;

        public AdViewHolder(View view) {
            super(view);
            // Sets its own full-width, wrap-content layout params on the row view.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.adImage = (ImageView) view.findViewById(R.id.iv_ad);
            this.hotGameLayout = (FrameLayout) view.findViewById(R.id.fl_hot_game);
            // The popular-games frame inside the ad row opens the HOT_GAME list, the same target
            // as the fl_hot_game case in onClick.
            this.hotGameLayout.setOnClickListener(v -> FragmentHolderActivity.startFragment(_mActivity, GameCenterFragment.newInstance(GameCenterFragment.HOT_GAME)));

        }

        public void bindAd(IndexAdBean adBean) {
            // The placeholder id shows a local image and clears any click listener left by a
            // recycled holder, so it cannot open an earlier ad.
            if ("-1".equals(adBean.getId())) {
                adImage.setImageResource(R.mipmap.bg_banner_2);
                adImage.setOnClickListener(null);
            } else {
                GlideHelper.getInstance().loadHorizontalPlaceholder(adBean.getPic(), adImage);
                adImage.setOnClickListener(v -> {
                    IndexAdBeanJump(adBean);
                });
            }
        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout moreLayout;

        public FooterViewHolder(View view) {
            super(view);
            // Sets its own full-width, wrap-content layout params, and its more link opens the
            // game center with the same "1" argument as gameCenter().
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.moreLayout = (LinearLayout) view.findViewById(R.id.layout_hot_game_more);
            this.moreLayout.setOnClickListener(v -> FragmentHolderActivity.startFragment(_mActivity, GameCenterFragment.newInstance("1")));
        }
    }

    class GameItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;

        private ImageView gameIcon;
        private ImageView speedTag;
        private RelativeLayout topTitleLayout;
        private TextView gameName;
        private TextView tagText;
        private TagCloudLayout tagCloud;
        private LinearLayout tagLayout;
        private FrameLayout applyRewardLayout;
        private TextView applyRewardText;

        private TextView idTagText;
        private TextView gameTitle;

        /*广告推广*/
        private LinearLayout figurePushLayout;
        private BaseImageView figurePushImage;

        private List<String> colorList;
        private float density;

        public GameItemViewHolder(View view) {
            super(view);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.ll_rootview);
            this.gameIcon = (ImageView) view.findViewById(R.id.gameIconIV);
            this.speedTag = (ImageView) view.findViewById(R.id.iv_speed_tag);
            this.topTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_top_title);
            this.gameName = (TextView) view.findViewById(R.id.tv_game_name);
            this.tagText = (TextView) view.findViewById(R.id.tv_tag);
            this.tagCloud = (TagCloudLayout) view.findViewById(R.id.tag_cloud_layout);
            this.tagLayout = (LinearLayout) view.findViewById(R.id.ll_tag);
            this.applyRewardLayout = (FrameLayout) view.findViewById(R.id.ll_apply_reward);
            this.applyRewardText = (TextView) view.findViewById(R.id.tv_apply_reward);

            this.figurePushLayout = (LinearLayout) view.findViewById(R.id.ll_game_figure_push);
            this.figurePushImage = (BaseImageView) view.findViewById(R.id.iv_figure_push);
            this.idTagText = (TextView) view.findViewById(R.id.tv_id_tag);
            this.gameTitle = (TextView) view.findViewById(R.id.tv_game_title);


            // Each holder loads its own copy of the color list, which pickColor uses when a tag
            // has no usable color.
            this.colorList = Arrays.asList(_mActivity.getResources().getStringArray(R.array.color_list));
            density = DateUtils.getDensity(getActivity());

        }

        public void bind(final GameInfoBean bean, final int position) {
            // Binds one of two layouts: getIndex_tutui() == 1 shows the image push card and hides
            // the game row, and any other value shows the game row instead.
            if (bean == null) return;

            if (bean.getIndex_tutui() == 1) {//为广告推广/图文推送
                figurePushLayout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);

                figurePushImage.loadImage(bean.getImgurl(), R.mipmap.ic_placeholder_horizontal);
                idTagText.setText(bean.getTitle2());
                gameTitle.setText(bean.getTitle());

            } else {
                figurePushLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);

                rootLayout.setOnClickListener(v -> goGameDetail(bean.getGameid()));

                // Collection type 0 is a normal game with its own icon, tags and labels; type 1 is
                // a fixed collection entry; any other value only updates visibility, the click
                // listener and the bold flag, so the rest keeps what the recycled views last
                // showed.
                if (bean.getIsTypeCollection() == 0) {//游戏推送
                    speedTag.setVisibility(TextUtils.isEmpty(bean.getApkjiasudir()) ? View.GONE : View.VISIBLE);

                    tagLayout.setVisibility(View.GONE);
                    tagCloud.setVisibility(View.VISIBLE);

                    tagText.setBackgroundResource(R.drawable.shape_red_tag_stroke);
                    tagText.setTextColor(mContext.getResources().getColor(R.color.color_red));

                    if (!TextUtils.isEmpty(bean.getShoufabiaoqian())) {
                        tagText.setText(bean.getShoufabiaoqian());
                        tagText.setVisibility(View.VISIBLE);
                    } else {
                        tagText.setVisibility(View.GONE);
                    }
                    GlideHelper.getInstance().loadUrlAlt(bean.getGameicon(), gameIcon);
                    String name = bean.getGamename();
                    // Must run after the tag label's visibility is set: the name gets 200 dp, or
                    // 146 dp when the label shows, times density; at density 2 that is 292 px with
                    // the label and 400 px without.
                    int maxW = (int) ((200 - (tagText.getVisibility() == View.VISIBLE ? 54 : 0)) * density);
                    gameName.setMaxWidth(maxW);
                    gameName.setText(name);

                    List<View> tags = new ArrayList<>();
                    if (bean.getBiaoqianarr() != null && bean.getBiaoqianarr().size() > 0) {
                        for (GameInfoBean.BiaoqianBean tab : bean.getBiaoqianarr()) {
                            // Every tag in a row gets the same row position, so any fallback color
                            // is the same within a row and is chosen by the row's position.
                            tags.add(createTagView(tab, position));
                        }
                    }
                    tagCloud.setTags(tags);

                    // A missing or non-numeric rebate value throws here. It is caught, logged, and
                    // the welfare-detail label is shown.
                    try {
                        // A parsed value above zero shows the apply-rebate label, while zero or a
                        // negative value shows the welfare-detail label.
                        if (Integer.parseInt(bean.getFl_zuigaobili()) > 0) {
                            applyRewardText.setText("申请\n返利");
                        } else {
                            applyRewardText.setText("福利\n详情");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        applyRewardText.setText("福利\n详情");
                    }

                } else if (bean.getIsTypeCollection() == 1) {//合集推送
                    speedTag.setVisibility(View.GONE);
                    tagLayout.setVisibility(View.VISIBLE);
                    tagCloud.setVisibility(View.GONE);

                    // The collection row shows the app's launcher icon, loaded through Glide into
                    // the same icon view.
                    Glide.with(mContext).load(Integer.valueOf(R.mipmap.ic_launcher)).into(gameIcon);
                    gameName.setText("必玩游戏推荐合集");
                    applyRewardText.setText("查看");
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText("推荐");
                    tagText.setBackgroundResource(R.drawable.shape_red_radius_2);
                    tagText.setTextColor(mContext.getResources().getColor(R.color.white));
                }

                // The fake-bold flag is set on the label's paint on every bind of a game row,
                // whatever collection type it has.
                applyRewardText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            }
        }

        /**
         * Builds a rounded tag chip whose background comes from the tag's hex color string; an
         * empty string, or one that Color.parseColor rejects, falls back to pickColor for the row
         * position.
         */
        private View createTagView(GameInfoBean.BiaoqianBean tabStr, int p) {
            View view = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_tagview, null);
            TextView textView = (TextView) view.findViewById(R.id.tag_btn);
            textView.setText(tabStr.getBiaoqian());
            GradientDrawable drawable = new GradientDrawable();
            //设置颜色（此处可以使用与Hex等同的Color.BLUE）
            if (TextUtils.isEmpty(tabStr.getBgcolor())) {
                drawable.setColor(Color.parseColor(pickColor(p)));
            } else {
                try {
                    drawable.setColor(Color.parseColor(tabStr.getBgcolor()));//字符串hex转换
                } catch (Exception e) {
                    e.printStackTrace();
                    drawable.setColor(Color.parseColor(pickColor(p)));
                }
            }
            //设置圆角弧度
            drawable.setCornerRadius(4);
            // The corner radius of 4 is in pixels, since GradientDrawable takes its radius in
            // pixels.
            textView.setBackgroundDrawable(drawable);
            return view;
        }

        public String pickColor(int position) {
            // Wraps the position around the list; with 6 colors, position 14 gives 14 % 6 = 2, and
            // positions below the size are used as they stand.
            if (position < colorList.size()) {
                return colorList.get(position);
            } else {
                int index = position % colorList.size();
                return colorList.get(index);
            }
        }
    }


    /**
     * Gson fills these fields by matching JSON keys to the field names, since no naming
     * annotations are present; any list that is absent from the response stays null, which
     * setBtIndexGameData checks before use.
     */
    class IndexData {
        private List<IndexAdBean> appReportAds;
        private List<IndexAdBean> adBanners;
        private List<RollDataBean> rollData;
        private List<GameInfoBean> boutiqueGames;
        private List<GameInfoBean> recommendGames;
        private List<GameInfoBean> moreGames;
        private List<SliderInfoBean> sliders;

        public List<IndexAdBean> getAppReportAds() {
            return appReportAds;
        }

        public void setAppReportAds(List<IndexAdBean> appReportAds) {
            this.appReportAds = appReportAds;
        }

        public List<IndexAdBean> getAdBanners() {
            return adBanners;
        }

        public void setAdBanners(List<IndexAdBean> adBanners) {
            this.adBanners = adBanners;
        }

        public List<RollDataBean> getRollData() {
            return rollData;
        }

        public void setRollData(List<RollDataBean> rollData) {
            this.rollData = rollData;
        }

        public List<GameInfoBean> getBoutiqueGames() {
            return boutiqueGames;
        }

        public void setBoutiqueGames(List<GameInfoBean> boutiqueGames) {
            this.boutiqueGames = boutiqueGames;
        }

        public List<GameInfoBean> getRecommendGames() {
            return recommendGames;
        }

        public void setRecommendGames(List<GameInfoBean> recommendGames) {
            this.recommendGames = recommendGames;
        }

        public List<GameInfoBean> getMoreGames() {
            return moreGames;
        }

        public void setMoreGames(List<GameInfoBean> moreGames) {
            this.moreGames = moreGames;
        }

        public List<SliderInfoBean> getSliders() {
            return sliders;
        }

        public void setSliders(List<SliderInfoBean> sliders) {
            this.sliders = sliders;
        }
    }
}
