/*
 * Shows game rankings in four tabs, each a pull-to-refresh XRecyclerView page in a ViewPager,
 * registered in viewMap under game_type 1 to 4. The starting tab comes from the game_type
 * argument. Selecting a tab updates GAME_RANKING_TYPE_CURRENT and fetches that tab's ranking the
 * first time only. Each response is split: the first three games fill a podium header kept in the
 * list's R.id.tag_second tag, and the rest become numbered rows from rank 4 on. Pages must be
 * built in initViewPager before any load, because results reach their list only through viewMap
 * and that tag.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage.gamerank;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.ViewListPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.adapter.CommonGameViewHolder;
import com.quavizo.btgame.ui.adapter.GameListAdapter;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameNewListFragment;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.image.GlideHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * description：游戏排行榜
 */
public class GameRankingFragment extends BaseFragment {
    /**
     * Tab strip bound to mViewPager by setupWithViewPager; its tabs take their titles from the
     * page adapter.
     */
    private TabLayout mTabLayout;
    private TabItem mTabItem1;
    private TabItem mTabItem2;
    private TabItem mTabItem3;
    private TabItem mTabItem4;

    /**
     * Holds the four list pages; tab position 0 to 3 matches game_type 1 to 4.
     */
    private ViewPager mViewPager;
    private ImageView mIvGameSearch;

