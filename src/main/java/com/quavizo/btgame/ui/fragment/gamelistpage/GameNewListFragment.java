/*
 * Shows a game catalogue with a row of top-level game-type tabs, a second-level tab strip, a
 * right-side filter dialog and a search dialog. A top-level choice sets game_type and then either
 * rebuilds the strip or reselects a tab in it. The strip mixes server genres with built-in tabs
 * that carry negative ids. Selecting a strip tab sets one of order, genre_id, kw or has_hd and
 * refreshes the main XRecyclerView, whose refresh and load-more callbacks call getGameList. page,
 * pageLoaded and last_game_type are shared between each request and its callbacks, and tab
 * controls stay disabled from a request's start until its onAfter. The search dialog runs its own
 * paged, debounced request on the typed text and keeps a history backed by SearchHistoryDb.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.PresenterView;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.db.SearchHistoryDb;
import com.quavizo.btgame.db.SearchHistoryItem;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.ui.adapter.GameListAdapter;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.holder.SearchGameHolder2;
import com.quavizo.btgame.ui.holder.SearchHistoryHolder;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.KeyboardUtils;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 游戏中心列表
 **/
public class GameNewListFragment extends BaseFragment<BasePresenter<PresenterView>> implements View.OnClickListener {

    /**
     * Views of the search dialog; they stay null until showSearchGameDialog first builds it.
     */
    private ImageView mIcActionbarBack;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private XRecyclerView mLRecyclerView;
    private LinearLayout mLlSearchHistory;
    private RecyclerView mRecyclerViewHistory;
    private TextView mTvClearSearchHistory;

    /**
     * Tab strip for the second-level tabs; its tabs come from GenrePagerAdapter through
     * setupWithViewPager in initTabChannel.
     */
    private TabLayout mTabChannel;
    /**
     * Main game list; calling refresh() on it fires onRefresh, which restarts paging at page 1.
     */
    private XRecyclerView mXrecyclerViewGameCenter;
    private ViewPager mVpContent;
    /**
     * Top-level tab row. Each FrameLayout is a click target. For the chosen game type, its
     * TextView takes the highlight color and the line under it becomes visible.
     */
    private LinearLayout mLlGameCenterFirstTab;
    private FrameLayout mFlGameCenterBt;
    private TextView mTvGameCenterBt;
    private View mLineGameCenterBt;
    private FrameLayout mFlGameCenterDiscount;
    private TextView mTvGameCenterDiscount;
    private View mLineGameCenterDiscount;
    private FrameLayout mFlGameCenterH5;
    private TextView mTvGameCenterH5;
    private View mLineGameCenterH5;
    private FrameLayout mFlGameCenterSingle;
    private TextView mTvGameCenterSingle;
    private View mLineGameCenterSingle;
    private FrameLayout mFlGameCenterBoutique;
    private TextView mTvGameCenterBoutique;
    private View mLineGameCenterBoutique;
    private LinearLayout mLlGameCenterSecondTab;
    private ImageView mIvGameCenterClassification;
    private LinearLayout mLlGameCenterClassification;//二级标题拉对话框
    private LinearLayout mFlSearchView;
    private FrameLayout mFlSearchContent;
    private View mOtherView;

    /**
     * Query filters sent by getGameList. game_type is always sent, the other four only when
     * non-empty. clearParamValue empties order, genre_id, kw and has_hd before a strip tab sets
     * one of them.
     */
    private String game_type = "";
    private String order = "hot";
    private String genre_id = "";
    private String kw = "";
    private String has_hd = "";

    /**
     * Read from the arguments; the value 1 opens the filter dialog once the genre list has loaded.
     */
    private int showClassificationDialog;//显示分类 对话框
    /**
     * Genre id from newInstance(String, String); when present it becomes selectTabId, so the
     * matching strip tab is selected once built.
     */
    private String default_genre_id;

    /**
     * page is the main-list page being requested and is set to -1 after the last page, so
     * onLoadMore stops. pageCount is the page size sent as pagecount.
     */
    private int page = 1, pageCount = 12;
    // True once the latest list request got an OK answer.
    private boolean pageLoaded;

    private boolean isShowBoutique = false;//是否展示精品游戏
    private boolean isShowSearch = false;//是否默认弹出搜索框

    GameListAdapter mHomeIndexAdapter;
    GenreAdapter mGenreAdapter;
    /**
     * Query map reused by the search requests; treeParams is the one reused by the main list
     * requests.
     */
    private Map<String, String> params;
    Map<String, String> treeParams;
    /**
     * Index of the selected strip tab, used to look up its bean in gameGenreBeanList.
     */
    private int pagePosition = 0;
    /**
     * Id of the selected strip tab: either a server genre id or a built-in id. The built-in ids
     * are -1 hot, -2 new, -3 discount and -5 activity. -4 and -6 are the two kw tabs for game type
     * 1, and -6 is also the boutique all tab. The empty string matches nothing, so initTabChannel
     * falls back to the first tab.
     */
    private String selectTabId = "";
    private List<GameGenreBean> originalGameGenreBeanList;//原始游戏分类list
    private List<GameGenreBean> gameGenreBeanList;//游戏分类list
    /**
     * Genre chip in the filter dialog last drawn as selected; a change of the dialog's first-level
     * radio draws it plain again.
     */
    private TextView targetGenreTabView;
    /**
     * Tabs of the current strip, kept so onNetBefore and onNetAfter can disable and enable their
     * custom views.
     */
    private List<TabLayout.Tab> tabViews;
    /**
     * Every genre chip made by createGenreTabView; refreshGenreTabs walks this list to redraw
     * selection, using the genre id stored as each chip's tag.
     */
    private List<TextView> genreTxtViews = new ArrayList<>();

    /**
     * game_type of the last main-list request. filtrationTabDiscount compares it with game_type to
     * decide whether the strip must be rebuilt. It is null until getGameList first runs.
     */
    private String last_game_type;

    private RadioGroup mRgTab;
    private RadioButton mRbTabBt;
    private RadioButton mRbTabDiscount;
    private RadioButton mRbTabH5;
    private RadioButton mRbTabSingle;
    private RecyclerView mRecyclerViewGenre;
    private RadioGroup mRgSecondTab;
    private RadioButton mRbSecondTabHot;
    private RadioButton mRbSecondTabNew;
    private RadioButton mRbSecondTabDiscount;
    private RadioButton mRbSecondTabVip;
    private RadioButton mRbSecondTabGM;//GM
    private RadioButton mRbSecondTabActivity;//有活动
    /**
     * Right-side filter dialog, built once on first show and reused afterwards.
     */
    private CenterDialog gameCenterDialog;

    /**
     * Search dialog, also built on first show and reused.
     */
    private CenterDialog searchGameDialog;
    /**
     * When true, the TextWatcher skips the next text change and resets the flag.
     */
    private boolean isSearchClick = false;
    private Handler mHandler = new Handler();
    /**
     * Debounce delay in milliseconds between the last keystroke and the automatic search.
     */
    long delayMillis = 500;
    /**
     * Page counter for the search results list, with -1 meaning no more pages.
     */
    private int searchPage = 1;
    private int searchPageCount = 12;
    private FlexboxLayout mFlexboxLayout1;
    private FlexboxLayout mFlexboxLayout2;

    /**
     * Posted by the TextWatcher. refresh() leads to onRefresh, then gameSearch, then a page-1
     * search.
     */
    Runnable searchRunnable = () -> mLRecyclerView.refresh();

    private com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter mSearchAdapter;
    private com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter mSearchHistoryAdapter;
    private String search_game_type = "1_2_3_4";

