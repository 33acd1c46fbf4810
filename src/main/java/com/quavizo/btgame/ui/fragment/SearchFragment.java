/*
 * Drives a game search screen: before the user types, it shows two two-column grids of recommended
 * games loaded once through searchWdList, and once a query is entered it shows a paged,
 * pull-to-refresh result list from gameListWithFilters. Typing is debounced through a Handler, so
 * a search runs only after input pauses, while the search button and the keyboard's send or Enter
 * key search at once. Paging state lives in page and params; doSearchGame resets them and
 * getGameList reads them. Results are filtered by the game menu flags, so the list can hold only
 * BT games or only discount games.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.OnClick;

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
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.model.bean.SearchGameBean;
import com.quavizo.btgame.model.bean.innerbean.SearchAllGame;
import com.quavizo.btgame.ui.holder.RecommendHolder;
import com.quavizo.btgame.ui.holder.SearchGameHolder2;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.KeyboardUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchFragment extends BaseFragment {

    private EditText etSearch;
    private XRecyclerView mLRecyclerView;
    private LinearLayout llRecommended;
    private LinearLayout llRecommendedBt;
    private LinearLayout llRecommendedDiscount;
    private RecyclerView RecyclerView;
    private RecyclerView RecyclerViewDiscount;


    /**
     * Runs searchRunnable on the main thread after delayMillis; the text watcher cancels it and
     * posts it again on each edit.
     */
    private Handler mHandler = new Handler();
    /**
     * Debounce pause in milliseconds: a search fires 500 ms after the last edit, so typing three
     * letters quickly sends one request, not three.
     */
    long delayMillis = 500;
    private BaseRecyclerAdapter mAdapter;
    private BaseRecyclerAdapter mRecommendAdapter;
    private BaseRecyclerAdapter mDiscountRecommendAdapter;

    /**
     * Request filters keyed by the API's parameter names. The map is created lazily, and
     * doSearchGame clears it so that only the new gamename plus the page fields remain.
     */
    private Map<String, String> params;
    /**
     * Next page to request, starting at 1; -1 marks that a later page came back empty, and it
     * blocks further load-more.
     */
    private int page = 1;
    /**
     * Page size, sent as pagecount on every list request.
     */
    private int pageCount = 12;
    /**
     * When true, the next text change skips the debounced search once and clears the flag.
     */
    private boolean isSearchClick = false;

    /**
     * Game type filter passed to both APIs; it falls back to 1_2_3_4 when no usable argument is
     * given.
     */
    String game_type;

    /**
     * Stores game_type in the fragment arguments so that bindView can read it back.
     */
    public static SearchFragment newInstance(String game_type) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", game_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Search button: runs the search at once, without the debounce delay.
     */
    @OnClick(R.id.tv_search)
    public void tvSearch() {
        gameSearch();
    }

    @Override
    protected String getBaseFragmentTag() {
        return "搜索界面";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("");

        if (getArguments() != null) {
            // Bundle.getString returns the default both when the key is missing and when it maps
            // to null.
            game_type = getArguments().getString("game_type", "1_2_3_4");
        }

        // Covers the case where the fragment was given no arguments at all.
        if (game_type == null) {
            game_type = "1_2_3_4";
        }

        // Order matters: initViews finds the views that initL attaches adapters to, and
        // getSearchList fills those adapters.
        initViews();
        initL();
        getSearchList();
        setHideInfo();
    }

    /**
     * Sets the two recommendation sections for exactly three flag pairs: both 1, BT only, or
     * normal only. Any other pair, or a missing menu, leaves the sections as the layout and
     * earlier calls set them.
     */
    private void setHideInfo() {
        GameMenuBean menuBean = GameMenuManager.getInstance().getMenuBean();
        if (menuBean != null) {
            if (menuBean.getShow_bt() == 1 && menuBean.getShow_normal() == 1) {
                llRecommendedBt.setVisibility(View.VISIBLE);
                llRecommendedDiscount.setVisibility(View.VISIBLE);
            }

            if (menuBean.getShow_bt() == 1 && menuBean.getShow_normal() == 0) {
                llRecommendedBt.setVisibility(View.VISIBLE);
                llRecommendedDiscount.setVisibility(View.GONE);
            }

            if (menuBean.getShow_normal() == 1 && menuBean.getShow_bt() == 0) {
                llRecommendedBt.setVisibility(View.GONE);
                llRecommendedDiscount.setVisibility(View.VISIBLE);
            }
        }
    }

    // 0: BT和折扣游戏都显示, 1: 只显示BT游戏, 2: 只显示折扣游戏
    private int getGameMenuType() {
        // BT is checked first, so show_bt 1 with any show_normal other than 1 still yields 1.
        GameMenuBean menuBean = GameMenuManager.getInstance().getMenuBean();
        if (menuBean != null) {
            if (menuBean.getShow_bt() == 1 && menuBean.getShow_normal() == 1) {
                return 0;
            }
            if (menuBean.getShow_bt() == 1) {
                return 1;
            }
            if (menuBean.getShow_normal() == 1) {
                return 2;
            }
        }
        // A missing menu, or neither flag equal to 1, falls back to showing both kinds.
        return 0;
    }

    /**
     * Sets up three lists: the BT and discount recommendation grids, each two columns wide, and
     * the vertical result list. A click on an item in any of them opens the game detail with that
     * item's id and type.
     */
    private void initL() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 2);
        RecyclerView.setLayoutManager(gridLayoutManager);
        List<SearchGameBean> mList = new ArrayList<>();
        mRecommendAdapter = new BaseRecyclerAdapter(mList, R.layout.item_recommend, RecommendHolder.class);
        RecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnItemClickListener((itemClickListener, position, data) -> {
            if (data != null && data instanceof SearchGameBean) {
                SearchGameBean searchGameInfoBean = (SearchGameBean) data;
                goGameDetail(searchGameInfoBean.getGameid(), searchGameInfoBean.getGame_type());
            }
        });

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(_mActivity, 2);
        RecyclerViewDiscount.setLayoutManager(gridLayoutManager2);
        List<SearchGameBean> mList2 = new ArrayList<>();
        mDiscountRecommendAdapter = new BaseRecyclerAdapter(mList2, R.layout.item_recommend_discount, RecommendHolder.class);
        RecyclerViewDiscount.setAdapter(mDiscountRecommendAdapter);

        mDiscountRecommendAdapter.setOnItemClickListener((itemClickListener, position, data) -> {
            if (data != null && data instanceof SearchGameBean) {
                SearchGameBean searchGameInfoBean = (SearchGameBean) data;
                goGameDetail(searchGameInfoBean.getGameid(), searchGameInfoBean.getGame_type());
            }
        });

        LinearLayoutManager ll = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(ll);
        List<GameInfoBean> mList3 = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter(mList3, R.layout.item_new_search_game, SearchGameHolder2.class).setTag(R.id.tag_first, this);
        mLRecyclerView.setAdapter(mAdapter);

        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mAdapter.setOnItemClickListener((itemClickListener, position, data) -> {
            if (data != null && data instanceof GameInfoBean) {
                GameInfoBean gameInfoBean = (GameInfoBean) data;
                goGameDetail(gameInfoBean.getGameid(), gameInfoBean.getGame_type());
            }
        });
        // Pull-down restarts at page 1; pull-up asks for the next page unless paging has been
        // stopped by page being -1.
        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getGameList();
            }

            @Override
            public void onLoadMore() {
                // page is -1 after an empty later page, so no request is made until a refresh or a
                // new search resets it.
                if (page < 0) {
                    return;
                }
                page++;
                getGameList();
            }
        });
    }


    private void initViews() {
        etSearch = (EditText) findViewById(R.id.et_search);
        mLRecyclerView = (XRecyclerView) findViewById(R.id.lRecyclerView);
        llRecommended = (LinearLayout) findViewById(R.id.ll_recommended);
        llRecommendedBt = (LinearLayout) findViewById(R.id.ll_recommended_bt);
        llRecommendedDiscount = (LinearLayout) findViewById(R.id.ll_recommended_discount);
        RecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        RecyclerViewDiscount = (RecyclerView) findViewById(R.id.RecyclerView_discount);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A set isSearchClick absorbs one change: the search is skipped and the flag is
                // cleared for the next edit.
                if (!isSearchClick) {
                    // Cancelling any pending search before posting a new one means only the last
                    // edit within 500 ms triggers a request.
                    mHandler.removeCallbacks(searchRunnable);
                    String editSearch = etSearch.getText().toString().trim();
                    // Cleared text returns to the recommendations, which are shown only if the BT
                    // grid has items, and hides the results.
                    if (TextUtils.isEmpty(editSearch)) {
                        if (mRecommendAdapter != null && mRecommendAdapter.getItemCount() > 0) {
                            llRecommended.setVisibility(View.VISIBLE);
                        } else {
                            llRecommended.setVisibility(View.GONE);
                        }
                        mLRecyclerView.setVisibility(View.GONE);
                    } else {
                        mHandler.postDelayed(searchRunnable, delayMillis);
                    }
                } else {
                    isSearchClick = false;
                }
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            //隐藏软键盘
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                KeyboardUtils.hideSoftInput(_mActivity, etSearch);
                gameSearch();
            }
            // Returning false lets the editor still run its default handling of the action.
            return false;
        });

        showSoftInput(etSearch);

        // Recommendations stay hidden until getSearchList gets an answer.
        llRecommended.setVisibility(View.GONE);
    }

    /**
     * Posted by the text watcher; runs the same search as the button.
     */
    Runnable searchRunnable = () -> gameSearch();


    /**
     * Clears the no-more state first so a new query can page again, then searches the trimmed text
     * or shows a toast for empty input.
     */
    private void gameSearch() {
        mLRecyclerView.setNoMore(false);
        String editSearch = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(editSearch)) {
            doSearchGame(editSearch);
        } else {
            ToastHelper.toUserMessage("搜索不能为空...");
        }
    }

    /**
     * Starts a fresh query: dropping old filters and setting page back to 1 makes getGameList
     * replace the results rather than extend them.
     */
    private void doSearchGame(String str) {
        if (params == null) {
            params = new TreeMap<>();
        }
        params.clear();
        page = 1;
        params.put("gamename", str);
        getGameList();
    }

    //根据筛选条件获取游戏列表
    private void getGameList() {
        // params is still null here when a pull-to-refresh comes before any search, so gamename is
        // then sent as null.
        if (params == null) {
            params = new TreeMap<>();
        }

        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        if (page == 1) {
            mLRecyclerView.setNoMore(false);
        }
        // Captured so that the callbacks can tell whether page changed while the request was in
        // flight.
        final int requestPage = page;
        // Keys this class never puts, such as order, word and genre_id, read back from the map as
        // null.
        AccountApi.getInstance().gameListWithFilters(null, game_type, params.get("order"), params.get("gamename"), params.get("word"), params.get("genre_id"), params.get("page"), params.get("pagecount"), new DataCallback() {
            // Set from the state of an accepted response; it stays false on an error or on a stale
            // answer.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
                // Drops answers to an older request. For example, if a page 3 load-more is still
                // pending when a refresh sets page to 1, its answer is ignored.
                if (requestPage != page) {
                    return;
                }
                loaded = baseBean.isStateOK();
                if (baseBean.isStateOK() && baseBean.getData() != null) {

                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        mAdapter.clear();
                    }

                    List<GameInfoBean> list = new ArrayList<>();
                    // When both kinds are allowed, every item passes; otherwise only game_type 1
                    // (BT only) or 2 (discount only) is kept.
                    if (getGameMenuType() == 0) {
                        list.addAll(baseBean.getData());
                    } else {
                        for (GameInfoBean item : baseBean.getData()) {
                            switch (getGameMenuType()) {
                                default:
                                    break;
                                case 1:
                                    if (!"1".equals(item.getGame_type())) {
                                        // This continue applies to the for loop, so the item is
                                        // skipped instead of added.
                                        continue;
                                    }
                                    break;
                                case 2:
                                    if (!"2".equals(item.getGame_type())) {
                                        continue;
                                    }
                                    break;
                            }
                            list.add(item);
                        }
                    }

                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    llRecommended.setVisibility(View.GONE);
                    mLRecyclerView.setVisibility(View.VISIBLE);
                } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                    // An OK answer without data on page 1 means nothing matched, so the list is
                    // emptied; on a later page it ends paging.
                    if (page == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        ToastHelper.toUserMessage("没有搜索到您想要的游戏");
                    } else {
                        ToastHelper.toUserMessage("没有更多记录了");
                        // -1 makes onLoadMore return early until page is reset.
                        page = -1;
                        mLRecyclerView.setNoMore(true);
                    }
                } else {
                    // A failed state shows the server's message and leaves the list as it was.
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops whichever indicator started the request: page 1 means refresh, and
                // anything else means load-more, including the -1 end state.
                if (page == 1) {
                    mLRecyclerView.refreshComplete();
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
                // A load-more that got no OK answer steps back, so the same page is asked again.
                if (!loaded && requestPage > 1 && page == requestPage) {
                    // For example, a failed load of page 3 sets page back to 2, so the next
                    // pull-up asks for 3 again.
                    page = requestPage - 1;
                }
            }
        });
    }

    /**
     * Loads the recommended games once, filling the BT grid from game_type1 and the discount grid
     * from game_type2.
     */
    private void getSearchList() {
        AccountApi.getInstance().searchWdList(SearchFragment.this, game_type, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<SearchAllGame>>() {
                }.getType();
                BaseBean<SearchAllGame> baseBean = new Gson().fromJson(data, type);
                // The section is shown on every parsed answer, even a failed one; the two
                // sub-sections then decide what is visible.
                llRecommended.setVisibility(View.VISIBLE);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    SearchAllGame searchAllGame = baseBean.getData();
                    //BT游戏
                    if (searchAllGame.getGame_type1() != null) {
                        mRecommendAdapter.clear();
                        mRecommendAdapter.addAll(searchAllGame.getGame_type1());
                        mRecommendAdapter.notifyDataSetChanged();

                        // The BT section is made visible only when the menu allows BT games;
                        // otherwise its visibility stays as setHideInfo left it.
                        if (getGameMenuType() == 0 || getGameMenuType() == 1) {
                            llRecommendedBt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A missing list hides the section whatever the menu allows.
                        llRecommendedBt.setVisibility(View.GONE);
                    }
                    //折扣游戏
                    if (searchAllGame.getGame_type2() != null) {
                        mDiscountRecommendAdapter.clear();
                        mDiscountRecommendAdapter.addAll(searchAllGame.getGame_type2());
                        mDiscountRecommendAdapter.notifyDataSetChanged();

                        if (getGameMenuType() == 0 || getGameMenuType() == 2) {
                            llRecommendedDiscount.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llRecommendedDiscount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