    /**
     * Stores the requested tab as the "game_type" argument, which bindView reads back; 1 to 4 pick
     * BT, discount, H5 and single.
     */
    public static GameRankingFragment newInstance(int game_type) {
        GameRankingFragment fragment = new GameRankingFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("game_type", game_type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_ranking;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Type codes equal the game_type values sent to the server and used as viewMap keys, so one
     * number serves all three roles.
     */
    private final int GAME_RANKING_TYPE_BT = 1;
    private final int GAME_RANKING_TYPE_DISCOUNT = 2;
    private final int GAME_RANKING_TYPE_H5 = 3;
    private final int GAME_RANKING_TYPE_SINGLE = 4;
    /**
     * The tab that is showing; initData, the search button and the podium button labels all read
     * it.
     */
    private int GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_BT;

    /**
     * One flag per tab, set after its first fetch and never cleared here, so returning to a tab
     * does not refetch; later reloads come only from pull-to-refresh.
     */
    private boolean GAME_RANKING_TAB_BT_SELECT = false;
    private boolean GAME_RANKING_TAB_DISCOUNT_SELECT = false;
    private boolean GAME_RANKING_TAB_H5_SELECT = false;
    private boolean GAME_RANKING_TAB_SINGLE_SELECT = false;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Without arguments, or with a value outside 1 to 4 (a missing key reads as 0), the BT
        // default stays in place.
        if (getArguments() != null) {
            int type = getArguments().getInt("game_type");
            switch (type) {
                case 1:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_BT;
                    break;
                case 2:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_DISCOUNT;
                    break;
                case 3:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_H5;
                    break;
                case 4:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_SINGLE;
                    break;
            }
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("排行榜");
        // Runs after the type is resolved, because initView ends in defaultTabSelect, which
        // chooses the starting tab from it.
        initView();
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabItem1 = (TabItem) findViewById(R.id.tab_item_1);
        mTabItem2 = (TabItem) findViewById(R.id.tab_item_2);
        mTabItem3 = (TabItem) findViewById(R.id.tab_item_3);
        mTabItem4 = (TabItem) findViewById(R.id.tab_item_4);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mIvGameSearch = (ImageView) findViewById(R.id.iv_game_search);
        // The current type is read at click time, so the search screen gets the tab showing then,
        // as a string such as "3" for H5.
        mIvGameSearch.setOnClickListener(view -> start(GameNewListFragment.newInstance(String.valueOf(GAME_RANKING_TYPE_CURRENT))));

        initViewPager();
    }

    private void initViewPager() {
        List<View> views = new ArrayList<>();
        // Each page gets its game_type here; createListView also files it in viewMap under that
        // key.
        views.add(createListView(1));
        views.add(createListView(2));
        views.add(createListView(3));
        views.add(createListView(4));

        // The tags double as tab titles through RankingPagerAdapter.getPageTitle, so each must be
        // a String.
        views.get(0).setTag("BT榜");
        views.get(1).setTag("手游榜");
        views.get(2).setTag("H5榜");
        views.get(3).setTag("单机榜");

        RankingPagerAdapter pagerAdapter = new RankingPagerAdapter(views);
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        // A limit equal to the page count keeps all four pages alive, so the views held in viewMap
        // stay attached and updatable.
        mViewPager.setOffscreenPageLimit(views.size());

        // An exception anywhere in this block is printed, and the rest of the block, including the
        // listener and the default selection, is skipped.
        try {
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                // Reaches each tab's text view by position: the strip is the TabLayout's first
                // child, and the text is child 1 of each tab's LinearLayout. Every tab starts at
                // size 12.
                TextView textView = (TextView) ((LinearLayout) ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(i)).getChildAt(1);
                textView.setTextSize(12);
            }

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The selected tab grows to 14; onTabUnselected sets it back to 12.
                    TextView textView = (TextView) ((LinearLayout) ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                    textView.setTextSize(14);
                    // Positions 0 to 3 map to types 1 to 4; each tabXSelect call fetches only if
                    // that tab has not loaded yet.
                    switch (tab.getPosition()) {
                        case 0:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_BT;
                            tabBTGameSelect();
                            break;
                        case 1:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_DISCOUNT;
                            tabDiscountGameSelect();
                            break;
                        case 2:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_H5;
                            tabH5GameSelect();
                            break;
                        case 3:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_SINGLE;
                            tabSingleGameSelect();
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textView = (TextView) ((LinearLayout) ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                    textView.setTextSize(12);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            defaultTabSelect();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Opens on the tab for GAME_RANKING_TYPE_CURRENT, for example type 3 gives position 2.
     */
    private void defaultTabSelect() {
        int defaultPosition = 0;
        switch (GAME_RANKING_TYPE_CURRENT) {
            case GAME_RANKING_TYPE_BT:
                defaultPosition = 0;
                // The fetch is started directly because select() on a tab that is already selected
                // reports a reselect, and onTabReselected does nothing; when onTabSelected does
                // fire, the flag stops a second fetch.
                tabBTGameSelect();
                break;
            case GAME_RANKING_TYPE_DISCOUNT:
                defaultPosition = 1;
                tabDiscountGameSelect();
                break;
            case GAME_RANKING_TYPE_H5:
                defaultPosition = 2;
                tabH5GameSelect();
                break;
            case GAME_RANKING_TYPE_SINGLE:
                defaultPosition = 3;
                tabSingleGameSelect();
                break;
        }
        // Called after the listener is added, so a real change of tab also runs onTabSelected and
        // its text sizing.
        mTabLayout.getTabAt(defaultPosition).select();
    }

    /**
     * The four methods below share one pattern: fetch once and set the flag. initData picks the
     * type from GAME_RANKING_TYPE_CURRENT, so callers set that first.
     */
    private void tabBTGameSelect() {
        if (!GAME_RANKING_TAB_BT_SELECT) {
            initData();
            GAME_RANKING_TAB_BT_SELECT = true;
        }
    }

    private void tabDiscountGameSelect() {
        if (!GAME_RANKING_TAB_DISCOUNT_SELECT) {
            initData();
            GAME_RANKING_TAB_DISCOUNT_SELECT = true;
        }
    }

    private void tabH5GameSelect() {
        if (!GAME_RANKING_TAB_H5_SELECT) {
            initData();
            GAME_RANKING_TAB_H5_SELECT = true;
        }
    }

    private void tabSingleGameSelect() {
        if (!GAME_RANKING_TAB_SINGLE_SELECT) {
            initData();
            GAME_RANKING_TAB_SINGLE_SELECT = true;
        }
    }

    /**
     * Page adapter over the four fixed list views; each page's title is its String tag.
     */
    class RankingPagerAdapter extends ViewListPagerAdapter {

        public RankingPagerAdapter(List<View> views) {
            super(views);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // If the tag is missing or not a String, the error is printed and the base class's
                // title is used.
                return (String) views.get(position).getTag();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return super.getPageTitle(position);
        }
    }

    /**
     * Maps game_type to that tab's XRecyclerView; a TreeMap created on the first createListView
     * call, before any load can finish.
     */
    private Map<Integer, View> viewMap;

    /**
     * Builds one tab page: an empty GameRankingAdapter, the podium header, and pull-to-refresh,
     * with the list then filed in viewMap.
     */
    private View createListView(int game_type) {
        XRecyclerView mRecyclerView = new XRecyclerView(_mActivity);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        List<GameListItem> gameListItems = new ArrayList<>();
        GameRankingAdapter adapter = new GameRankingAdapter(_mActivity, this, gameListItems);
        mRecyclerView.setAdapter(adapter);

        // The page's type is kept in tag_first; lookups by type in this class go through viewMap
        // instead.
        mRecyclerView.setTag(R.id.tag_first, game_type);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh on any page reloads the type in GAME_RANKING_TYPE_CURRENT, which
                // is the tab showing, and it does so whatever the first-load flags say.
                initData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        // Only page 1 of up to 30 games is ever requested, so load-more is switched off and
        // onLoadMore is not expected to fire.
        mRecyclerView.setLoadingMoreEnabled(false);

        // The header is added before the page is stored, so setGameTop3List always finds it in
        // tag_second.
        addHeaderView(game_type, mRecyclerView);

        if (viewMap == null) {
            viewMap = new TreeMap<>();
        }
        viewMap.put(game_type, mRecyclerView);
        return mRecyclerView;
    }

    /**
     * Turns the current tab into the server's game_type, 1 to 4; anything else falls back to 1.
     */
    private void initData() {
        int game_type = 1;
        switch (GAME_RANKING_TYPE_CURRENT) {
            case GAME_RANKING_TYPE_DISCOUNT:
                game_type = 2;
                break;
            case GAME_RANKING_TYPE_H5:
                game_type = 3;
                break;
            case GAME_RANKING_TYPE_SINGLE:
                game_type = 4;
                break;
            default:
                break;
        }
        getGameRanking(game_type);
    }

    private void addHeaderView(int game_type, XRecyclerView mRecyclerView) {
        if (mRecyclerView == null) {
            return;
        }

        // Podium header with three slots. Its background frame stays hidden until setGameTop3List
        // has data to show.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_game_ranking, null);
        FrameLayout frameLayout = (FrameLayout) headerView.findViewById(R.id.fl_img_header_bg);
        frameLayout.setVisibility(View.GONE);
        // Each type gets its own podium background; other values leave the frame with no
        // background.
        switch (game_type) {
            case 1:
                frameLayout.setBackgroundResource(R.mipmap.img_game_ranking_bg_1);
                break;
            case 2:
                frameLayout.setBackgroundResource(R.mipmap.img_game_ranking_bg_2);
                break;
            case 3:
                frameLayout.setBackgroundResource(R.mipmap.img_game_ranking_bg_3);
                break;
            case 4:
                frameLayout.setBackgroundResource(R.mipmap.img_game_ranking_bg_4);
                break;
            default:
                break;
        }
        mRecyclerView.addHeaderView(headerView);

        // Stored on the list so setGameTop3List can reach the header from viewMap by type alone.
        mRecyclerView.setTag(R.id.tag_second, headerView);
    }

    private void getGameRanking(final int game_type) {
        // Asks for the first 30 games of the type sorted by ranking, so at most three go to the
        // podium and up to 27 become rows.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("order", "ranking");
        params.put("page", "1");
        params.put("pagecount", "30");
        params.put("game_type", String.valueOf(game_type));
        // loading() runs when the request is subscribed and loadingComplete() when a result
        // arrives, with callbacks moved to the main thread before any view is touched.
        addDisposable(GameApiService.getInstance()
                .getGameList(params)
                .doOnSubscribe(disposable -> loading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(baseBean -> loadingComplete())
                .subscribe(new LoginRequiredConsumer<BaseBean<List<GameInfoBean>>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<List<GameInfoBean>> baseBean) {
                        setRankingData(baseBean);
                    }

                    public void setRankingData(BaseBean<List<GameInfoBean>> baseBean) {
                        // game_type is the value captured when the request was made, so a late
                        // response still fills its own tab even if the user has switched tabs
                        // since.
                        setGameRankingData(baseBean, game_type);
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void onErrorHandled() {
                        // On failure the pull-to-refresh spinner for that tab is stopped, and the
                        // loading indicator is also ended, because doOnNext did not run.
                        xRecyclerViewLoadComplete(game_type, 1);
                        loadingComplete();
                    }
                }));
    }

    /**
     * Stops the refresh spinner, then replaces the tab's rows. With a null data list the old rows
     * and podium stay as they were.
     */
    private void setGameRankingData(BaseBean<List<GameInfoBean>> baseBean, int game_type) {
        xRecyclerViewLoadComplete(game_type, 1);
        GameListAdapter tabAdapter = getTabAdapter(game_type);
        if (tabAdapter != null) {
            if (baseBean.getData() != null) {
                List<GameInfoBean> top3GameList = new ArrayList<>();
                List<GameListItem> gameInfoBeans = new ArrayList<>();
                // Games at indices 0 to 2 go to the podium; every later game is wrapped as a
                // GameListItem with 1 and shown as a numbered row. For example, 30 games give 3
                // podium entries and 27 rows.
                for (int i = 0; i < baseBean.getData().size(); i++) {
                    GameInfoBean gameInfoBean = baseBean.getData().get(i);
                    if (i < 3) {
                        top3GameList.add(gameInfoBean);
                    } else {
                        gameInfoBeans.add(new GameListItem(1, gameInfoBean));
                    }
                }
                // An empty list still makes the podium frame visible but fills no slot.
                setGameTop3List(game_type, top3GameList);

                // Clears before adding, so a refresh replaces the rows instead of appending to
                // them.
                tabAdapter.clear();
                tabAdapter.addItems(gameInfoBeans);
                tabAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Finds the header through viewMap and tag_second, then fills one slot for each game present.
     * Any exception in a lookup or cast is printed, and slots not yet filled stay unchanged.
     */
    private void setGameTop3List(int game_type, List<GameInfoBean> top3GameList) {
        if (top3GameList == null) {
            return;
        }

        XRecyclerView mRecyclerView = getTabRecyclerView(game_type);

        try {
            View headerView = (View) mRecyclerView.getTag(R.id.tag_second);
            FrameLayout frameLayout = (FrameLayout) headerView.findViewById(R.id.fl_img_header_bg);
            // Made visible here because addHeaderView hides it until ranking data exists.
            frameLayout.setVisibility(View.VISIBLE);

            // The slot views are gathered per rank; rank 1 gets the first game, rank 2 the second
            // and rank 3 the third, whatever their order in the layout.
            LinearLayout ll_game_rank_2 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_2);
            ImageView iv_game_rank_2 = (ImageView) headerView.findViewById(R.id.iv_game_rank_2);
            TextView tv_game_name_rank_2 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_2);
            TextView tv_game_type_rank_2 = (TextView) headerView.findViewById(R.id.tv_game_type_rank_2);
            TextView tv_game_play_rank_2 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_2);

            LinearLayout ll_game_rank_1 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_1);
            ImageView iv_game_rank_1 = (ImageView) headerView.findViewById(R.id.iv_game_rank_1);
            TextView tv_game_name_rank_1 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_1);
            TextView tv_game_type_rank_1 = (TextView) headerView.findViewById(R.id.tv_game_type_rank_1);
            TextView tv_game_play_rank_1 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_1);

            LinearLayout ll_game_rank_3 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_3);
            ImageView iv_game_rank_3 = (ImageView) headerView.findViewById(R.id.iv_game_rank_3);
            TextView tv_game_name_rank_3 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_3);
            TextView tv_game_type_rank_3 = (TextView) headerView.findViewById(R.id.tv_game_type_rank_3);
            TextView tv_game_play_rank_3 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_3);

            // The size checks allow fewer than three results; with two games, the third slot keeps
            // its earlier content or its layout default.
            if (top3GameList.size() > 0) {
                setTargetGameByTop3(game_type, 0, top3GameList.get(0), ll_game_rank_1, iv_game_rank_1, tv_game_name_rank_1, tv_game_type_rank_1, tv_game_play_rank_1);
            }
            if (top3GameList.size() > 1) {
                setTargetGameByTop3(game_type, 1, top3GameList.get(1), ll_game_rank_2, iv_game_rank_2, tv_game_name_rank_2, tv_game_type_rank_2, tv_game_play_rank_2);
            }
            if (top3GameList.size() > 2) {
                setTargetGameByTop3(game_type, 2, top3GameList.get(2), ll_game_rank_3, iv_game_rank_3, tv_game_name_rank_3, tv_game_type_rank_3, tv_game_play_rank_3);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills one podium slot. index 0 to 2 picks the button color, and textView is the action
     * button.
     */
    private void setTargetGameByTop3(int game_type, int index, GameInfoBean gameInfoBean, LinearLayout linearLayout, ImageView imageView, TextView tv_game_name, TextView tv_game_type, TextView textView) {
        GlideHelper.getInstance().loadUrlSized(gameInfoBean.getGameicon(), imageView);
        tv_game_name.setText(gameInfoBean.getGamename());
        tv_game_type.setText(gameInfoBean.getGenre_name());
        // Compared with the tab's type, not the game's own type: H5 tabs get a play label and the
        // others a download label.
        if (game_type == GAME_RANKING_TYPE_H5) {
            textView.setText("开始玩");
        } else {
            textView.setText("下载");
        }
        GradientDrawable drawable = new GradientDrawable();
        // Corner radius of 24 scaled by density, giving a rounded pill button; each podium place
        // gets its own fill color.
        drawable.setCornerRadius(24 * density);
        if (index == 0) {
            drawable.setColor(Color.parseColor("#ff8f19"));
        } else if (index == 1) {
            drawable.setColor(Color.parseColor("#9487fb"));
        } else if (index == 2) {
            drawable.setColor(Color.parseColor("#11a8ff"));
        }
        textView.setBackground(drawable);

        // A tap on the slot opens the detail page with the game's own id and type from the bean.
        linearLayout.setOnClickListener(view -> {
            goGameDetail(gameInfoBean.getGameid(), gameInfoBean.getGame_type());
        });
    }

    /**
     * type 1 ends a pull-to-refresh and any other value ends a load-more; this class only passes
     * 1. It does nothing if the tab's list is not in viewMap.
     */
    private void xRecyclerViewLoadComplete(int game_type, int type) {
        if (viewMap == null) {
            return;
        }
        XRecyclerView mRecyclerView = (XRecyclerView) viewMap.get(game_type);
        if (mRecyclerView != null) {
            if (type == 1) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    private void loadMoreData() {

    }

    /**
     * Returns the adapter of the tab's list, or null if the list is not registered or the adapter
     * cast fails; setGameRankingData then skips the update.
     */
    private GameListAdapter getTabAdapter(int game_type) {
        XRecyclerView mRecyclerView = getTabRecyclerView(game_type);
        if (mRecyclerView != null) {
            try {
                return (GameListAdapter) mRecyclerView.getAdapter();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Returns null before any page has been built or for a type with no page.
     */
    private XRecyclerView getTabRecyclerView(int game_type) {
        if (viewMap == null) {
            return null;
        }
        View view = viewMap.get(game_type);
        if (view instanceof XRecyclerView) {
            return (XRecyclerView) view;
        }
        return null;
    }

    /**
     * Gives ranking rows their own layout and rank badge, and leaves other view types to
     * GameListAdapter.
     */
    class GameRankingAdapter extends GameListAdapter {

        public GameRankingAdapter(Activity activity, BaseFragment fragment, List<GameListItem> dataList) {
            super(activity, fragment, dataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row built in setGameRankingData uses GameListItem(1, ...), so each one gets a
            // RankingViewHolder.
            if (viewType == 1) {
                View view = LayoutInflaterHelper.getInflater(activity).inflate(R.layout.item_new_game_ranking, null, false);
                CommonGameViewHolder mViewHolder = new RankingViewHolder(view);
                mViewHolder.init(activity, fragment);
                return mViewHolder;
            } else {
                return super.onCreateViewHolder(parent, viewType);
            }
        }

        /**
         * Adds a rank number and a background shape to the common game row, and hides parts of the
         * common row it does not use.
         */
        class RankingViewHolder extends CommonGameViewHolder {
            private TextView rankingText;
            private View rankingLine;
            private FrameLayout rankingBg;


            public RankingViewHolder(View itemView) {
                super(itemView);
                rankingText = (TextView) itemView.findViewById(R.id.tv_ranking);
                rankingLine = itemView.findViewById(R.id.view_ranking_line);
                rankingBg = (FrameLayout) itemView.findViewById(R.id.fl_game_ranking);
            }

            @Override
            public void bind(GameInfoBean gameInfoBean) {
                rankingText.setVisibility(View.VISIBLE);
                // Adds 4 because the top three games are on the podium; the row at position 0
                // shows rank 4 and position 26 shows 30.
                rankingText.setText(String.valueOf(position + 4));

                float r = 35 * density;
                GradientDrawable drawable = new GradientDrawable();
                // The pairs run top-left, top-right, bottom-right, bottom-left, so only the left
                // corners get a radius of 35 scaled by density, and the right side stays square.
                float[] value = {r, r, 0, 0, 0, 0, r, r};
                drawable.setCornerRadii(value);
                drawable.setColor(Color.parseColor("#F1F1F1"));
                rankingBg.setBackground(drawable);

                detailContainer.setVisibility(View.GONE);

                bottomLine.setVisibility(View.GONE);
                // Set before super.bind so the shared binding runs with the hidden detail
                // container, the hidden bottom line and this name width.
                maxNameWidth = 188;
                super.bind(gameInfoBean);
            }

        }
    }
}