    /**
     * Delegates with showClassDialog 0, so the filter dialog does not open by itself.
     */
    public static GameNewListFragment newInstance(String game_type) {
        return newInstance(game_type, 0);
    }

    /**
     * Does not store showClassificationDialog, so bindView reads the int default 0. isShowSearch
     * true opens the search dialog right after the view is bound.
     */
    public static GameNewListFragment newInstance(String game_type, boolean isShowSearch) {
        GameNewListFragment fragment = new GameNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", game_type);
        bundle.putBoolean("isShowSearch", isShowSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * showClassDialog 1 opens the filter dialog once the genre list has loaded.
     */
    public static GameNewListFragment newInstance(String game_type, int showClassDialog) {
        GameNewListFragment fragment = new GameNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", game_type);
        bundle.putInt("showClassificationDialog", showClassDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * genre_id becomes the starting selectTabId, so the strip tab with that id is selected once
     * the tabs exist.
     */
    public static GameNewListFragment newInstance(String game_type, String genre_id) {
        GameNewListFragment fragment = new GameNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", game_type);
        bundle.putString("genre_id", genre_id);
        bundle.putInt("showClassificationDialog", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "新版游戏中心页面";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_new_list;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * The order of steps matters. initViews highlights the top tab from game_type while
     * gameGenreBeanList is still null, so no strip is built yet. getGameGenreList then loads the
     * genres asynchronously, and refresh() starts a first list load using the field defaults, such
     * as order hot.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            game_type = getArguments().getString("game_type", "1");//游戏页面类型(游戏列表大类 1:bt游戏 2:折扣游戏 3：H5游戏 4：单机游戏、0:精品游戏）
            showClassificationDialog = getArguments().getInt("showClassificationDialog");
            // Null when the genre_id argument is absent; selectTabId then keeps its empty default.
            default_genre_id = getArguments().getString("genre_id");
            isShowSearch = getArguments().getBoolean("isShowSearch", isShowSearch);
            if (default_genre_id != null) {
                selectTabId = default_genre_id;
            }
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("游戏大厅");
        initViews();
        initList();
        getGameGenreList();
        mXrecyclerViewGameCenter.refresh();
        if (isShowSearch) {
            showSearchGameDialog();
        }
    }

    /**
     * Restarts paging at the first page; called from the main list's onRefresh.
     */
    private void initData() {
        page = 1;
        getGameList();
    }

    /**
     * Binds the main page views, styles the filter button, wires the top tabs and highlights the
     * one matching game_type.
     */
    private void initViews() {
        mFlSearchView = findViewById(R.id.fl_search_view);
        mTabChannel = findViewById(R.id.tab_channel);
        mIvGameCenterClassification = findViewById(R.id.iv_game_center_classification);
        mXrecyclerViewGameCenter = findViewById(R.id.xrecyclerView_game_center);
        mVpContent = findViewById(R.id.VpContent);

        mFlGameCenterBt = findViewById(R.id.fl_game_center_bt);
        mTvGameCenterBt = findViewById(R.id.tv_game_center_bt);
        mLineGameCenterBt = findViewById(R.id.line_game_center_bt);
        mFlGameCenterDiscount = findViewById(R.id.fl_game_center_discount);
        mTvGameCenterDiscount = findViewById(R.id.tv_game_center_discount);
        mLineGameCenterDiscount = findViewById(R.id.line_game_center_discount);
        mFlGameCenterH5 = findViewById(R.id.fl_game_center_h5);
        mTvGameCenterH5 = findViewById(R.id.tv_game_center_h5);
        mLineGameCenterH5 = findViewById(R.id.line_game_center_h5);
        mFlGameCenterSingle = findViewById(R.id.fl_game_center_single);
        mTvGameCenterSingle = findViewById(R.id.tv_game_center_single);
        mLineGameCenterSingle = findViewById(R.id.line_game_center_single);
        mFlGameCenterBoutique = findViewById(R.id.fl_game_center_boutique);
        mTvGameCenterBoutique = findViewById(R.id.tv_game_center_boutique);
        mLineGameCenterBoutique = findViewById(R.id.line_game_center_boutique);

        mLlGameCenterFirstTab = findViewById(R.id.ll_game_center_first_tab);
        mLlGameCenterSecondTab = findViewById(R.id.ll_game_center_second_tab);
        mLlGameCenterClassification = findViewById(R.id.ll_game_center_classification);
        // Bordered background for the filter button, with a 1dp corner radius and a 0.8dp stroke
        // scaled by density.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(1 * density);
        gd.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.color_ededed));
        mLlGameCenterClassification.setBackground(gd);
        mLlGameCenterClassification.setOnClickListener(view -> {
            showGameCenterDialog();
        });
        mFlSearchView.setOnClickListener(view -> {
            showSearchGameDialog();
        });

        mFlGameCenterBt.setOnClickListener(this);
        mFlGameCenterDiscount.setOnClickListener(this);
        mFlGameCenterH5.setOnClickListener(this);
        mFlGameCenterSingle.setOnClickListener(this);
        mFlGameCenterBoutique.setOnClickListener(this);

        defaultTab();
    }

    /**
     * Handles the five top-level tab clicks. isShowBoutique is cleared first, so only the boutique
     * branch turns it back on. Each branch also stores the strip id to land on: -1 picks the hot
     * tab of the rebuilt strip, and -6 picks the boutique all tab.
     */
    @Override
    public void onClick(View v) {
        isShowBoutique = false;
        switch (v.getId()) {
            case R.id.fl_game_center_bt:
                selectTabId = "-1";
                selectBTTab();
                break;
            case R.id.fl_game_center_discount:
                selectTabId = "-1";
                selectDiscountTab();
                break;
            case R.id.fl_game_center_boutique:
                selectTabId = "-6";
                selectBoutiqueTab();
                break;
            case R.id.fl_game_center_h5:
                selectTabId = "-1";
                selectH5Tab();
                break;
            case R.id.fl_game_center_single:
                selectTabId = "-1";
                selectSingleTab();
                break;
        }
    }

    /**
     * Returns all five top tabs to the plain text color with their underline hidden, so exactly
     * one can then be highlighted.
     */
    private void restoreTabs() {
        mTvGameCenterBt.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
        mTvGameCenterDiscount.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
        mTvGameCenterH5.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
        mTvGameCenterSingle.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
        mTvGameCenterBoutique.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
        mLineGameCenterBt.setVisibility(View.GONE);
        mLineGameCenterDiscount.setVisibility(View.GONE);
        mLineGameCenterH5.setVisibility(View.GONE);
        mLineGameCenterSingle.setVisibility(View.GONE);
        mLineGameCenterBoutique.setVisibility(View.GONE);
    }

    /**
     * game_type must be set before filtrationTabDiscount runs, because it compares game_type with
     * last_game_type to choose between rebuilding the strip and reselecting a tab.
     */
    private void selectBTTab() {
        game_type = "1";
        restoreTabs();
        mTvGameCenterBt.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mLineGameCenterBt.setVisibility(View.VISIBLE);
        filtrationTabDiscount();
    }

    private void selectDiscountTab() {
        game_type = "2";
        restoreTabs();
        mTvGameCenterDiscount.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mLineGameCenterDiscount.setVisibility(View.VISIBLE);
        filtrationTabDiscount();
    }

    private void selectH5Tab() {
        game_type = "3";
        restoreTabs();
        mTvGameCenterH5.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mLineGameCenterH5.setVisibility(View.VISIBLE);
        filtrationTabDiscount();
    }

    private void selectSingleTab() {
        game_type = "4";
        restoreTabs();
        mTvGameCenterSingle.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mLineGameCenterSingle.setVisibility(View.VISIBLE);
        filtrationTabDiscount();
    }

    /**
     * Sets isShowBoutique, so filtrationTabDiscount replaces the strip with the single all tab and
     * getGameList sends the boutique request.
     */
    private void selectBoutiqueTab() {
        isShowBoutique = true;
        game_type = "0";
        restoreTabs();
        mTvGameCenterBoutique.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mLineGameCenterBoutique.setVisibility(View.VISIBLE);
        filtrationTabDiscount();
    }


    /**
     * The main list starts empty. Pull-to-refresh reloads page 1 and load-more asks for page+1,
     * both through getGameList.
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewGameCenter.setLayoutManager(linearLayoutManager);//布局
        List<GameListItem> list = new ArrayList<>();

        mHomeIndexAdapter = new GameListAdapter(_mActivity, this, list);
        mXrecyclerViewGameCenter.setAdapter(mHomeIndexAdapter);
        mXrecyclerViewGameCenter.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is -1 after the server returned no data for a later page. Further load-more
                // calls are then ignored until a refresh sets page back to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getGameList();
            }
        });
    }

    /**
     * Highlights the top tab for the game_type taken from the arguments; an unknown value leaves
     * every tab plain. It runs during initViews, while gameGenreBeanList is still null, so
     * filtrationTabDiscount returns early.
     */
    private void defaultTab() {
        switch (game_type) {
            case "1":
                selectBTTab();
                break;
            case "2":
                selectDiscountTab();
                break;
            case "3":
                selectH5Tab();
                break;
            case "4":
                selectSingleTab();
                break;
            case "0":
                selectBoutiqueTab();
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds the strip from gameGenreBeanList and selects the tab whose id equals selectTabId,
     * or the first tab if none matches. A null or empty list leaves the strip as it is.
     */
    private void initTabChannel() {
        if (gameGenreBeanList == null || gameGenreBeanList.size() == 0) {
            return;
        }

        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        tabViews.clear();

        // The pager adapter supplies only the count and titles. setupWithViewPager turns them into
        // tabs, which then get the custom layout below.
        GenrePagerAdapter mContentAdapter = new GenrePagerAdapter(gameGenreBeanList);
        mVpContent.setAdapter(mContentAdapter);

        mTabChannel.setSelectedTabIndicatorHeight(0);//去掉底部的下划线
        mTabChannel.setupWithViewPager(mVpContent);//设置联动

        // Every tab is scanned, so if ids repeat the last match wins.
        int curPos = -1;
        int len = mContentAdapter.getCount();
        for (int i = 0; i < len; i++) {
            TabLayout.Tab tab = mTabChannel.getTabAt(i);
            tab.setCustomView(R.layout.item_h5_classification_tab);
            if ((gameGenreBeanList.get(i)).getId().equals(selectTabId)) {
                curPos = i;
            }
            View customView = tab.getCustomView();
            customView.setSelected(false);
            TextView tvTitleItem = customView.findViewById(R.id.tab_text);
            tvTitleItem.setText(gameGenreBeanList.get(i).getName());
            tabViews.add(tab);
        }
        // No tab matched, so fall back to the first one and empty last_game_type. The empty value
        // forces the direct onTabSelected call below.
        if (curPos == -1) {
            curPos = 0;
            last_game_type = "";
        }
        final int finalCurPos = curPos;
        // Posted so it runs after the tabs are laid out. The listener is attached only here, so
        // tab changes during setup load nothing. Selecting the already-selected first tab only
        // reports a reselect, which the listener ignores. That is why the data is loaded by a
        // direct call in that case, and also whenever last_game_type is empty.
        mTabChannel.post(() -> {
            mTabChannel.setOnTabSelectedListener(mTabSelectedListener);
            mTabChannel.getTabAt(finalCurPos).select();
            if (TextUtils.isEmpty(last_game_type) || finalCurPos == 0) {
                mTabSelectedListener.onTabSelected(mTabChannel.getTabAt(finalCurPos));
            }
        });
    }

    /**
     * Turns the chosen tab into query filters by bean type. Type 0 sets genre_id to the bean id, 1
     * sets order, 2 puts the bean's order into kw, 3 sets has_hd to 1 and 4 sets none; each first
     * empties the others. Example: the discount tab (type 1, order discount) leaves only
     * order=discount besides game_type and paging. refresh() then reloads page 1.
     */
    TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null) {
                pagePosition = tab.getPosition();
                View selectedView = tab.getCustomView();
                if (selectedView != null) {
                    TextView tvTitle = selectedView.findViewById(R.id.tab_text);
                    tvTitle.setSelected(true);
                }
            }

            // Skipped until the genre list exists. pagePosition indexes the same list that built
            // the strip.
            if (gameGenreBeanList != null) {
                GameGenreBean bean = gameGenreBeanList.get(pagePosition);
                if (bean != null) {
                    selectTabId = bean.getId();

                    if (bean.getType() == 0) {
                        clearParamValue();
                        genre_id = bean.getId();
                    } else if (bean.getType() == 1) {
                        clearParamValue();
                        order = bean.getOrder();
                    } else if (bean.getType() == 2) {
                        clearParamValue();
                        kw = bean.getOrder();
                    } else if (bean.getType() == 3) {
                        clearParamValue();
                        has_hd = "1";
                    } else if (bean.getType() == 4) {
                        clearParamValue();
                    }
                }
                mXrecyclerViewGameCenter.refresh();
            }

        }

        // Clears the selected look of the title of the tab being left.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View selectedView = tab.getCustomView();
            TextView tvTitle = selectedView.findViewById(R.id.tab_text);
            tvTitle.setSelected(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Empties the four filters, so each strip tab ends up setting at most one of them.
     */
    private void clearParamValue() {
        order = "";
        genre_id = "";
        kw = "";
        has_hd = "";
    }

    /**
     * Decides how a top-level change updates the strip. For boutique, the list becomes the single
     * all tab (type 4, id -6). If game_type differs from the last request, the list is rebuilt
     * from the server genres plus the built-in tabs. Otherwise only the tab for selectTabId is
     * reselected. Nothing happens until getGameGenreList has created the list.
     */
    private void filtrationTabDiscount() {
        if (gameGenreBeanList == null) {
            return;
        }

        if (this.isShowBoutique) {//只显示精品游戏,不显示其他tab标签
            gameGenreBeanList.clear();
            GameGenreBean bean = new GameGenreBean(4);
            bean.setId("-6");
            bean.setName("全部");
            bean.setOrder("all");
            gameGenreBeanList.add(0, bean);
            setTabLayoutChannel();
        } else if (isSwitchFirstTab()) {
            gameGenreBeanList.clear();
            if (originalGameGenreBeanList != null) {
                gameGenreBeanList.addAll(originalGameGenreBeanList);
            }

            GameGenreBean bean = new GameGenreBean(1);
            bean.setId("-1");
            bean.setName("热门");
            bean.setOrder("hot");

            GameGenreBean bean2 = new GameGenreBean(1);
            bean2.setId("-2");
            bean2.setName("新游");
            bean2.setOrder("newest");

            // Tabs are inserted at index 0, so they end up in reverse order of insertion. For type
            // 1 the strip reads -1, -2, -4, -6, then the server genres; for types 2 and 3 it reads
            // -1, -2, -3, -5; for type 4 it reads -1, -2, -3.
            if ("2".equals(game_type) || "3".equals(game_type)) {
                GameGenreBean bean5 = new GameGenreBean(3);
                bean5.setId("-5");
                bean5.setName("有活动");
                bean5.setOrder("activity");
                gameGenreBeanList.add(0, bean5);
            }

            if ("1".equals(game_type)) {
                GameGenreBean bean4 = new GameGenreBean(2);
                bean4.setId("-6");
                bean4.setName("GM");
                bean4.setOrder("GM");
                gameGenreBeanList.add(0, bean4);

                GameGenreBean bean3 = new GameGenreBean(2);
                bean3.setId("-4");
                bean3.setName("满V");
                bean3.setOrder("满V");
                gameGenreBeanList.add(0, bean3);
            }

            if (!"1".equals(game_type)) {
                GameGenreBean bean6 = new GameGenreBean(1);
                bean6.setId("-3");
                bean6.setName("折扣(低)");
                bean6.setOrder("discount");
                gameGenreBeanList.add(0, bean6);
            }

            gameGenreBeanList.add(0, bean2);
            gameGenreBeanList.add(0, bean);
            setTabLayoutChannel();
        } else {
            selectSecondTab();
        }
    }

    /**
     * Selects the tab whose id equals selectTabId: the last one if several match, the first if
     * none does. A real change fires the listener and reloads. Picking the current tab again only
     * reports a reselect, which loads nothing.
     */
    private void selectSecondTab() {
        int position = 0;
        for (int i = 0, length = gameGenreBeanList.size(); i < length; i++) {
            if ((gameGenreBeanList.get(i)).getId().equals(this.selectTabId)) {
                position = i;
            }
        }
        TabLayout.Tab tab = mTabChannel.getTabAt(position);
        tab.select();
    }

    /**
     * The listener is removed before removeAllTabs, so tab removal triggers no loads;
     * initTabChannel attaches it again in its posted block.
     */
    private void setTabLayoutChannel() {
        mTabChannel.setOnTabSelectedListener(null);
        mTabChannel.removeAllTabs();
        initTabChannel();
    }

    /**
     * 判断是否更变了游戏类型
     */
    private boolean isSwitchFirstTab() {
        return !last_game_type.equals(game_type);
    }


    /**
     * Applies a choice from the filter dialog. It closes the dialog, stores the chosen strip id
     * and re-runs the top tab that matches the dialog's first-level radio. That sets game_type and
     * then rebuilds or reselects the strip. A checked id outside the four radios changes nothing
     * beyond selectTabId and isShowBoutique.
     */
    private void refreshDataFromRightDialog(String selectTabId) {
        if (gameCenterDialog != null && gameCenterDialog.isShowing()) {
            gameCenterDialog.dismiss();
        }
        this.selectTabId = selectTabId;
        isShowBoutique = false;
        int checkedId = mRgTab.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.rb_tab_bt:
                selectBTTab();
                break;
            case R.id.rb_tab_discount:
                selectDiscountTab();
                break;
            case R.id.rb_tab_h5:
                selectH5Tab();
                break;
            case R.id.rb_tab_single:
                selectSingleTab();
                break;
        }
    }

    /**
     * Disables the top tabs, the filter icon and every strip tab view while a request runs.
     * onNetAfter re-enables them from each request's onAfter.
     */
    private void onNetBefore() {
        mLlGameCenterFirstTab.setEnabled(false);
        mLlGameCenterSecondTab.setEnabled(false);
        mFlGameCenterBt.setEnabled(false);
        mFlGameCenterDiscount.setEnabled(false);
        mFlGameCenterBoutique.setEnabled(false);
        mFlGameCenterH5.setEnabled(false);
        mFlGameCenterSingle.setEnabled(false);
        mIvGameCenterClassification.setEnabled(false);

        if (tabViews != null) {
            for (TabLayout.Tab tab : tabViews) {
                View view = tab.getCustomView();
                view.setEnabled(false);
            }
        }
    }

    private void onNetAfter() {
        mLlGameCenterFirstTab.setEnabled(true);
        mLlGameCenterSecondTab.setEnabled(true);
        mFlGameCenterBt.setEnabled(true);
        mFlGameCenterDiscount.setEnabled(true);
        mFlGameCenterBoutique.setEnabled(true);
        mFlGameCenterH5.setEnabled(true);
        mFlGameCenterSingle.setEnabled(true);
        mIvGameCenterClassification.setEnabled(true);

        if (tabViews != null) {
            for (TabLayout.Tab tab : tabViews) {
                View view = tab.getCustomView();
                view.setEnabled(true);
            }
        }
    }

    /**
     * 获取tab标签
     */
    private void getGameGenreList() {
        onNetBefore();
        // Loads the server genres and builds gameGenreBeanList from them plus the built-in tabs,
        // in the same order filtrationTabDiscount uses, then builds the strip.
        AccountApi.getInstance().genreList(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameGenreBean>>>() {
                }.getType();
                BaseBean<List<GameGenreBean>> bean = new Gson().fromJson(data, type);
                // The list is rebuilt on every response. A response that is not OK keeps any
                // earlier server genres, or an empty list the first time.
                gameGenreBeanList = new ArrayList<>();
                if (bean.isStateOK() && bean.getData() != null) {
                    originalGameGenreBeanList = bean.getData();
                }
                if (originalGameGenreBeanList == null) {
                    originalGameGenreBeanList = new ArrayList<>();
                }

                // isShowBoutique is already true here when the arguments asked for game type 0,
                // because defaultTab ran in initViews.
                if (isShowBoutique) {
                    GameGenreBean genreBean = new GameGenreBean(4);
                    genreBean.setId("-6");
                    genreBean.setName("全部");
                    genreBean.setOrder("all");
                    gameGenreBeanList.add(0, genreBean);
                } else {
                    gameGenreBeanList.addAll(originalGameGenreBeanList);
                    GameGenreBean bean5 = new GameGenreBean(1);
                    bean5.setId("-1");
                    bean5.setName("热门");
                    bean5.setOrder("hot");
                    GameGenreBean bean2 = new GameGenreBean(1);
                    bean2.setId("-2");
                    bean2.setName("新游");
                    bean2.setOrder("new");
                    if ("2".equals(game_type) || "3".equals(game_type)) {
                        GameGenreBean bean1 = new GameGenreBean(3);
                        bean1.setId("-5");
                        bean1.setName("有活动");
                        bean1.setOrder("activity");
                        gameGenreBeanList.add(0, bean1);
                    }

                    if ("1".equals(game_type)) {
                        GameGenreBean bean4 = new GameGenreBean(2);
                        bean4.setId("-6");
                        bean4.setName("GM");
                        bean4.setOrder("GM");
                        gameGenreBeanList.add(0, bean4);

                        GameGenreBean bean3 = new GameGenreBean(2);
                        bean3.setId("-4");
                        bean3.setName("满V");
                        bean3.setOrder("满V");
                        gameGenreBeanList.add(0, bean3);
                    }
                    if (!"1".equals(game_type)) {
                        GameGenreBean bean3 = new GameGenreBean(1);
                        bean3.setId("-3");
                        bean3.setName("折扣(低)");
                        bean3.setOrder("discount");
                        gameGenreBeanList.add(0, bean3);
                    }

                    gameGenreBeanList.add(0, bean2);
                    gameGenreBeanList.add(0, bean5);
                }

                // Builds the strip and selects a tab, which starts a list load through the
                // listener or through the direct call in initTabChannel.
                initTabChannel();
                // Opened only after the genres exist, because the dialog builds its genre chips
                // from originalGameGenreBeanList only once, on first show.
                if (showClassificationDialog == 1) {
                    showGameCenterDialog();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables the controls that onNetBefore disabled before the genre request.
                onNetAfter();
            }
        });
    }

    /**
     * Builds the query in a TreeMap, so the logged keys come out sorted. It records game_type as
     * last_game_type and sends one of two requests: the boutique list, which takes only page and
     * page count, or the filtered list with the whole map.
     */
    private void getGameList() {
        StringBuilder stringBuilder = new StringBuilder();
        if (treeParams == null) {
            treeParams = new TreeMap<>();
        }
        treeParams.clear();

        treeParams.put("game_type", game_type);
        if (!TextUtils.isEmpty(order)) {
            treeParams.put("order", order);
        }
        if (!TextUtils.isEmpty(genre_id)) {
            treeParams.put("genre_id", genre_id);
        }
        if (!TextUtils.isEmpty(kw)) {
            treeParams.put("kw", kw);
        }
        if (!TextUtils.isEmpty(has_hd)) {
            treeParams.put("has_hd", has_hd);
        }
        treeParams.put("page", String.valueOf(page));
        treeParams.put("pagecount", String.valueOf(pageCount));

        // Recorded before the response arrives, so a top-level click during the request already
        // compares against this type.
        last_game_type = game_type;

        for (String key : treeParams.keySet()) {
            stringBuilder.append(key).append("=").append(treeParams.get(key)).append("\n");
        }
        Logger.log(stringBuilder.toString());

        // A first page clears the no-more state left from earlier paging.
        if (page == 1) {
            mXrecyclerViewGameCenter.setNoMore(false);
        }
        // Reset before each request. setMoreGameData sets it from the response, and onLoadAfter
        // reads it.
        pageLoaded = false;
        onNetBefore();
        if (isShowBoutique) {
            AccountApi.getInstance().boutiqueGameList(null, page, pageCount, new DataCallback() {
                @Override
                public void onData(String data) {
                    setMoreGameData(data);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    onLoadAfter();
                    onNetAfter();
                }
            });
        } else {
            AccountApi.getInstance().gameListByMap(null, treeParams, new DataCallback() {
                @Override
                public void onData(String data) {
                    setMoreGameData(data);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    onLoadAfter();
                    onNetAfter();
                }
            });
        }
    }

    /**
     * Ends whichever indicator this request started, chosen by page: refresh for page 1, load-more
     * otherwise, including page -1 after the last page.
     */
    private void onLoadAfter() {
        if (page == 1) {
            mXrecyclerViewGameCenter.refreshComplete();
        } else {
            mXrecyclerViewGameCenter.loadMoreComplete();
        }
        // A load-more that got no OK answer steps back, so the same page is asked again.
        if (!pageLoaded && page > 1) {
            // Example: page 2 has loaded and load-more sets page to 3. If the answer is not OK,
            // page returns to 2 and the next load-more asks for 3 again.
            page--;
        }
    }

    /**
     * Parses a page of games and appends it. Each game becomes a GameListItem whose view type
     * depends on getIndex_tutui: 1 gives type 2, 2 gives type 5, any other value gives type 1. An
     * OK answer with null data empties the list on page 1. On a later page it sets page to -1,
     * appends one type-3 item and marks no more. Empty data returns at once, leaving pageLoaded
     * false.
     */
    private void setMoreGameData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
            }.getType();
            BaseBean<List<GameInfoBean>> bean = new Gson().fromJson(data, type);
            // Set before the branches, so an OK answer counts as loaded even when its data is
            // null.
            pageLoaded = bean.isStateOK();
            if (bean.isStateOK() && bean.getData() != null) {
                List<GameListItem> itemList = new ArrayList<>();
                for (GameInfoBean infoBean : bean.getData()) {
                    if (infoBean.getIndex_tutui() == 1) {
                        itemList.add(new GameListItem(2, infoBean));
                    } else if (infoBean.getIndex_tutui() == 2) {
                        itemList.add(new GameListItem(5, infoBean));
                    } else {
                        itemList.add(new GameListItem(1, infoBean));
                    }
                }

                // Old items are cleared only once a good first page has arrived, so a failed
                // refresh keeps the previous list.
                if (page == 1) {
                    mHomeIndexAdapter.clear();
                }
                mHomeIndexAdapter.addItems(itemList);
                mHomeIndexAdapter.notifyDataSetChanged();
            } else if (bean.isStateOK() && bean.getData() == null) {
                if (page == 1) {
                    mHomeIndexAdapter.clear();
                    mHomeIndexAdapter.notifyDataSetChanged();
                } else {
                    page = -1;
                    List<GameListItem> itemList2 = new ArrayList<>();
                    itemList2.add(new GameListItem(3));
                    mHomeIndexAdapter.addItems(itemList2);
                    mHomeIndexAdapter.notifyDataSetChanged();
                    mXrecyclerViewGameCenter.setNoMore(true);
                }
            } else {
                // A non-OK answer shows the server message and adds nothing.
                ToastHelper.toUserMessage(bean.getMsg());
            }
            // Every first-page answer that gets this far scrolls the list back to the top.
            if (page == 1) {
                mXrecyclerViewGameCenter.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * On the first call, builds the right-side dialog, reads its radios and fills the genre chips.
     * On every call, it syncs radios and chips to game_type and selectTabId before showing the
     * dialog.
     */
    private void showGameCenterDialog() {
        if (gameCenterDialog == null) {
            gameCenterDialog = new CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_game_center, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 5, R.style.common_dialog_right_to_left);

            mRgTab = gameCenterDialog.findViewById(R.id.rg_tab);
            mRbTabBt = gameCenterDialog.findViewById(R.id.rb_tab_bt);
            mRbTabDiscount = gameCenterDialog.findViewById(R.id.rb_tab_discount);
            mRbTabH5 = gameCenterDialog.findViewById(R.id.rb_tab_h5);
            mRbTabSingle = gameCenterDialog.findViewById(R.id.rb_tab_single);
            mRecyclerViewGenre = gameCenterDialog.findViewById(R.id.recyclerView_genre);
            mRgSecondTab = gameCenterDialog.findViewById(R.id.rg_second_tab);
            mRbSecondTabHot = gameCenterDialog.findViewById(R.id.rb_second_tab_hot);//热门
            mRbSecondTabNew = gameCenterDialog.findViewById(R.id.rb_second_tab_new);//新游
            mRbSecondTabDiscount = gameCenterDialog.findViewById(R.id.rb_second_tab_discount);//折扣(低)
            mRbSecondTabVip = gameCenterDialog.findViewById(R.id.rb_second_tab_vip);//满v
            mRbSecondTabGM = gameCenterDialog.findViewById(R.id.rb_second_tab_gm);//gm
            mRbSecondTabActivity = gameCenterDialog.findViewById(R.id.rb_second_tab_activity);//有活动

            mFlexboxLayout1 = gameCenterDialog.findViewById(R.id.flexbox_layout_1);
            mFlexboxLayout2 = gameCenterDialog.findViewById(R.id.flexbox_layout_2);

            initFlexLayout();

            // Runs on user clicks and also on mRgTab.check from refreshFirstTabs. It clears the
            // second-level radio and the chip highlight, then shows the options valid for the
            // type. Bt shows the -4 and -6 radios and hides discount. Discount and H5 show
            // activity, then fall through to the single case, which hides -4 and -6 and shows
            // discount. Single leaves activity hidden. Nothing loads until a second-level option
            // is clicked.
            mRgTab.setOnCheckedChangeListener((group, checkedId) -> {
                mRgSecondTab.clearCheck();
                if (targetGenreTabView != null) {
                    setGenreTabUnSelected(targetGenreTabView);
                }
                mRbSecondTabActivity.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rb_tab_bt:
                        mRbSecondTabDiscount.setVisibility(View.GONE);
                        mRbSecondTabVip.setVisibility(View.VISIBLE);
                        mRbSecondTabGM.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_tab_discount:
                    case R.id.rb_tab_h5:
                        mRbSecondTabActivity.setVisibility(View.VISIBLE);
                    case R.id.rb_tab_single:
                        mRbSecondTabVip.setVisibility(View.GONE);
                        mRbSecondTabGM.setVisibility(View.GONE);
                        mRbSecondTabDiscount.setVisibility(View.VISIBLE);
                        break;
                }
            });

            // Each radio passes the built-in strip id with the same meaning, so the list lands on
            // that tab.
            mRbSecondTabHot.setOnClickListener(v -> {
                refreshDataFromRightDialog("-1");
            });
            mRbSecondTabNew.setOnClickListener(v -> {
                refreshDataFromRightDialog("-2");
            });
            mRbSecondTabDiscount.setOnClickListener(v -> {
                refreshDataFromRightDialog("-3");
            });
            mRbSecondTabVip.setOnClickListener(v -> {
                refreshDataFromRightDialog("-4");
            });
            mRbSecondTabGM.setOnClickListener(v -> {
                refreshDataFromRightDialog("-6");
            });

            mRbSecondTabActivity.setOnClickListener(v -> {
                refreshDataFromRightDialog("-5");
            });
        }
        refreshAllTabs();
        gameCenterDialog.show();
    }

