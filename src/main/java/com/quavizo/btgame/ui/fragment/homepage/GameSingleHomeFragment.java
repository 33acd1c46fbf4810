/*
 * Builds a game home page: a header with a search box and a looping banner sits above a paged list
 * of game cards, plus a back-to-top button and a search button that react to scrolling. bindView
 * sets up the header, the adapter and the listeners, then loads the index endpoint. That load
 * fills the banner and replaces every list row. Later pages come from a separate game-list request
 * and are appended on load-more. Both paths share the page field: a refresh resets it to 1, each
 * load-more increments it, a failed load rolls it back, and -1 marks the end of the list.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.HomeIndexBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.ui.activity.game.SingleGameDetailActivity;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import yyydjk.com.library.CouponView;

/**
 * 单机游戏首页
 */

public class GameSingleHomeFragment extends BaseFragment implements GameDetailListener {

    private FrameLayout mFlSearchView;
    private LoopViewPagerLayout mLoopViewPagerLayout;
    /**
     * Set once the banner loop has been started, so later refreshes only swap the banner data
     * instead of starting it again.
     */
    private boolean isLoopedViewPager;
    private XRecyclerView mXrecyclerViewSingle;
    private ImageView mIvActionTop;
    private ImageView mIvActionSearch;

    /**
     * Number of the last requested list page: 1 after a refresh, and -1 once the server has
     * returned no data, which makes onLoadMore do nothing.
     */
    private int page = 1;
    /**
     * Page size sent as pagecount with each load-more request.
     */
    private int pageCount = 10;

    private HomeAdapter mAdapter;

