/*
 * Shows a home page of H5 games: a header with a banner carousel, a row of recently played games
 * and three radio tabs of top games, above a scrolling list made of one ad row, game rows and an
 * end marker. When the list is first set up, cached JSON is rendered at once; getIndexData then
 * fetches fresh data, caches it under the same key and hands it to setH5IndexData, which fills the
 * header and replaces the list. Load-more requests further pages through getMoreH5GameList and
 * appends them, while the shared page counter tracks progress and becomes -1 once the server
 * reports no more data. The fragment observes UserManager, so a user change reloads the first
 * page.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.BannerPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.H5GameDetailActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.H5GameCenterFragment;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import yyydjk.com.library.CouponView;

/**
 * Acts as the GameDetailListener for every game row it builds, so row clicks end in goGameDetail,
 * and as an Observer of UserManager so login changes trigger a reload.
 */
public class GameH5HomeFragment extends BaseFragment implements GameDetailListener,Observer {
    /**
     * One-based page of the game list last requested; -1 means the end was reached and onLoadMore
     * does nothing until a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Sent as the pagecount parameter of each load-more request.
     */
    private int pageCount = 10;
    private XRecyclerView mXrecyclerViewH5;
    private View mHeaderView;
    private LoopViewPagerLayout mLoopViewPagerLayout;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Set after the first startLoop so later banner loads only swap the carousel data.
     */
    private boolean isLoopedViewPager = false;
    private ImageView mIvActionTop;
    private ImageView mIvActionSearch;
    private HorizontalScrollView mPlayedH5GameList;
    private LinearLayout mLlPlayedH5GameList;
    private LinearLayout mLlLayoutPlayedH5Game;
    private RadioGroup mRgTabDiscount;
    private RadioButton mRbTabDiscount1;
    private RadioButton mRbTabDiscount2;
    private RadioButton mRbTabDiscount3;
    private TextView mRbTabDiscount4;
    private LinearLayout mLlTopGameList;
    private FrameLayout mFlSearchView;
    private H5HomeAdapter indexAdapter;

    /**
     * Index data parsed most recently; the tab listener re-renders the top list from it, and while
     * it is still null a tab change leaves the list untouched.
     */
    H5IndexData h5IndexGamesBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so updates arrive for the whole life of the
        // fragment, not only while its view exists.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a null argument or a UserInfoBean triggers a reload; notifications carrying any
        // other object are ignored.
        if (arg == null || arg instanceof UserInfoBean) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps UserManager from holding and notifying this fragment after it is
        // destroyed.
        UserManager.getInstance().deleteObserver(this);
        // The adapter's list is emptied and redrawn so no rows stay bound while the view is torn
        // down.
        if (indexAdapter != null) {
            indexAdapter.clearItems();
            indexAdapter.notifyDataSetChanged();
        }
        if (mXrecyclerViewH5 != null) {
            mXrecyclerViewH5.removeAllViews();
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The order matters: initList needs the recycler view from initLayoutView and the header
        // from initHeaderView, and initData relies on the adapter that initList creates.
        initLayoutView();
        initHeaderView();
        initList();
        initData();
    }

    private void initLayoutView() {
        mXrecyclerViewH5 = (XRecyclerView) findViewById(R.id.xrecyclerView_h5);
        mIvActionTop = (ImageView) findViewById(R.id.iv_action_top);
        mIvActionSearch = (ImageView) findViewById(R.id.iv_action_search);
    }

    private void initHeaderView() {
        mHeaderView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_h5_home_header, null);
        mLoopViewPagerLayout = mHeaderView.findViewById(R.id.mLoopViewPagerLayout);
        // The carousel is fixed at 180dp high and as wide as its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(_mActivity, 180));
        mLoopViewPagerLayout.setLayoutParams(layoutParams);
        // Timing values 4000 and 1000 and the Gallery style are set before initializeData prepares
        // the carousel.
        mLoopViewPagerLayout.setLoop_ms(4000);
        mLoopViewPagerLayout.setLoop_duration(1000);
        mLoopViewPagerLayout.setLoop_style(com.github.why168.modle.LoopStyle.Gallery);
        //设置指示器位置，左，中，右
        mLoopViewPagerLayout.setIndicatorLocation(com.github.why168.modle.IndicatorLocation.Center);
        //设置指示器默认背景
        mLoopViewPagerLayout.setNormalBackground(R.drawable.indicator_normal_background);
        //设置指示器选中背景
        mLoopViewPagerLayout.setSelectedBackground(R.drawable.indicator_selected_background);
        mLoopViewPagerLayout.initializeData(_mActivity);