    /**
     * Adds a chip for each server genre of type 0: to the first flexbox for genre_type 1 and to
     * the second for genre_type 2. Other genre types get no chip. Runs once, when the dialog is
     * built.
     */
    private void initFlexLayout() {
        if (originalGameGenreBeanList != null) {
            for (GameGenreBean bean : originalGameGenreBeanList) {
                if (bean.getType() == 0) {
                    if (bean.getGenre_type() == 1) {
                        mFlexboxLayout1.addView(createGenreTabView(bean));
                    } else if (bean.getGenre_type() == 2) {
                        mFlexboxLayout2.addView(createGenreTabView(bean));
                    }
                }
            }
        }
    }

    /**
     * Inflates a chip with 2dp side and 1dp top and bottom margins and tags its TextView with the
     * genre id for refreshGenreTabs. It is drawn selected when the id equals selectTabId and is
     * registered in genreTxtViews. A click applies that genre through refreshDataFromRightDialog.
     */
    private View createGenreTabView(GameGenreBean bean) {
        View view = LayoutInflaterHelper.from(mContext).inflate(R.layout.layout_item_genre, null);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) (2 * density), (int) (1 * density),
                (int) (2 * density), (int) (1 * density));
        view.setLayoutParams(layoutParams);
        TextView tv_txt = view.findViewById(R.id.tv_txt);
        tv_txt.setText(bean.getName());
        tv_txt.setTag(bean.getId());

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(6);
        if (selectTabId.equals(bean.getId())) {
            tv_txt.setTextColor(Color.parseColor("#FF8F19"));
            gd.setStroke(2, Color.parseColor("#FF8F19"));
            gd.setColor(Color.parseColor("#FFF9F3"));
        } else {
            tv_txt.setTextColor(Color.parseColor("#666666"));
            gd.setStroke(0, Color.parseColor("#FF8F19"));
            gd.setColor(Color.parseColor("#EEEEEE"));
        }
        tv_txt.setBackground(gd);
        genreTxtViews.add(tv_txt);
        tv_txt.setOnClickListener(v -> {
            refreshDataFromRightDialog(bean.getId());
        });
        return view;
    }

    /**
     * Fills mRecyclerViewGenre with a four-column grid of the type-0 genres, backed by
     * GenreAdapter.
     */
    private void initDialogList() {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(_mActivity, 4);
        mRecyclerViewGenre.setLayoutManager(linearLayoutManager);

        List<GameGenreBean> mGameList = new ArrayList<>();
        if (originalGameGenreBeanList != null) {
            for (GameGenreBean bean : originalGameGenreBeanList) {
                if (bean.getType() == 0) {
                    mGameList.add(bean);
                }
            }
        }

        mGenreAdapter = new GenreAdapter(_mActivity, mGameList);
        mRecyclerViewGenre.setAdapter(mGenreAdapter);
    }

    /**
     * First-level runs before second-level because checking a first-level radio clears the
     * second-level one; the reverse order would lose the second-level selection.
     */
    private void refreshAllTabs() {
        refreshFirstTabs();
        refreshSecondTabs();
    }

    /**
     * Boutique (0) has no radio of its own and maps to bt. Does nothing before the dialog has been
     * built.
     */
    private void refreshFirstTabs() {
        if (mRgTab != null) {
            switch (game_type) {
                case "1":
                case "0":
                    mRgTab.check(R.id.rb_tab_bt);
                    break;
                case "2":
                    mRgTab.check(R.id.rb_tab_discount);
                    break;
                case "3":
                    mRgTab.check(R.id.rb_tab_h5);
                    break;
                case "4":
                    mRgTab.check(R.id.rb_tab_single);
                    break;
            }
        }
    }

    /**
     * Reached only from refreshAllTabs after the dialog exists, so mRgSecondTab is set. Checks the
     * radio matching selectTabId, with -6 mapping to the hot radio. Server genre ids check no
     * radio and show only through the chip highlight that refreshGenreTabs redraws.
     */
    private void refreshSecondTabs() {
        mRgSecondTab.clearCheck();
        if (gameGenreBeanList == null) {
            return;
        }

        switch (selectTabId) {
            case "-1":
            case "-6":
                mRgSecondTab.check(R.id.rb_second_tab_hot);
                break;
            case "-2":
                mRgSecondTab.check(R.id.rb_second_tab_new);
                break;
            case "-3":
                mRgSecondTab.check(R.id.rb_second_tab_discount);
                break;
            case "-4":
                mRgSecondTab.check(R.id.rb_second_tab_vip);
                break;
            case "-5":
                mRgSecondTab.check(R.id.rb_second_tab_activity);
                break;
        }
        if (mGenreAdapter != null) {
            mGenreAdapter.notifyDataSetChanged();
        }

        refreshGenreTabs();
    }

    /**
     * Highlights the chip whose tag equals selectTabId and remembers it as targetGenreTabView; all
     * other chips are drawn plain. If none matches, targetGenreTabView keeps its earlier value.
     */
    private void refreshGenreTabs() {
        if (genreTxtViews != null) {
            for (TextView tv : genreTxtViews) {
                String tag = (String) tv.getTag();
                if (selectTabId.equals(tag)) {
                    targetGenreTabView = tv;
                    setGenreTabSelected(tv);
                } else {
                    setGenreTabUnSelected(tv);
                }
            }
        }
    }

    /**
     * Selected chip look: highlight text color, 2px stroke and light fill on a 6px corner radius.
     */
    private void setGenreTabSelected(TextView tv) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(6);
        tv.setTextColor(Color.parseColor("#FF8F19"));
        gd.setStroke(2, Color.parseColor("#FF8F19"));
        gd.setColor(Color.parseColor("#FFF9F3"));
        tv.setBackground(gd);
    }

    /**
     * Plain chip look: grey text, zero-width stroke and grey fill on the same 6px radius.
     */
    private void setGenreTabUnSelected(TextView tv) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(6);
        tv.setTextColor(Color.parseColor("#666666"));
        gd.setStroke(0, Color.parseColor("#FF8F19"));
        gd.setColor(Color.parseColor("#EEEEEE"));
        tv.setBackground(gd);
    }

    /**
     * RecyclerView adapter over a genre list. Each row binds a GenreViewHolder, which draws
     * selection from the fragment's selectTabId. The list passed to the constructor is kept as
     * given.
     */
    class GenreAdapter extends RecyclerView.Adapter {
        private List<GameGenreBean> genres = new ArrayList<>();
        private Context context;

        public GenreAdapter(Context context, List<GameGenreBean> genres) {
            this.context = context;
            this.genres = genres;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflaterHelper.from(context).inflate(R.layout.layout_item_genre, null);
            GenreViewHolder myViewHolder = new GenreViewHolder(itemView);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof GenreViewHolder) {
                GenreViewHolder myViewHolder = (GenreViewHolder) holder;
                myViewHolder.setPosition(i);
                myViewHolder.bind(genres.get(i));
            }
        }

        @Override
        public int getItemCount() {
            return genres.size();
        }

        public void clear() {
            genres.clear();
        }

        /**
         * Appends the genres and notifies an insertion that starts at the old size.
         */
        public void appendGenres(List<GameGenreBean> gameGenreBeans) {
            this.genres.addAll(gameGenreBeans);
            notifyItemRangeInserted(genres.size() - gameGenreBeans.size(), genres.size());
        }
    }

    class GenreViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private int position;

        public GenreViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_txt);
        }

        public void setPosition(int position2) {
            this.position = position2;
        }

        /**
         * Draws the row as selected when its id equals the fragment's selectTabId. A click applies
         * that genre through refreshDataFromRightDialog.
         */
        public void bind(GameGenreBean bean) {
            textView.setText(bean.getName());
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(6);
            if (GameNewListFragment.this.selectTabId.equals(bean.getId())) {
                textView.setTextColor(Color.parseColor("#FF8F19"));
                gd.setStroke(2, Color.parseColor("#FF8F19"));
                gd.setColor(Color.parseColor("#FFF9F3"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
                gd.setStroke(0, Color.parseColor("#FF8F19"));
                gd.setColor(Color.parseColor("#EEEEEE"));
            }
            textView.setBackground(gd);

            textView.setOnClickListener(v -> {
                refreshDataFromRightDialog(bean.getId());
            });
        }
    }

    /**
     * Supplies only the page count and titles that setupWithViewPager turns into tabs. It keeps a
     * reference to the list it was given, so later changes to gameGenreBeanList change its count.
     */
    class GenrePagerAdapter extends PagerAdapter {
        List<GameGenreBean> genres;

        public GenrePagerAdapter(List<GameGenreBean> genres) {
            this.genres = genres;
        }

        @Override
        public int getCount() {
            return genres.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return genres.get(position).getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * On the first call, builds the top-anchored search dialog and wires its input, result list
     * and history. On every call, it shows the dialog and, 200ms later, reveals the content,
     * reloads the history and raises the keyboard.
     */
    private void showSearchGameDialog() {
        if (searchGameDialog == null) {
            View dialogView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_search_dialog, null);
            searchGameDialog = new CenterDialog(_mActivity,
                    dialogView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP,
                    R.style.common_dialog_right_to_left);

            mIcActionbarBack = dialogView.findViewById(R.id.ic_actionbar_back);
            mEtSearch = dialogView.findViewById(R.id.et_search);
            mTvSearch = dialogView.findViewById(R.id.tv_search);
            mLRecyclerView = dialogView.findViewById(R.id.lRecyclerView);
            mLlSearchHistory = dialogView.findViewById(R.id.ll_search_history);
            mRecyclerViewHistory = dialogView.findViewById(R.id.recyclerView_history);
            mTvClearSearchHistory = dialogView.findViewById(R.id.tv_clear_search_history);
            mFlSearchContent = dialogView.findViewById(R.id.fl_search_content);
            mOtherView = dialogView.findViewById(R.id.other_view);

            mTvClearSearchHistory.setOnClickListener(v -> {
                deleteAllSearchHistory();
            });

            initSearchList();

            mEtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Debounces typing: each change cancels the pending search and, if the trimmed
                // text is not empty, schedules a new one 500ms later. Example: three letters typed
                // 100ms apart produce a single search 500ms after the third. Clearing the text
                // hides the results and shows the history instead.
                @Override
                public void afterTextChanged(Editable s) {
                    if (isSearchClick) {
                        isSearchClick = false;
                        return;
                    }
                    mHandler.removeCallbacks(searchRunnable);
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        mHandler.postDelayed(searchRunnable, delayMillis);
                    } else {
                        mLRecyclerView.setVisibility(View.GONE);
                        initSearchHistory();
                    }
                }
            });

            // Hides the keyboard when the results list is touched; returning false lets the list
            // still handle the touch and scroll.
            mLRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideSoftInput(_mActivity, mEtSearch);
                    return false;
                }
            });

            // Searches on the IME send action or on an Enter key event. Returning false leaves the
            // event to the default handling.
            mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideSoftInput(_mActivity, mEtSearch);
                    searchValue();
                    mLRecyclerView.refresh();//搜索游戏
                }
                return false;
            });

            mTvSearch.setOnClickListener(v -> {
                searchValue();
                mLRecyclerView.refresh();//搜索游戏
            });

            mIcActionbarBack.setOnClickListener(v -> {
                actionDialogDismiss();
            });

            mOtherView.setOnClickListener(v -> {
                actionDialogDismiss();
            });


            // Clearing the text on dismiss also runs the TextWatcher's empty branch, so the
            // results are hidden and the history reloaded for the next opening.
            searchGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    KeyboardUtils.hideSoftInput(_mActivity, mEtSearch);
                    mEtSearch.getText().clear();
                }
            });
        }
        searchGameDialog.show();

        mEtSearch.postDelayed(() -> {
            mFlSearchContent.setVisibility(View.VISIBLE);
            initSearchHistory();
            showSoftInput(mEtSearch);
        }, 200);
    }

    private void searchValue() {
        TextUtils.isEmpty(mEtSearch.getText().toString().trim());
    }

    /**
     * Hides the history and content first, then dismisses the dialog 20ms later if it is still
     * showing.
     */
    private void actionDialogDismiss() {
        mLlSearchHistory.setVisibility(View.GONE);
        mFlSearchContent.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(_mActivity, mEtSearch);
        mFlSearchContent.postDelayed(() -> {
            if (searchGameDialog != null && searchGameDialog.isShowing()) {
                searchGameDialog.dismiss();
            }
        }, 20);
    }

    /**
     * Sets up the history list and the results list. The history adapter carries this fragment
     * under R.id.tag_first. A history click fills the box with the saved game name, moves the
     * cursor to the end and searches at once.
     */
    private void initSearchList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerViewHistory.setNestedScrollingEnabled(false);
        mRecyclerViewHistory.setLayoutManager(linearLayoutManager);

        List<SearchHistoryItem> list = new ArrayList<>();
        mSearchHistoryAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(list, R.layout.item_search_history, SearchHistoryHolder.class).setTag(R.id.tag_first, this);
        mRecyclerViewHistory.setAdapter(mSearchHistoryAdapter);
        mSearchHistoryAdapter.setOnItemClickListener(new com.jcodecraeer.xrecyclerview.adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (item != null && item instanceof SearchHistoryItem) {
                    SearchHistoryItem entity2 = (SearchHistoryItem) item;
                    mEtSearch.setText(entity2.getGameName());
                    mEtSearch.setSelection(mEtSearch.getText().toString().length());
                    mLRecyclerView.refresh();
                }
            }
        });


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(linearLayoutManager2);

        List<GameInfoBean> list2 = new ArrayList<>();
        mSearchAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<GameInfoBean>(list2, R.layout.item_new_search_game, SearchGameHolder2.class);
        mLRecyclerView.setAdapter(mSearchAdapter);
        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        // A click on a game saves it to history, opens its detail page and hides the keyboard. Any
        // click, even one on a non-game item, closes the dialog.
        mSearchAdapter.setOnItemClickListener((com.jcodecraeer.xrecyclerview.adapter.ItemClickListener) (view, position, item) -> {
            if (item != null && item instanceof GameInfoBean) {
                GameInfoBean itemBean = (GameInfoBean) item;
                addSearchHistory(itemBean.getGamename(), itemBean.getGameid());
                goGameDetail(itemBean.getGameid(), itemBean.getGame_type());
                KeyboardUtils.hideSoftInput(_mActivity, mEtSearch);
            }
            if (searchGameDialog != null && searchGameDialog.isShowing()) {
                searchGameDialog.dismiss();
            }
        });
        // Refresh restarts the search at page 1. Load-more asks for the next page unless
        // searchPage is -1 after the last page.
        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                gameSearch();
            }

            @Override
            public void onLoadMore() {
                if (searchPage < 0) {
                    return;
                }
                searchPage++;
                getSearchGameList();
            }
        });
    }

    /**
     * Public entry point for removing one history entry by its name and adapter position.
     */
    public void deleteSearchHistory(String entity, int position) {
        deleteOneSearchHistory(entity, position);
    }


    /**
     * Returns without searching if the dialog has not been built. Otherwise it clears the no-more
     * state and restarts at page 1.
     */
    private void gameSearch() {
        if (mEtSearch == null || mLRecyclerView == null) {
            return;
        }
        mLRecyclerView.setNoMore(false);
        doSearchGame();
    }

    private void doSearchGame() {
        if (params == null) {
            params = new TreeMap<>();
        }
        searchPage = 1;
        getSearchGameList();
    }

    /**
     * Sends kw, page and pagecount for the trimmed text. Blank text shows the box hint as a
     * message and sends nothing. The callback keeps the requested page in requestPage and whether
     * the answer was OK in loaded.
     */
    private void getSearchGameList() {
        String gameName = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(gameName)) {
            ToastHelper.postMessage(mEtSearch.getHint());
            return;
        }
        params.clear();
        if (params == null) {
            params = new TreeMap<>();
        }
        params.put("kw", gameName);
        params.put("page", String.valueOf(searchPage));
        params.put("pagecount", String.valueOf(searchPageCount));
        if (searchPage == 1) {
            mLRecyclerView.setNoMore(false);
        }

        final int requestPage = searchPage;
        AccountApi.getInstance().gameListByMap(null, params, new DataCallback() {
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> bean = new Gson().fromJson(data, type);
                loaded = bean.isStateOK();

                // Results become visible for every parsed answer, including one that is not OK.
                mLRecyclerView.setVisibility(View.VISIBLE);
                if (bean.isStateOK() && bean.getData() != null) {
                    if (searchPage == 1) {
                        mSearchAdapter.clear();
                    }

                    List<GameInfoBean> list = new ArrayList<>();

                    // Menu type 0 keeps every game. Type 1 keeps only game_type 1 and type 2 only
                    // game_type 2; continue skips any game that fails the check.
                    if (getGameMenuType() == 0) {
                        list.addAll(bean.getData());
                    } else {
                        for (GameInfoBean gameInfoBean : bean.getData()) {
                            switch (getGameMenuType()) {
                                case 1:
                                    if (!"1".equals(gameInfoBean.getGame_type())) {
                                        continue;
                                    }
                                    break;
                                case 2:
                                    if (!"2".equals(gameInfoBean.getGame_type())) {
                                        continue;
                                    }
                                    break;
                            }
                            list.add(gameInfoBean);
                        }
                    }

                    mSearchAdapter.addAll(list);
                    mSearchAdapter.notifyDataSetChanged();
                } else if (bean.isStateOK() && bean.getData() == null) {
                    if (searchPage == 1) {//第一页数据返回为空  直接移除缓存数据
                        mSearchAdapter.clear();
                        mSearchAdapter.notifyDataSetChanged();
                        mLRecyclerView.setVisibility(View.GONE);
                        ToastHelper.toUserMessage("没有搜索到您想要的游戏");
                    } else {
                        // Marks the end so onLoadMore stops asking until the next refresh.
                        searchPage = -1;
                        mLRecyclerView.setNoMore(true);
                    }
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Uses the current searchPage, which the response may have set to -1; in that case
                // the load-more indicator is ended.
                if (searchPage == 1) {
                    mLRecyclerView.refreshComplete();
                    mLRecyclerView.scrollToPosition(0);
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
                // A load-more that got no OK answer steps back, so the same page is asked again.
                if (!loaded && requestPage > 1 && searchPage == requestPage) {
                    // Example: searchPage is 2 and load-more asks for 3, which fails, so
                    // searchPage goes back to 2. If a refresh has meanwhile set searchPage to 1,
                    // requestPage 3 no longer matches and the value 1 is kept.
                    searchPage = requestPage - 1;
                }
                // The results replace the history panel after every search request.
                mLlSearchHistory.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the menu flags. show_bt and show_normal both at 1 give 0; only show_bt gives 1; only
     * show_normal gives 2. No menu or neither flag gives 0, which keeps all games.
     */
    private int getGameMenuType() {
        /** 游戏菜单的选项 0：都有  1：只有bt   2：只有折扣 */
        GameMenuBean gameMenuBean = GameMenuManager.getInstance().getGameMenu();
        if (gameMenuBean != null) {
            if (gameMenuBean.getShow_bt() == 1 && gameMenuBean.getShow_normal() == 1) {
                return 0;
            } else if (gameMenuBean.getShow_bt() == 1) {
                return 1;
            } else if (gameMenuBean.getShow_normal() == 1) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Reloads the history from SearchHistoryDb. The panel is hidden when the list is empty and
     * shown only while the search box is blank.
     */
    private void initSearchHistory() {
        List<SearchHistoryItem> list = SearchHistoryDb.getRecentHistory();
        mSearchHistoryAdapter.clear();
        if (list != null) {
            mSearchHistoryAdapter.addAll(list);
        }
        mSearchHistoryAdapter.notifyDataSetChanged();
        if (mSearchHistoryAdapter.getItemCount() == 0) {
            mLlSearchHistory.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                mLlSearchHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the name with the current time in milliseconds and the game id, then reloads the
     * list.
     */
    private void addSearchHistory(String entity, String gameId) {
        SearchHistoryDb.addHistory(new SearchHistoryItem(entity, System.currentTimeMillis(), gameId));
        initSearchHistory();
    }

    /**
     * Removes the entry by name from the store and by position from the adapter; hides the panel
     * once the last entry is gone.
     */
    private void deleteOneSearchHistory(String entity, int position) {
        SearchHistoryDb.removeHistory(entity);
        mSearchHistoryAdapter.remove(position);
        mSearchHistoryAdapter.notifyDataSetChanged();
        if (mSearchHistoryAdapter.getItemCount() == 0) {
            mLlSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Empties both the store and the adapter, then hides the panel.
     */
    private void deleteAllSearchHistory() {
        SearchHistoryDb.clearHistory();
        mSearchHistoryAdapter.clear();
        mSearchHistoryAdapter.notifyDataSetChanged();
        mLlSearchHistory.setVisibility(View.GONE);
    }


}