    private View mHeaderView;
    /**
     * Last parsed index payload, replaced on every successful index load.
     */
    SingleTabGamesBean singleTabGamesBean;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_single;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle bundle) {
        // Order matters: initList needs mHeaderView and mIvActionTop from initViews, and initData
        // needs the list view and adapter from initList.
        initViews();
        initList();
        initData();
    }

    @Override
    protected String getBaseFragmentTag() {
        return "单机游戏--首页";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the backing list on destroy, so the adapter keeps no game rows once the fragment
        // is gone.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (null != mXrecyclerViewSingle)
            mXrecyclerViewSingle.removeAllViews();
    }

    private void initViews() {
        mXrecyclerViewSingle = (XRecyclerView) findViewById(R.id.xrecyclerView_single);

        mIvActionTop = (ImageView) findViewById(R.id.iv_action_top);
        mIvActionSearch = (ImageView) findViewById(R.id.iv_action_search);
        mIvActionSearch.setOnClickListener(v -> search());
        initHeaderViews();
    }

    private void initHeaderViews() {
        // Inflated without a parent and later added as an XRecyclerView header, so the banner and
        // search box scroll with the list.
        mHeaderView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_single_home_header, null);
        mLoopViewPagerLayout = (LoopViewPagerLayout) mHeaderView.findViewById(R.id.mLoopViewPagerLayout);
        // The banner height is fixed at 180 dp, converted to pixels for this screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(_mActivity, 180f));
        mLoopViewPagerLayout.setLayoutParams(params);

        // Sets the banner's timing, gallery style and indicator before initializeData prepares it;
        // the banner items themselves arrive later through initBanner.
        mLoopViewPagerLayout.setLoop_ms(2000);
        mLoopViewPagerLayout.setLoop_duration(1000);
        mLoopViewPagerLayout.setLoop_style(com.github.why168.modle.LoopStyle.Gallery);
        mLoopViewPagerLayout.setIndicatorLocation(com.github.why168.modle.IndicatorLocation.Center);
        mLoopViewPagerLayout.setNormalBackground(R.drawable.indicator_normal_background);
        mLoopViewPagerLayout.setSelectedBackground(R.drawable.indicator_selected_background);
        mLoopViewPagerLayout.initializeData(_mActivity);

        mFlSearchView = (FrameLayout) mHeaderView.findViewById(R.id.fl_search_view);
        mFlSearchView.setOnClickListener(v -> search());
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewSingle.setLayoutManager(layoutManager);
        List<HomeListItem> list = new ArrayList<>();
        mAdapter = new HomeAdapter(_mActivity, list);

        mXrecyclerViewSingle.addHeaderView(mHeaderView);
        mXrecyclerViewSingle.setAdapter(mAdapter);
        // Pull-to-refresh reloads the index as page 1; load-more appends pages from the game-list
        // endpoint.
        mXrecyclerViewSingle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is -1 after the server reported no more data, so load-more stays idle until
                // a refresh resets page to 1.
                if (page < 0) {
                    return;
                }
                // Incremented before the request, and onAfter rolls it back if nothing loaded. The
                // index counts as page 1, so the first load-more asks for page 2.
                page++;
                getMoreH5GameList();
            }
        });

        mXrecyclerViewSingle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll event with the layout manager and the button each helper
                // updates.
                selectItem(layoutManager, mIvActionTop);
                actionSearchView(layoutManager, mIvActionSearch);
            }
        });

        // The top button jumps straight to position 0, which is the header.
        mIvActionTop.setOnClickListener(v -> mXrecyclerViewSingle.scrollToPosition(0));
    }

    private void initData() {
        // Resetting page here makes a refresh restart paging, and getIndexData clears the no-more
        // state because page is 1.
        page = 1;
        getIndexData();
    }

    /**
     * List row: type picks the view holder (1 game card, 2 ad, 3 bottom footer), and data holds
     * the bean that holder binds; both fields come from HomeIndexBean.
     */
    class HomeListItem extends HomeIndexBean {

        /**
         * Used for rows that carry no data, such as the type 3 bottom footer.
         */
        public HomeListItem(int type) {
            this.type = type;
        }

        public HomeListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Adapter over a mutable list of HomeListItem. The view type is read from each item, so any
     * type other than 1, 2 or 3 makes onCreateViewHolder return null.
     */
    class HomeAdapter extends RecyclerView.Adapter {

        private List<HomeListItem> items;
        private Activity activity;

        public HomeAdapter(Activity activity, List<HomeListItem> items) {
            this.items = items;
            this.activity = activity;
        }

        public void clear() {
            this.items.clear();
        }

        public void addItems(List<HomeListItem> items) {
            this.items.addAll(items);
            // Notifies only the appended range, starting at the old size: with 10 rows and 10
            // added, the inserted range starts at 10 and has a count of 10.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_game_discount_center, null, false);
                return new GameViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_main_part_2, null, false);
                return new AdViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflaterHelper.from(activity).inflate(R.layout.layout_main_bottom, null, false);
                return new BottomViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HomeListItem item = items.get(position);
            // If an item's data does not match its type, binding is skipped, and a recycled holder
            // keeps its earlier content.
            if (getItemViewType(position) == 1) {
                GameViewHolder gameViewHolder = (GameViewHolder) holder;
                if (item.getData() instanceof GameInfoBean) {
                    gameViewHolder.bind((GameInfoBean) item.getData());
                }
            } else if (getItemViewType(position) == 2) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                if (item.getData() instanceof IndexAdBean) {
                    adViewHolder.bind((IndexAdBean) item.getData());
                }
            } else if (getItemViewType(position) == 3) {
                //do nothing
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }
    }


    class GameViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private ImageView gameIcon;
        private ImageView speedTag;
        private RelativeLayout titleLayout;
        private TextView gameName;
        private CouponView couponView;
        private TextView discountText;
        private TextView tagText;
        private TagCloudLayout tagCloudLayout;
        private LinearLayout tagLayout;
        private TextView sizeText;
        private TextView typeText;
        private TextView startingText;
        private TextView descText;
        private FrameLayout downloadLayout;
        private TextView downloadText;

        /**
         * Screen density, used in bind to turn the dp name width into pixels.
         */
        private float density;

        public GameViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
            gameIcon = (ImageView) itemView.findViewById(R.id.gameIconIV);
            speedTag = (ImageView) itemView.findViewById(R.id.iv_speed_tag);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top_title);
            gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
            couponView = (CouponView) itemView.findViewById(R.id.couponView);
            discountText = (TextView) itemView.findViewById(R.id.tv_game_discount);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            tagCloudLayout = (TagCloudLayout) itemView.findViewById(R.id.tag_cloud_layout);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            sizeText = (TextView) itemView.findViewById(R.id.tv_game_size);
            typeText = (TextView) itemView.findViewById(R.id.tv_game_type);
            startingText = (TextView) itemView.findViewById(R.id.tv_game_starting);
            descText = (TextView) itemView.findViewById(R.id.tv_game_des);
            downloadLayout = (FrameLayout) itemView.findViewById(R.id.ll_download);
            downloadText = (TextView) itemView.findViewById(R.id.tv_download);
            density = DateUtils.getDensity(getActivity());
        }

        public void bind(final GameInfoBean gameInfoBean) {
            if (gameInfoBean == null)
                return;
            GlideHelper.getInstance().loadUrlSmall(gameInfoBean.getGameicon(), gameIcon);

            String name = gameInfoBean.getGamename();
            // A hide_discount_label value of 1 hides the coupon; any other value shows it.
            boolean showCoupon = gameInfoBean.getHide_discount_label() != 1;
            // The name gets 200 dp, or 146 dp when the coupon takes space. At a density of 2 that
            // is 292 px instead of 400 px.
            int w = 200;
            if (showCoupon) {
                w = w - 54;
            }
            int maxWidth = (int) (w * density);
            gameName.setMaxWidth(maxWidth);
            gameName.setText(name);

            discountText.setText(gameInfoBean.getDiscount());
            // apksize is shown as given, with an M suffix appended.
            sizeText.setText(gameInfoBean.getApksize() + "M");
            typeText.setText(gameInfoBean.getGenre_name());

            if (showCoupon) {
                couponView.setVisibility(View.VISIBLE);
            } else {
                couponView.setVisibility(View.GONE);
            }

            // The button label follows the global download-hidden flag: 查看 when downloads are
            // hidden, 下载 otherwise.
            if (AppGlobals.isDownloadHidden()) {
                downloadText.setText("查看");
            } else {
                downloadText.setText("下载");
            }

            // An is_index of "0" hides the launch label. Otherwise game_online_time is read as
            // seconds, multiplied by 1000 into milliseconds, formatted to its day of the month and
            // followed by 日首发.
            if ("0".equals(gameInfoBean.getIs_index())) {
                startingText.setVisibility(View.GONE);
            } else {
                String start_time = gameInfoBean.getGame_online_time();
                // An empty time hides the label, and a non-numeric one throws in parseLong; the
                // catch also hides the label.
                if (TextUtils.isEmpty(start_time)) {
                    startingText.setVisibility(View.GONE);
                } else {
                    startingText.setVisibility(View.VISIBLE);
                    try {
                        start_time = DateUtils.formatTime(Long.parseLong(start_time) * 1000l, "dd");
                        startingText.setText(start_time + "日首发");
                    } catch (Exception e) {
                        e.printStackTrace();
                        startingText.setVisibility(View.GONE);
                    }
                }
            }

            descText.setText(gameInfoBean.getGame_intro());

            // A tap anywhere on the card opens the detail screen through goGameDetail, using this
            // game's id.
            rootLayout.setOnClickListener(v -> goGameDetail(gameInfoBean.getGameid()));
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        private ImageView adImage;
        private FrameLayout hotGameLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.iv_ad);
            hotGameLayout = (FrameLayout) itemView.findViewById(R.id.fl_hot_game);
            // The hot-game section is hidden in every ad row.
            hotGameLayout.setVisibility(View.GONE);
        }

        public void bind(final IndexAdBean data) {
            GlideHelper.getInstance().loadUrlAlt(data.getPic(), adImage);
            // A tap on the ad image hands the whole bean to IndexAdBeanJump.
            adImage.setOnClickListener(v -> IndexAdBeanJump(data));
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
            // Because the footer was inflated with a null parent, it gets explicit full-width,
            // wrap-height layout params here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void goGameDetail(String gameId) {
        // Implements GameDetailListener by starting SingleGameDetailActivity with the given id.
        SingleGameDetailActivity.start(_mActivity, gameId);
    }

    /**
     * 单机首页数据
     */
    private void getIndexData() {
        // On page 1 the list's no-more state is cleared, so load-more works again after a refresh.
        if (page == 1) {
            mXrecyclerViewSingle.setNoMore(false);
        }
        AccountApi.getInstance().djIndexPage(null, new DataCallback() {
            @Override
            public void onData(String data) {
                // The raw JSON is cached under this key before parsing, so the cache holds the
                // response even if parsing then fails.
                CacheManager.getInstance().cacheJson("HOME_TAB_SIGNLE_INDEX_DATA", data);
                setSingleIndexData(data);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh indicator once the request is over.
                mXrecyclerViewSingle.refreshComplete();
            }
        });
    }

    /**
     * On an OK state this refreshes the banner and replaces every list row with one game card per
     * game, which also drops any footer row. A non-OK state shows the server message and leaves
     * the list as it was. Parse errors are printed and ignored.
     */
    private void setSingleIndexData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Type type = new TypeToken<BaseBean<SingleTabGamesBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<SingleTabGamesBean> baseBean = gson.fromJson(data, type);
            if (baseBean.isStateOK()) {
                singleTabGamesBean = baseBean.getData();
                if (singleTabGamesBean != null) {
                    initBanner(singleTabGamesBean.getSliderInfos());
                    final List<HomeListItem> list = new ArrayList<>();
                    if (singleTabGamesBean.getGameInfos() != null) {
                        for (GameInfoBean game : singleTabGamesBean.getGameInfos()) {
                            list.add(new HomeListItem(1, game));
                        }
                    }
                    // Clear-then-add means a null game list leaves the list empty rather than
                    // stale.
                    mAdapter.clear();
                    mAdapter.addItems(list);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastHelper.toUserMessage(baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置Banner
     *
     * @param banners
     */
    private void initBanner(final List<SliderInfoBean> banners) {
        // A missing or empty banner list returns early, so the previous banner stays in place.
        if (banners == null || banners.size() == 0) {
            return;
        }
        ArrayList<com.github.why168.modle.BannerInfo> mList = new ArrayList<>();
        for (SliderInfoBean banner : banners) {
            mList.add(new com.github.why168.modle.BannerInfo(
                    banner.getPic(),
                    banner.getTitle()));
        }
        mLoopViewPagerLayout.setOnLoadImageViewListener(new com.github.why168.listener.OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView view, Object url) {
                // Only String urls are loaded; any other value leaves the image view untouched.
                if (url != null && url instanceof String) {
                    String urlStr = (String) url;
                    GlideHelper.getInstance().loadHorizontalHalfPlaceholder(urlStr, view);
                }
            }
        });
        mLoopViewPagerLayout.setOnBannerItemClickListener(new com.github.why168.listener.OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int position, ArrayList<com.github.why168.modle.BannerInfo> mList) {
                // position indexes banners directly, which lines up with mList because mList was
                // built one-to-one in the same order.
                SliderInfoBean sliderInfoBean = banners.get(position);
                if (sliderInfoBean != null) {
                    onBannerItemClick(sliderInfoBean, "4");
                }
            }
        });

        mLoopViewPagerLayout.setLoopData(mList);
        // setLoopData runs on every load, but startLoop runs only the first time.
        if (!isLoopedViewPager) {
            mLoopViewPagerLayout.startLoop();
            isLoopedViewPager = true;
        }
    }

    /**
     * Shape of the index response's data: the banner list and the first games, filled by Gson
     * through the private fields.
     */
    class SingleTabGamesBean {
        private List<SliderInfoBean> sliderInfos;
        private List<GameInfoBean> gameInfos;

        public List<SliderInfoBean> getSliderInfos() {
            return sliderInfos;
        }

        public void setSliderInfos(List<SliderInfoBean> sliderInfos) {
            this.sliderInfos = sliderInfos;
        }

        public List<GameInfoBean> getGameInfos() {
            return gameInfos;
        }

        public void setGameInfos(List<GameInfoBean> gameInfos) {
            this.gameInfos = gameInfos;
        }
    }

    /**
     * Requests one page of the game list with game_type 4, the current page number and pageCount,
     * then appends the results or marks the end.
     */
    private void getMoreH5GameList() {
        if (page == 1) {
            mXrecyclerViewSingle.setNoMore(false);
        }
        // TreeMap keeps the request parameters ordered by key.
        Map<String, String> params = new TreeMap<>();
        params.put("game_type", "4");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        AccountApi.getInstance().gameListByMap(null, params, new DataCallback() {
            // Per-request flag, set when this response was applied; onAfter reads it to decide
            // whether to roll page back.
            private boolean loaded;

            @Override
            public void onData(String data) {
                try {
                    Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                    }.getType();
                    Gson gson = new Gson();
                    BaseBean<List<GameInfoBean>> baseBean = gson.fromJson(data, type);
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        // Only a first-page result replaces the rows; later pages are appended.
                        if (page == 1) {
                            mAdapter.clear();
                        }
                        List<HomeListItem> list = new ArrayList<>();
                        for (GameInfoBean game : baseBean.getData()) {
                            list.add(new HomeListItem(1, game));
                        }
                        loaded = true;
                        mAdapter.addItems(list);
                        mAdapter.notifyDataSetChanged();
                    } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                        // A successful response with no data marks the end. page becomes -1 to
                        // stop further load-more, a bottom footer row is appended, and the library
                        // footer is set to no-more and hidden.
                        page = -1;
                        loaded = true;
                        List<HomeListItem> list = new ArrayList<>();
                        list.add(new HomeListItem(3));
                        mAdapter.addItems(list);
                        mAdapter.notifyDataSetChanged();
                        mXrecyclerViewSingle.setNoMore(true);
                        mXrecyclerViewSingle.getFootView().setVisibility(View.GONE);
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A failed or rejected page rolls page back: page 3 failing returns it to 2, so
                // the next load-more asks for 3 again. Pages -1 and 1 are left as they are.
                if (!loaded && page > 1) {
                    page--;
                }
                mXrecyclerViewSingle.loadMoreComplete();
            }
        });
    }
}
