/*
 * Builds the shared body of a game home page: a pull-to-refresh XRecyclerView whose header (from
 * createHeaderView) holds a looping banner, an image strip, shortcut tiles and a switchable list
 * of top games. bindView wires everything in order (observers, game_type, first page, views,
 * list), and the list's refresh and load-more callbacks drive the page counter that
 * getMoreIndexGames sends to the game list API. setMoreGameData appends parsed games to the
 * adapter, moves page back on failure and sets it to -1 once the server returns no data, which
 * stops further load-more. Subclasses supply the header view and game_type, call initBanner and
 * setSwitchTab with fetched data, and extend initData for the first page.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.BannerPagerAdapter;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.base.LazzBaseFragment;
import com.quavizo.btgame.cache.FileCache;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.ui.adapter.CommonGameViewHolder;
import com.quavizo.btgame.ui.adapter.FigureHolder;
import com.quavizo.btgame.ui.adapter.GameCollectionViewHolder;
import com.quavizo.btgame.ui.adapter.GameListAdapter;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameNewListFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.gamerank.GameRankingFragment;
import com.quavizo.btgame.ui.fragment.task.TaskCenterFragment;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

public abstract class AbstractGameHomeFragment extends LazzBaseFragment implements Observer {
    protected View mHeaderView;
    //----banner start
    protected XRecyclerView mXrecyclerView;
    private LoopViewPagerLayout mLoopViewPagerLayout;
    BannerPagerAdapter mBannerAdapter;
    protected ImageView mIvActionTop;
    protected ImageView mIvActionSearch;
    private FrameLayout mFlSearchView;
    protected LinearLayout mFlMainHeaderTab;

    private ImageView mIvNewsBanner;
    private LinearLayout mLlNewsBanner;
    private View mViewLine;

    //----switch tab view
    protected RadioGroup mRgTabDiscount;
    protected RadioButton mRbTabDiscount1;
    protected RadioButton mRbTabDiscount2;
    protected LinearLayout mLlTopGameList;
    protected View mViewRedDot;

    /**
     * Game category string taken from getGame_type; it is sent as the game_type request parameter
     * and also picks behaviour here ("1" adds index_tutui, "2" and "3" reload on user changes, "3"
     * redraws on menu changes).
     */
    protected String game_type;
    /**
     * Set by subclasses; hasMaxGameId reads this field, not the bean passed to setSwitchTab, to
     * decide the red dot.
     */
    protected HomeGameIndexBean homeGameIndexBean;

    protected GameListAdapter mAdapter;

    /**
     * Page number of the last load-more request; -1 marks that the server has no more data and
     * makes onLoadMore do nothing.
     */
    protected int page = 1;
    protected final int pageCount = 10;
    /**
     * Page that a refresh restarts from; getMoreIndexGames treats page == firstPage as a refresh
     * when finishing the list's spinner.
     */
    protected int firstPage = 1;

    /**
     * Order matters: initViews must run before initList, because initList uses the recycler view,
     * the header view and the top icon that initViews looks up.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        UserManager.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);
        game_type = getGame_type();
        setFirstPage();
        initViews();
        initList();
    }

    /**
     * 起始页码
     */
    protected void setFirstPage() {
        // Subclasses may override to start paging elsewhere; initData copies this value into page
        // on every refresh.
        firstPage = 1;
    }

    // A failed load-more of requestedPage steps page back so the next load-more asks for it again.
    protected void stepBackFailedPage(int requestedPage) {
        // For example requestedPage 3 with page still 3 gives page 2, so the next onLoadMore asks
        // for 3 again; a first page is never stepped back, and if page has already moved (say a
        // refresh reset it) it is left alone.
        if (requestedPage > 1 && page == requestedPage) {
            page = requestedPage - 1;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_home;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Asks the list to refresh; the refresh is handled by the onRefresh listener set in initList,
     * which calls initData.
     */
    @Override
    public void fetchData() {
        Logger.debug("lazzFragment", "game_type = " + game_type + " fetchData");
        if (mXrecyclerView != null) {
            mXrecyclerView.refresh();
        }
    }

    /**
     * Removes this fragment from both manager singletons registered in bindView so they stop
     * calling update on a destroyed fragment, then empties the adapter and the list view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (mXrecyclerView != null) {
            mXrecyclerView.removeAllViews();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // An Integer MENU_CHANGED from either observed manager only redraws the adapter, and only for
        // game_type "3".
        if (arg instanceof Integer && ((Integer) arg) == GameMenuManager.MENU_CHANGED) {
            if ("3".equals(game_type)) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        // A null argument (notifyObservers with no argument) or a UserInfoBean from either manager
        // restarts loading for game types "2" and "3" through initData.
        if (arg == null || arg instanceof UserInfoBean) {
            if ("2".equals(game_type) || "3".equals(game_type)) {
                initData();
            }
        }
    }

    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mIvActionSearch = (ImageView) findViewById(R.id.iv_action_search);

        mIvActionTop = (ImageView) findViewById(R.id.iv_action_top);

        // The header may be null; every header step below checks for that before touching its
        // views.
        mHeaderView = createHeaderView();
        initSearchView();
        initHeaderView();

        mIvActionSearch.setOnClickListener(view -> search());

        // The header stays hidden until afterLoadData shows it once data has arrived.
        beforeLoadData();
    }

    protected void beforeLoadData() {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    protected void afterLoadData() {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a first-page load ends the page's loading state and the pull-to-refresh spinner; the
     * load-more spinner is ended on every call.
     */
    protected void afterGetData() {
        if (page == 1) {
            loadingComplete();
            mXrecyclerView.refreshComplete();
        }
        afterLoadData();
        mXrecyclerView.loadMoreComplete();
    }

    /**
     * Gives the header's search box the same action as the search icon, when the header has one.
     */
    private void initSearchView() {
        if (mHeaderView != null) {
            mFlSearchView = (FrameLayout) mHeaderView.findViewById(R.id.fl_search_view);
            if (mFlSearchView != null) {
                mFlSearchView.setOnClickListener(view -> search());
            }
        }

    }

    @Override
    protected void search() {
        FragmentHolderActivity.startFragment(_mActivity, GameNewListFragment.newInstance(game_type, true));
    }

    /**
     * Order of setup: banner, then image strip, then shortcut tiles.
     */
    protected void initHeaderView() {
        initBannerView();
        initNewsBanner();
        initBannerTabView();
    }

    private void initNewsBanner() {
        if (mHeaderView != null) {
            mLlNewsBanner = (LinearLayout) mHeaderView.findViewById(R.id.ll_news_banner);
            mViewLine = (View) mHeaderView.findViewById(R.id.view_line);
            mIvNewsBanner = (ImageView) mHeaderView.findViewById(R.id.iv_news_banner);
            if (mViewLine != null) {
                mViewLine.setVisibility(View.GONE);
            }
            newsBannerAction();
        }
    }

    /**
     * Reads the cached home-page config JSON from the app's external "menu" directory and shows
     * the strip only if it has an interstitial entry; a click hands that entry to AppJumpAction.
     */
    private void newsBannerAction() {
        if (mLlNewsBanner != null) {
            // The directory is created if absent so FileCache has a place to read from.
            File file = _mActivity.getExternalFilesDir("menu");
            if (!file.exists()) {
                file.mkdirs();
            }
            FileCache fileCache = FileCache.of(file);
            String data = fileCache.get("HomePageIconsConfigs_Key");
            Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<HomePageInfoBean> homePageInfoBean = gson.fromJson(data, type);
            // When the cache has no parsable data, a failed state or null data, the strip's
            // visibility is left as set in the layout.
            if (homePageInfoBean != null && homePageInfoBean.isStateOK()) {
                if (homePageInfoBean.getData() != null) {
                    HomePageInfoBean bean = homePageInfoBean.getData();
                    if (bean.getInterstitial() != null) {
                        mLlNewsBanner.setVisibility(View.VISIBLE);
                        GlideHelper.getInstance().loadBitmap(bean.getInterstitial().getPic(), mIvNewsBanner);
                        mIvNewsBanner.setOnClickListener(view -> AppJumpAction(bean.getInterstitial()));
                    } else {
                        mLlNewsBanner.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Sets up the list with an empty adapter, the header, the refresh and load-more callbacks, and
     * two scroll listeners.
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);

        ArrayList<GameListItem> items = new ArrayList<>();
        mAdapter = new GameListAdapter(_mActivity, this, game_type, items);
        // The header is stretched to full width so it fills the list row above the adapter items.
        if (mHeaderView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(layoutParams);
            mXrecyclerView.addHeaderView(mHeaderView);
        }
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is -1 after the server reported no more data, so further load-more requests
                // are skipped.
                if (page < 0) {
                    return;
                }
                page++;
                getMoreIndexGames();
            }
        });
        // On each scroll, actionSearchView updates the search icon from the layout manager's
        // position.
        mXrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                actionSearchView(layoutManager, mIvActionSearch);
            }
        });
        // The top icon opens the task center only when checkLogin passes.
        mIvActionTop.setOnClickListener(view -> {
            if (checkLogin()) {
                FragmentHolderActivity.startFragment(_mActivity, new TaskCenterFragment());
            }
        });
        mXrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the user's finger is dragging nothing changes; during other scroll states,
                // scrolling down the list (dy > 0) hides the toolbar and scrolling up shows it.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > 0) {
                        hideToolbar();
                    }
                    if (dy < 0) {
                        showToolbar();
                    }
                }
            }
        });

    }

    /**
     * Base refresh step: allows load-more again and rewinds page to firstPage; subclasses build
     * the first-page request on top of this.
     */
    protected void initData() {
        if (mXrecyclerView != null) {
            mXrecyclerView.setNoMore(false);
        }
        page = firstPage;
    }

    /**
     * The banner keeps looping only while this fragment is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mLoopViewPagerLayout != null) {
            if (hidden) {
                mLoopViewPagerLayout.stopLoop();
            } else {
                mLoopViewPagerLayout.startLoop();
            }

        }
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
     * Loop is started only when there are at least two banners, since one page has nothing to
     * cycle to.
     */
    public void startBannerLoop() {
        if (mLoopViewPagerLayout != null && mBannerAdapter != null && mBannerAdapter.getCount() > 1) {
            mLoopViewPagerLayout.startLoop();
        }
    }

    public void stopBannerLoop() {
        if (mLoopViewPagerLayout != null) {
            mLoopViewPagerLayout.stopLoop();
        }
    }

    private void initBannerView() {
        if (mHeaderView != null) {
            mLoopViewPagerLayout = (LoopViewPagerLayout) mHeaderView.findViewById(R.id.mLoopViewPagerLayout);

            // Pages change every 4000 ms with a 1000 ms transition.
            mLoopViewPagerLayout.setLoop_ms(4000);
            mLoopViewPagerLayout.setLoop_duration(1000);
            mLoopViewPagerLayout.setLoop_style(com.github.why168.modle.LoopStyle.Empty);
            mLoopViewPagerLayout.setIndicatorLocation(com.github.why168.modle.IndicatorLocation.Center);
            mLoopViewPagerLayout.setNormalBackground(R.drawable.home_page_indicator_normal_background);
            mLoopViewPagerLayout.setSelectedBackground(R.drawable.home_page_indicator_select_background);
            mLoopViewPagerLayout.initializeData(_mActivity);
            // Banner height is screen width divided by 2.3006134; for a 1080 px wide screen that
            // is 1080 / 2.3006134 = 469.4, cast to 469 px, with the width matching the parent.
            int width = (int) (ScreenUtils.getScreenWidth(_mActivity) / 2.3006134F);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, width);
            mLoopViewPagerLayout.setLayoutParams(layoutParams);
        }
    }

    private boolean isLoopedViewPager = false;

    //设置banner
    protected void initBanner(final List<SliderInfoBean> banners) {
        // A null list leaves the current banner untouched; an empty list still goes through and
        // sets empty loop data.
        if (banners == null) {
            return;
        }

        // Each slider is turned into the loop library's BannerInfo from its picture and title, in
        // the same order as banners.
        ArrayList<com.github.why168.modle.BannerInfo> mLoopItems = new ArrayList<>();
        for (SliderInfoBean bean : banners) {
            mLoopItems.add(new com.github.why168.modle.BannerInfo(bean.getPic(), bean.getTitle()));
        }

        //加载图片
        mLoopViewPagerLayout.setOnLoadImageViewListener(new com.github.why168.listener.OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView view, Object data) {
                // Only String data is treated as an image URL and loaded through GlideHelper;
                // other types leave the view as is.
                if (data == null) {
                    return;
                }
                if (data instanceof String) {
                    String path = (String) data;
                    GlideHelper.getInstance().loadHorizontalHalfPlaceholder(path, view);
                }
            }
        });

        //点击banner事件
        mLoopViewPagerLayout.setOnBannerItemClickListener(new com.github.why168.listener.OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int position, ArrayList<com.github.why168.modle.BannerInfo> data) {

                // The click position is used as an index into the original banners list, which
                // relies on mLoopItems having been built in the same order.
                SliderInfoBean bean = banners.get(position);
                if (bean != null) {
                    onBannerItemClick(bean, game_type);
                }
            }
        });

        // Clicks through the pager adapter carry the SliderInfoBean as a tag, so both click paths
        // end in onBannerItemClick with the same bean and game_type.
        mBannerAdapter = new BannerPagerAdapter(_mActivity, banners);
        mBannerAdapter.setOnItemClickListener(new BannerPagerAdapter.OnBannerItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object tag) {
                if (tag != null) {
                    if (tag instanceof SliderInfoBean) {
                        SliderInfoBean bean = (SliderInfoBean) tag;
                        if (bean != null) {
                            onBannerItemClick(bean, game_type);
                        }
                    }
                }
            }
        });
        mLoopViewPagerLayout.setmInnerPagerAdapter(mBannerAdapter);
        mLoopViewPagerLayout.setLoopData(mLoopItems);
        // Keeps every banner page alive off screen, so the limit equals the banner count.
        mLoopViewPagerLayout.getLoopViewPager().setOffscreenPageLimit(banners.size());
        if (!isLoopedViewPager) {
            isLoopedViewPager = true;

        }
    }

    /**
     * Binds the two header tabs and the top-games container, then clicks tab 1 so the first tab
     * starts selected and tabPosition is 1.
     */
    protected void initSwitchTabView() {
        if (mHeaderView == null) return;
        mRgTabDiscount = (RadioGroup) mHeaderView.findViewById(R.id.rg_tab_discount);
        mRbTabDiscount1 = (RadioButton) mHeaderView.findViewById(R.id.rb_tab_discount_1);
        mRbTabDiscount2 = (RadioButton) mHeaderView.findViewById(R.id.rb_tab_discount_2);
        mLlTopGameList = (LinearLayout) mHeaderView.findViewById(R.id.ll_top_game_list);
        mViewRedDot = mHeaderView.findViewById(R.id.view_red_dot);

        mRbTabDiscount1.setOnClickListener(rbTabOnClickListener);
        mRbTabDiscount2.setOnClickListener(rbTabOnClickListener);

        // At this point page1HomeGameIndexBean is usually still null, so setSwitchTab returns
        // without filling the list.
        mRbTabDiscount1.performClick();
    }

    /**
     * Which list setSwitchTab shows: 1 for remen_list, 2 for zuixin_list, 3 for paihangbang.
     */
    int tabPosition = 1;
    /**
     * Every click clears both tabs first, marks the clicked one, then redraws from the last bean
     * given to setSwitchTab.
     */
    View.OnClickListener rbTabOnClickListener = view -> {
        clearStatus();
        switch (view.getId()) {
            case R.id.rb_tab_discount_1:
                tabPosition = 1;
                mRgTabDiscount.check(R.id.rb_tab_discount_1);
                break;
            case R.id.rb_tab_discount_2:
                tabPosition = 2;
                // Opening tab 2 dismisses the red dot that hasMaxGameId turned on.
                mViewRedDot.setVisibility(View.GONE);
                mRbTabDiscount2.setChecked(true);
                break;
            case R.id.rb_tab_discount_3:
                tabPosition = 3;
                mRgTabDiscount.check(R.id.rb_tab_discount_3);
                break;
            default:
                break;
        }
        setSwitchTab(this.page1HomeGameIndexBean);
    };

    /**
     * Clears the group and also unchecks tab 2 directly, so no tab stays marked before the clicked
     * one is checked.
     */
    private void clearStatus() {
        mRgTabDiscount.clearCheck();
        mRbTabDiscount2.setChecked(false);
    }

    /**
     * True only when all four tab views were found, so setSwitchTab never fills a header without
     * them.
     */
    private boolean checkSwitchTabView() {
        if (mRgTabDiscount == null) return false;
        if (mRbTabDiscount1 == null) return false;
        if (mRbTabDiscount2 == null) return false;
        if (mLlTopGameList == null) return false;

        return true;
    }

    /**
     * Kept so that a tab click can redraw without new data from the server.
     */
    private HomeGameIndexBean page1HomeGameIndexBean;

    /**
     * Stores the bean and fills the top list for the current tab; a missing list for that tab
     * leaves the previous rows in place.
     */
    protected void setSwitchTab(HomeGameIndexBean homeGameIndexBean) {
        if (checkSwitchTabView()) {
            // This return also skips hasMaxGameId, which otherwise runs after the tab views check
            // whether it passed or not.
            if (homeGameIndexBean == null) return;

            this.page1HomeGameIndexBean = homeGameIndexBean;

            Logger.info("tabPosition = " + tabPosition);
            switch (tabPosition) {
                case 1:
                    if (homeGameIndexBean.getRemen_list() != null) {
                        fillGameList(homeGameIndexBean.getRemen_list());
                    }
                    break;
                case 2:
                    if (homeGameIndexBean.getZuixin_list() != null) {
                        fillGameList(homeGameIndexBean.getZuixin_list());
                    }
                    break;
                case 3:
                    if (homeGameIndexBean.getPaihangbang() != null) {
                        fillGameList(homeGameIndexBean.getPaihangbang());
                    }
                    break;
                default:
                    break;
            }
        }
        hasMaxGameId();
    }

    // 服务器有更新的游戏时显示红点
    private void hasMaxGameId() {
        if (homeGameIndexBean == null) return;
        try {
            // Compares the server's newest game id with the one stored per game_type under
            // "max_gameid_" plus game_type, in the "BTGame_GeneralSettings" preferences.
            int remoteMaxGameId = homeGameIndexBean.getMax_gameid();
            if (mViewRedDot != null) {
                PreferenceStore preference = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
                String max_gameid = "max_gameid_" + game_type;
                int localMaxGameId = preference.getInt(max_gameid, 0);
                // The new id is stored at once, so the dot shows once per increase: stored 120 and
                // remote 125 stores 125 and shows the dot; the next call with 125 hides it.
                if (remoteMaxGameId > localMaxGameId) {
                    preference.putInt(max_gameid, remoteMaxGameId);
                    mViewRedDot.setVisibility(View.VISIBLE);
                } else {
                    mViewRedDot.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Rebuilds the top list from scratch, one row per game, choosing the row layout from tp_type:
     * 1 for a figure card, 2 for a collection card, anything else for a common game row.
     */
    private void fillGameList(List<GameInfoBean> gameInfoBeans) {
        mLlTopGameList.removeAllViews();
        for (GameInfoBean gameInfoBean : gameInfoBeans) {
            View view;
            if (gameInfoBean.getTp_type() == 1) {

                // Inflated with no parent, so each row gets its layout params when added below.
                view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_new_game_type_figure_push, null);
                FigureHolder figureHolder = new FigureHolder(view);
                figureHolder.init(_mActivity, this);
                figureHolder.bind(gameInfoBean);


            } else if (gameInfoBean.getTp_type() == 2) {

                view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_new_game_type_collection, null);
                GameCollectionViewHolder gameCollectionViewHolder = new GameCollectionViewHolder(view);
                gameCollectionViewHolder.init(_mActivity, this);
                gameCollectionViewHolder.bind(gameInfoBean);
            } else {
                view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_new_game_type_list_common_game, null);
                CommonGameViewHolder commonGameViewHolder = new CommonGameViewHolder(view);
                commonGameViewHolder.init(_mActivity, this);
                commonGameViewHolder.bind(gameInfoBean);
            }
            // Each row takes the full width and its own height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlTopGameList.addView(view, layoutParams);
        }
    }

    /**
     * Wires three shortcut tiles (new games, servers, ranking) and then hides the row that holds
     * them.
     */
    protected void initBannerTabView() {
        if (mHeaderView == null) return;
        FrameLayout fl_main_header_tab_1 = (FrameLayout) mHeaderView.findViewById(R.id.fl_main_header_tab_1);
        FrameLayout fl_main_header_tab_2 = (FrameLayout) mHeaderView.findViewById(R.id.fl_main_header_tab_2);
        FrameLayout fl_main_header_tab_3 = (FrameLayout) mHeaderView.findViewById(R.id.fl_main_header_tab_3);

        fl_main_header_tab_1.setOnClickListener(view -> FragmentHolderActivity.startFragment(_mActivity, GameNewListFragment.newInstance(game_type)));
        fl_main_header_tab_2.setOnClickListener(view -> {
            try {
                // Server and ranking pages need a numeric game type; if game_type does not parse,
                // the exception is printed and no page opens.
                int tempGameType = Integer.parseInt(game_type);
                FragmentHolderActivity.startFragment(_mActivity, ServerFragment.newInstance(tempGameType));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        });
        fl_main_header_tab_3.setOnClickListener(view -> {
            try {
                int tempGameType = Integer.parseInt(game_type);
                FragmentHolderActivity.startFragment(_mActivity, GameRankingFragment.newInstance(tempGameType));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        });
        mFlMainHeaderTab = (LinearLayout) mHeaderView.findViewById(R.id.fl_main_header_tab);
        mFlMainHeaderTab.setVisibility(View.GONE);
    }

    /**
     * Requests one page of games using the current page, ten per page and hot order; an empty
     * game_type sends nothing.
     */
    protected void getMoreIndexGames() {
        if (TextUtils.isEmpty(game_type)) {
            return;
        }
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> map = new TreeMap<>();
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pageCount));
        map.put("game_type", game_type);

        map.put("order", "hot");
        // Game type "1" also asks for index_tutui games.
        if ("1".equals(game_type)) {
            map.put("index_tutui", "1");
        }

        AccountApi.getInstance().gameListByMap(null, map,
                new DataCallback() {
                    @Override
                    public void onData(String data) {
                        setMoreGameData(data);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter ends the refresh spinner for the first page and the load-more
                        // spinner for any other page, including when page is -1.
                        if (page == firstPage) {
                            mXrecyclerView.refreshComplete();
                        } else {
                            mXrecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Parses the response as a BaseBean of games and appends it to the adapter; an empty response
     * changes nothing.
     */
    private void setMoreGameData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<List<GameInfoBean>> baseBean = gson.fromJson(data, type);
            if (baseBean.isStateOK() && baseBean.getData() != null) {
                List<GameListItem> items = new ArrayList<>();
                for (GameInfoBean gameInfoBean : baseBean.getData()) {
                    // index_tutui picks the adapter row type: 1 becomes type 2, 2 becomes type 5,
                    // any other value type 1.
                    if (gameInfoBean.getIndex_tutui() == 1) {
                        items.add(new GameListItem(2, gameInfoBean));
                    } else if (gameInfoBean.getIndex_tutui() == 2) {
                        items.add(new GameListItem(5, gameInfoBean));
                    } else {
                        items.add(new GameListItem(1, gameInfoBean));
                    }
                }
                mAdapter.addItems(items);
                mAdapter.notifyDataSetChanged();
            } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                // An OK reply with no data marks the end: page -1 blocks onLoadMore, a type 3 row
                // is added and the list is told there is no more.
                page = -1;
                List<GameListItem> items = new ArrayList<>();
                items.add(new GameListItem(3));
                mAdapter.addItems(items);
                mAdapter.notifyDataSetChanged();
                mXrecyclerView.setNoMore(true);
            } else {
                // On a failed state the server message is shown, and a load-more page is stepped
                // back so the next load-more requests it again.
                ToastHelper.toUserMessage(baseBean.getMsg());
                if (page > firstPage) {
                    page--;
                }
            }

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // A parse or handling error steps back like a failed state: page 4 becomes 3, so the
            // next load-more asks for 4 again; a first page stays as it is.
            if (page > firstPage) {
                page--;
            }
        }
    }

    protected void saveDataToSdCard(String data, String fileName) {

    }

    /**
     * May return null; the header setup then skips all header views.
     */
    protected abstract View createHeaderView();

    /**
     * Scrolls back to the first row, the list header.
     */
    public void backTop() {
        mXrecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Read once in bindView and kept in game_type; the rest of the class depends on that value.
     */
    protected abstract String getGame_type();

    /**
     * Returns the parent MainFragment's genre list, or null when this fragment is not hosted by a
     * MainFragment.
     */
    public List<GameGenreBean> getGameGenreList() {
        Fragment parent = getParentFragment();
        if (parent instanceof MainFragment) {
            return ((MainFragment) parent).getGameGenreList();
        } else {
            return null;
        }
    }

    /**
     * Forwards the callback to the parent MainFragment; with any other parent the callback is
     * never called.
     */
    public void getGameGenreListForApi(MainFragment.GameGenreCallback gameGenreCallback) {
        Fragment parent = getParentFragment();
        if (parent instanceof MainFragment) {
            ((MainFragment) parent).getGameGenreData(gameGenreCallback);
        }
    }

    protected final float boutiqueItemWidthScale = 3.75f;

    /**
     * Appends a type 8 row carrying the genre list, then a type 3 row, the same row type
     * setMoreGameData adds when no data remains.
     */
    protected void addMainPageBottomItem(List<GameGenreBean> data) {
        mAdapter.addItem(new GameListItem(8,
                data));
        mAdapter.addItem(new GameListItem(3, null));
        mAdapter.notifyDataSetChanged();
    }

    protected int getRandomColor() {
        int[] colorId = new int[]{
                R.color.color_b2b2b2,
                R.color.color_2acfc8,
                R.color.color_7b9ee6,
                R.color.color_2587ff,
                R.color.color_1a1a1a,
                R.color.color_ff0000,
                R.color.color_73500b,
                R.color.color_ff6c6c,

        };
        // Math.random is in [0, 1), so the index is 0 to 7; for example 0.99 * 8 = 7.92 gives
        // index 7, the last color.
        int x = (int) (Math.random() * colorId.length);
        return ContextCompat.getColor(_mActivity, colorId[x]);
    }
}