        mPlayedH5GameList = mHeaderView.findViewById(R.id.played_h5_game_list);
        mLlPlayedH5GameList = mHeaderView.findViewById(R.id.ll_played_h5_game_list);
        mLlLayoutPlayedH5Game = mHeaderView.findViewById(R.id.ll_layout_played_h5_game);

        mRgTabDiscount = mHeaderView.findViewById(R.id.rg_tab_discount);
        mRbTabDiscount1 = mHeaderView.findViewById(R.id.rb_tab_discount_1);
        mRbTabDiscount2 = mHeaderView.findViewById(R.id.rb_tab_discount_2);
        mRbTabDiscount3 = mHeaderView.findViewById(R.id.rb_tab_discount_3);
        mRbTabDiscount4 = mHeaderView.findViewById(R.id.rb_tab_discount_4);
        mLlTopGameList = mHeaderView.findViewById(R.id.ll_top_game_list);

        // The fourth tab is a TextView rather than a RadioButton, so it never becomes the checked
        // tab; it only opens the H5 game center in a holder activity.
        mRbTabDiscount4.setOnClickListener(v -> {
            //H5游戏大厅
            FragmentHolderActivity.startFragment(_mActivity, new H5GameCenterFragment());
        });

        // Each change of the checked tab rebuilds the top game list from the last parsed data, so
        // no request is made when switching tabs.
        mRgTabDiscount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                setTabIndex(h5IndexGamesBean);
            }
        });

        // The listener is already attached, so this fires setTabIndex; on a fresh view the index
        // data is still null and the call returns early, leaving tab 1 as the selection used once
        // data arrives.
        mRbTabDiscount1.setChecked(true);

        mFlSearchView = mHeaderView.findViewById(R.id.fl_search_view);
        // The header's search box and the floating search button both lead to the same search
        // call.
        mFlSearchView.setOnClickListener(v -> {
            search();
        });

    }

    private void initList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewH5.setLayoutManager(layoutManager);
        List<AdapterItem> itemDataList = new ArrayList<>();
        indexAdapter = new H5HomeAdapter(_mActivity, itemDataList);
        // The header must be added before the adapter is set so the header sits above the
        // adapter's rows.
        mXrecyclerViewH5.addHeaderView(mHeaderView);
        mXrecyclerViewH5.setAdapter(indexAdapter);
        mXrecyclerViewH5.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes through initData, which resets page to 1 so the parsed
                // result replaces the list.
                initData();
            }

            @Override
            public void onLoadMore() {
                // A negative page marks that every page was loaded, so no further request is sent.
                if (page < 0) {
                    return;
                }
                // The page is raised before the request; if that request does not load, its
                // onAfter lowers it again.
                page++;
                getMoreH5GameList();
            }
        });
        mXrecyclerViewH5.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll callback, selectItem and actionSearchView receive the layout
                // manager together with the top and search buttons.
                selectItem(layoutManager, mIvActionTop);
                actionSearchView(layoutManager, mIvActionSearch);
            }
        });

        mIvActionTop.setOnClickListener(v -> {
            mXrecyclerViewH5.scrollToPosition(0);
        });
        mIvActionSearch.setOnClickListener(v -> {
            search();
        });

        // The last cached index response is drawn at once so the page is not blank while the
        // network request runs; an empty cache returns without drawing anything.
        String jsonCache = CacheManager.getInstance().getCachedJson("HOME_TAB_H5_INDEX_DATA");
        setH5IndexData(jsonCache);
    }

    private void initData() {
        // Starting again from page 1 makes setH5IndexData clear the list instead of appending and
        // lets getIndexData reset the no-more state.
        page = 1;
        getIndexData();
    }

    /**
     * 设置最近玩过的H5游戏
     *
     * @param rowsBeans
     */
    private void setPlayedH5List(List<GameInfoBean> rowsBeans) {
        // A null or empty list hides the whole recently played section instead of showing an empty
        // row.
        if (rowsBeans != null && rowsBeans.size() > 0) {
            mLlLayoutPlayedH5Game.setVisibility(View.VISIBLE);
            // Old items are removed first so a reload does not duplicate them.
            mLlPlayedH5GameList.removeAllViews();
            setPlayedH5ListParams(rowsBeans.size());
            for (GameInfoBean indexGamesBean : rowsBeans) {
                mLlPlayedH5GameList.addView(createPlayedH5View(indexGamesBean));
            }
        } else {
            mLlLayoutPlayedH5Game.setVisibility(View.GONE);
        }

    }

    /**
     * @param size 游戏个数
     */
    private void setPlayedH5ListParams(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each game takes 88dp and a quarter slot (22dp) is added once; with 3 games at density
        // 2.0, w = 88*3*2 = 528 px, w1 = 176/4 = 44 px, giving a row 572 px wide inside the
        // horizontal scroll view.
        int w = (int) (88 * size * density);
        int w1 = (int) ((88 * density) / 4);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w + w1, FrameLayout.LayoutParams.MATCH_PARENT);
        mLlPlayedH5GameList.setLayoutParams(layoutParams);
    }

    private View createPlayedH5View(GameInfoBean indexGamesBean) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_palyed_h5_game, null);
        LinearLayout ll_item = view.findViewById(R.id.ll_item);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView gameNameTV = view.findViewById(R.id.tv_game_name);
        // The name is capped at 60 times the scale; a scale of 3.0 gives 180 px.
        float scale = DateUtils.getScale(_mActivity);
        // A null game still yields an inflated item, but with no icon, name or click action.
        if (indexGamesBean != null) {
            GlideHelper.getInstance().loadUrlAlt(indexGamesBean.getGameicon(), gameIconIV);
            gameNameTV.setMaxWidth((int) (60 * scale));

            gameNameTV.setText(indexGamesBean.getGamename());

            ll_item.setOnClickListener(v -> {
                //去游戏详情页
                goGameDetail(indexGamesBean.getGameid());
            });
        }

        return view;
    }

    @Override
    public void goGameDetail(String gameId) {
        H5GameDetailActivity.start(_mActivity, gameId);
    }

    private void setTabIndex(final H5IndexData h5IndexData) {
        // With no data the current top list is left as it is, because the method returns before
        // removing any views.
        if (h5IndexData == null) {
            return;
        }
        // The list is emptied before refilling so switching tabs replaces the games instead of
        // stacking them.
        mLlTopGameList.removeAllViews();
        // The checked tab picks one of the three game lists; if no tab is checked, or a tab's list
        // is null, the top list stays empty.
        switch (mRgTabDiscount.getCheckedRadioButtonId()) {
            case R.id.rb_tab_discount_1:
                if (h5IndexData.getTabGames1() != null) {
                    fillGameList(h5IndexData.getTabGames1());
                }
                break;
            case R.id.rb_tab_discount_2:
                if (h5IndexData.getTabGames2() != null) {
                    fillGameList(h5IndexData.getTabGames2());
                }
                break;
            case R.id.rb_tab_discount_3:
                if (h5IndexData.getTabGames3() != null) {
                    fillGameList(h5IndexData.getTabGames3());
                }
                break;
            default:
                break;
        }
    }

    private void fillGameList(List<GameInfoBean> tabGames) {
        // GameViewHolder is used here only to bind an inflated view; each item goes straight into
        // a LinearLayout at full width, so nothing is recycled and every game creates its own
        // view.
        for (GameInfoBean indexGamesBean : tabGames) {
            View itemView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_game_h5_center, null);
            GameViewHolder gameViewHolder = new GameViewHolder(itemView);
            gameViewHolder.bindGame(indexGamesBean);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLlTopGameList.addView(itemView, layoutParams);
        }
    }

    //获取主页游戏数据
    private void getIndexData() {
        // When no user is logged in, empty strings are sent as the username and session token.
        String username = "";
        String sessionId = "";
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            username = userInfoBean.getUsername();
            sessionId = userInfoBean.getToken();
        }
        if (page == 1) {
            // Clearing the no-more state lets load-more run again after an earlier load reached
            // the end.
            if (mXrecyclerViewH5 != null) {
                mXrecyclerViewH5.setNoMore(false);
            }
        }
        AccountApi.getInstance().h5IndexPage(null, username, sessionId, new DataCallback() {
            @Override
            public void onData(String data) {
                // The raw response is stored under the key initList reads, so the next launch
                // renders it before its own request finishes.
                CacheManager.getInstance().cacheJson("HOME_TAB_H5_INDEX_DATA", data);
                setH5IndexData(data);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh indicator is stopped here whether or not parsing produced any data.
                mXrecyclerViewH5.refreshComplete();
            }
        });
    }

    private void setH5IndexData(String jsonCache) {
        // Null or empty input leaves the current screen unchanged.
        if (TextUtils.isEmpty(jsonCache)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type BaseBean<H5IndexData> so Gson
        // knows what to build.
        Type type = new TypeToken<BaseBean<H5IndexData>>() {
        }.getType();
        // Malformed JSON or any error while filling views is caught and only printed, so the
        // screen keeps whatever it showed before.
        try {
            BaseBean<H5IndexData> bean = new Gson().fromJson(jsonCache, type);
            if (bean.isStateOK()) {
                h5IndexGamesBean = bean.getData();
                if (h5IndexGamesBean != null) {
                    //banner
                    initBanner(h5IndexGamesBean.getSliders());

                    //最近游戏
                    setPlayedH5List(h5IndexGamesBean.getPlayedGames());

                    //游戏
                    setTabIndex(h5IndexGamesBean);

                    // On page 1 the list is replaced instead of appended to, which covers both the
                    // cached render and refreshes.
                    if (page == 1) {
                        //清除
                        indexAdapter.clearItems();
                    }
                    List<AdapterItem> itemDataList = new ArrayList<>();

                    //广告位
                    if (h5IndexGamesBean.getAdBeans() != null && h5IndexGamesBean.getAdBeans().size() > 0) {
                        // Only the first ad is used; it becomes a type 2 row placed before every
                        // game row.
                        itemDataList.add(new AdapterItem(2, h5IndexGamesBean.getAdBeans().get(0)));
                    }

                    //游戏列表
                    if (h5IndexGamesBean.getListGames() != null) {
                        for (GameInfoBean item : h5IndexGamesBean.getListGames()) {
                            // Every game from the index response becomes a type 1 row, after the
                            // ad row.
                            itemDataList.add(new AdapterItem(1, item));
                        }
                    }

                    // addItems already reports the inserted range, and notifyDataSetChanged then
                    // redraws all rows, which also covers the earlier clear.
                    indexAdapter.addItems(itemDataList);
                    indexAdapter.notifyDataSetChanged();
                }
            } else {
                ToastHelper.toUserMessage(bean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMoreH5GameList() {
        if (page == 1) {
            mXrecyclerViewH5.setNoMore(false);
        }
        // Request parameters are game_type 3, the current page and the page size; TreeMap keeps
        // them in key order.
        Map<String, String> map = new TreeMap<>();
        map.put("game_type", "3");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pageCount));
        // The page number is captured so onAfter can tell whether the shared counter changed while
        // the request was pending.
        final int requestPage = page;

        AccountApi.getInstance().gameListByMap(null, map, new DataCallback() {
            // Set by onData when the response either added rows or marked the end; it stays false
            // on a failed state or a parse error.
            private boolean loaded = false;

            @Override
            public void onData(String data) {
                try {
                    Type listType = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                    }.getType();
                    BaseBean<List<GameInfoBean>> result = new Gson().fromJson(data, listType);
                    // A successful state with a list appends one type 1 row per game; an empty but
                    // non-null list counts as loaded and adds nothing, so the page number stays.
                    if (result.isStateOK() && result.getData() != null) {
                        if (page == 1) {
                            //清除
                            indexAdapter.clearItems();
                        }

                        List<AdapterItem> itemDataList = new ArrayList<>();
                        for (GameInfoBean item : result.getData()) {
                            itemDataList.add(new AdapterItem(1, item));
                        }
                        indexAdapter.addItems(itemDataList);
                        indexAdapter.notifyDataSetChanged();
                        loaded = true;

                    } else {
                        // A successful state with null data means no pages remain: page becomes
                        // -1, an end-marker row of type 3 is appended and the footer is hidden.
                        if (result.isStateOK() && result.getData() == null) {
                            //已全部加载完
                            loaded = true;
                            page = -1;
                            List<AdapterItem> itemDataList = new ArrayList<>();
                            itemDataList.add(new AdapterItem(3));
                            indexAdapter.addItems(itemDataList);
                            indexAdapter.notifyDataSetChanged();

                            mXrecyclerViewH5.setNoMore(true);
                            mXrecyclerViewH5.getFootView().setVisibility(View.GONE);
                        } else {
                            // A failed state only shows its message; loaded stays false, so
                            // onAfter lowers the page and the same page is requested again next
                            // time.
                            ToastHelper.toUserMessage(result.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The rollback happens only if the counter still holds the requested page; for
                // example, page 2 raised to 3 with a failed request falls back to 2, but a refresh
                // that reset it to 1 or an end mark of -1 is kept.
                if (!loaded && page == requestPage) {
                    page--;
                }
                // The load-more indicator is stopped after every request, whatever its outcome.
                mXrecyclerViewH5.loadMoreComplete();
            }
        });
    }

    private void initBanner(final List<SliderInfoBean> list) {
        // A null or empty slider list keeps the current banner instead of clearing it.
        if (list == null || list.size() == 0) return;
        final ArrayList<com.github.why168.modle.BannerInfo> loopItems = new ArrayList<>();
        for (SliderInfoBean infoBean : list) {
            // Each slider becomes a carousel item built from its picture URL and title, in the
            // same order as the list.
            loopItems.add(new com.github.why168.modle.BannerInfo(infoBean.getPic(), infoBean.getTitle()));
        }

        mLoopViewPagerLayout.setOnLoadImageViewListener(new com.github.why168.listener.OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView view, Object url) {
                // Only String URLs are loaded; any other object leaves the image view as it is.
                if (url != null && url instanceof String) {
                    String realUrl = (String) url;
                    GlideHelper.getInstance().loadHorizontalHalfPlaceholder(realUrl, view);
                }
            }
        });

        //设置banner点击事件监听
        mLoopViewPagerLayout.setOnBannerItemClickListener((position, views) -> {
            // Because loopItems was built in list order, the clicked position picks the matching
            // slider from the list captured for this load.
            SliderInfoBean infoBean = list.get(position);

            if (infoBean != null) {
                // Banner clicks are passed on with the fixed argument "3".
                GameH5HomeFragment.this.onBannerItemClick(infoBean, "3");
            }

        });

        mLoopViewPagerLayout.setLoopData(loopItems);
        // The flag makes startLoop() run only on the first banner load. Later reloads only replace the
        // loop data.
        if (!isLoopedViewPager) {
            mLoopViewPagerLayout.startLoop();
            isLoopedViewPager = true;
        }

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_h5_home;
    }

    @Override
    public BasePresenter getPresenter() {
        // This page has no presenter.
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        // The returned tag names this page as the H5 home.
        return "H5首页";
    }

    /**
     * Holder for the type 3 end-marker row, which binds no data.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
            // Views are inflated without a parent, so their root layout parameters are dropped;
            // setting them here makes the row full width.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Holder for the type 2 ad row; the layout's hot game area is always hidden on this page.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView adImage;
        private FrameLayout hotGameLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adImage = itemView.findViewById(R.id.iv_ad);
            hotGameLayout = itemView.findViewById(R.id.fl_hot_game);
            hotGameLayout.setVisibility(View.GONE);
        }

        public void bindAd(IndexAdBean indexAdBean) {
            GlideHelper.getInstance().loadHorizontalPlaceholder(indexAdBean.getPic(), adImage);
            // A click hands the bound ad to IndexAdBeanJump, so each rebind replaces the previous
            // listener.
            adImage.setOnClickListener(v -> IndexAdBeanJump(indexAdBean));
        }
    }

    /**
     * Binds one game into the item layout; it is used both by the adapter and directly by
     * fillGameList for the tab lists.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private ImageView gameIcon;
        private RelativeLayout topTitle;
        private TextView gameName;
        private TextView gameType;
        private TextView discountText;
        private CouponView couponView;
        private TagCloudLayout tagCloud;
        private LinearLayout tagLayout;
        private TextView tagText;
        private FrameLayout rewardLayout;
        private TextView playButton;
        /**
         * Fallback tag colors from resources, used in turn for tags that have no color of their
         * own.
         */
        private List<String> colors;
        private ImageView speedTag;
        private float scale;

        public GameViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_rootview);
            gameIcon = itemView.findViewById(R.id.gameIconIV);
            speedTag = itemView.findViewById(R.id.iv_speed_tag);
            topTitle = itemView.findViewById(R.id.rl_top_title);
            gameName = itemView.findViewById(R.id.tv_game_name);
            couponView = itemView.findViewById(R.id.couponView);
            discountText = itemView.findViewById(R.id.tv_game_discount);
            tagCloud = itemView.findViewById(R.id.tag_cloud_layout);
            tagLayout = itemView.findViewById(R.id.ll_tag);
            tagText = itemView.findViewById(R.id.tv_game_tag);
            rewardLayout = itemView.findViewById(R.id.ll_apply_reward);
            playButton = itemView.findViewById(R.id.tv_h5_play);
            gameType = itemView.findViewById(R.id.tv_game_type);
            // The palette and scale are read once for each holder, not for each bind.
            colors = Arrays.asList(_mActivity.getResources().getStringArray(R.array.color_list));

            scale = DateUtils.getScale(getActivity());
        }

        public void bindGame(final GameInfoBean indexGamesBean) {
            if (indexGamesBean == null) {
                return;
            }

            gameName.setText(indexGamesBean.getGamename());
            GlideHelper.getInstance().loadUrlAlt(indexGamesBean.getGameicon(), gameIcon);

            String name = indexGamesBean.getGamename();

            // A value of 1 hides the coupon label; any other value shows it.
            boolean showCoupon = indexGamesBean.getHide_discount_label() != 1;

            int couponM = 0;
            if (showCoupon) {
                couponM = 54;
            }
            // The name gets 200 units of width, minus 54 when the coupon is shown, times the
            // scale; at scale 2.0 that is (200-54)*2 = 292 px with a coupon and 400 px without.
            int gameNameMax = (int) ((200 - couponM) * scale);
            gameName.setMaxWidth(gameNameMax);

            gameName.setText(name);

            gameType.setText(indexGamesBean.getGenre_name());

            discountText.setText(indexGamesBean.getDiscount());

            if (showCoupon) {
                couponView.setVisibility(View.VISIBLE);
            } else {
                couponView.setVisibility(View.GONE);
            }

            List<View> views = new ArrayList<>();

            // Each tag is cast to BiaoqianBean, and its index chooses its fallback color.
            if (indexGamesBean.getBiaoqianarr() != null && indexGamesBean.getBiaoqianarr().size() > 0) {
                for (int i = 0; i < indexGamesBean.getBiaoqianarr().size(); i++) {
                    GameInfoBean.BiaoqianBean biaoqianBean = (GameInfoBean.BiaoqianBean) indexGamesBean.getBiaoqianarr().get(i);
                    views.add(createTagView(biaoqianBean, i));
                }
            }
            // Tags are set even when the list is empty, so a reused holder drops the tags of its
            // previous game.
            tagCloud.setTags(views);

            tagText.setText(indexGamesBean.getGame_intro());

            playButton.setText("开始");

            rootView.setOnClickListener(v -> {
                // A game with an empty id gets a click listener that does nothing.
                if (!TextUtils.isEmpty(indexGamesBean.getGameid())) {
                    goGameDetail(indexGamesBean.getGameid());
                }
            });


        }

        private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean, int i) {
            View v = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_tagview, null);
            TextView tagBtn = v.findViewById(R.id.tag_btn);
            tagBtn.setText(biaoqianBean.getBiaoqian());

            GradientDrawable gd = new GradientDrawable();
            // A missing color, or one Color.parseColor rejects with an exception, falls back to
            // the palette color for this tag's index.
            if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
                gd.setStroke(2, Color.parseColor(getColor(i)));
                tagBtn.setTextColor(Color.parseColor(getColor(i)));
            } else {
                try {
                    gd.setStroke(2, Color.parseColor(biaoqianBean.getBgcolor()));
                    tagBtn.setTextColor(Color.parseColor(biaoqianBean.getBgcolor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    gd.setStroke(2, Color.parseColor(getColor(i)));
                    tagBtn.setTextColor(Color.parseColor(getColor(i)));
                }
            }

            // Every tag gets a white fill, a 2 px stroke in its color and a corner radius of 4.
            gd.setColor(Color.parseColor("#FFFFFF"));
            gd.setCornerRadius(4);
            tagBtn.setBackgroundDrawable(gd);

            return v;
        }

        /**
         * Indexes past the palette wrap around; with 5 colors, tag 7 uses color 7 % 5 = 2.
         */
        public String getColor(int i) {
            if (i < colors.size()) {
                return colors.get(i);
            } else {
                return colors.get(i % colors.size());
            }
        }

    }

    /**
     * Renders AdapterItem rows by type: 1 is a game, 2 is an ad, 3 is the end marker; the list
     * passed in is the one it changes in place.
     */
    class H5HomeAdapter extends RecyclerView.Adapter {
        private List<AdapterItem> items;
        private Activity activity;

        public H5HomeAdapter(Activity activity, List<AdapterItem> items) {
            this.items = items;
            this.activity = activity;
        }

        public void clearItems() {
            // Does not notify; each caller notifies after refilling the list.
            items.clear();
        }

        public void addItems(List<AdapterItem> itemDataList) {
            items.addAll(itemDataList);
            // The inserted range starts at the old size; adding 4 rows to 10 gives size 14, so the
            // range is position 10, count 4.
            this.notifyItemRangeInserted(items.size() - itemDataList.size(), itemDataList.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A type other than 1, 2 or 3 yields no holder.
            if (viewType == 1) {
                View itemView = LayoutInflaterHelper.from(activity).inflate(R.layout.item_game_h5_center, null, false);
                return new GameViewHolder(itemView);
            } else if (viewType == 2) {
                View itemView = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_main_part_2, null, false);
                return new AdViewHolder(itemView);
            } else if (viewType == 3) {
                View itemView = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_main_bottom, null, false);
                return new BottomViewHolder(itemView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final AdapterItem item = items.get(position);
            // The row's stored type decides which holder cast and bind apply; end-marker rows bind
            // nothing.
            if (getItemViewType(position) == 1) {
                GameViewHolder gameHolder = (GameViewHolder) holder;
                gameHolder.bindGame((GameInfoBean) item.getData());
            } else if (getItemViewType(position) == 2) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.bindAd((IndexAdBean) item.getData());
            } else if (getItemViewType(position) == 3) {
                //底部视图无需绑定数据
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the stored item, so each row's type must match a
            // case in onCreateViewHolder.
            return items.get(position).getType();
        }
    }

    /**
     * Pairs a row type with its payload: a GameInfoBean for type 1, an IndexAdBean for type 2, and
     * no data for the end marker.
     */
    class AdapterItem {
        private int type;
        private Object data;

        public AdapterItem(int type) {
            this.type = type;
        }

        public AdapterItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Gson fills these fields from the data part of the index response by their field names.
     */
    class H5IndexData {

        /**
         * Only the first ad is ever shown, as the top row of the list.
         */
        private List<IndexAdBean> adBeans;
        /**
         * Games that form the body of the list on the first page.
         */
        private List<GameInfoBean> listGames;
        /**
         * Top games for the first, second and third radio tabs in the header.
         */
        private List<GameInfoBean> tabGames1;
        private List<GameInfoBean> tabGames2;
        private List<GameInfoBean> tabGames3;
        /**
         * Games shown in the recently played row.
         */
        private List<GameInfoBean> playedGames;

        /**
         * Banner slides for the header carousel.
         */
        private List<SliderInfoBean> sliders;

        public List<GameInfoBean> getPlayedGames() {
            return playedGames;
        }

        public void setPlayedGames(List<GameInfoBean> playedGames) {
            this.playedGames = playedGames;
        }

        public List<IndexAdBean> getAdBeans() {
            return adBeans;
        }

        public void setAdBeans(List<IndexAdBean> adBeans) {
            this.adBeans = adBeans;
        }

        public List<SliderInfoBean> getSliders() {
            return sliders;
        }

        public void setSliders(List<SliderInfoBean> sliders) {
            this.sliders = sliders;
        }

        public List<GameInfoBean> getTabGames2() {
            return tabGames2;
        }

        public void setTabGames2(List<GameInfoBean> tabGames2) {
            this.tabGames2 = tabGames2;
        }

        public List<GameInfoBean> getTabGames1() {
            return tabGames1;
        }

        public void setTabGames1(List<GameInfoBean> tabGames1) {
            this.tabGames1 = tabGames1;
        }

        public List<GameInfoBean> getTabGames3() {
            return tabGames3;
        }

        public void setTabGames3(List<GameInfoBean> tabGames3) {
            this.tabGames3 = tabGames3;
        }

        public List<GameInfoBean> getListGames() {
            return listGames;
        }

        public void setListGames(List<GameInfoBean> listGames) {
            this.listGames = listGames;
        }
    }

}
